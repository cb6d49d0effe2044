/*
 * Loads grid preview thumbnails on demand and stores each result in the bitmap cache of one
 * assembly type. loadImage starts at most one load per assembly id at a time. onBitmapLoaded
 * stores the bitmap and redraws the grid.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.graphics.Bitmap;

import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.tools.BitmapLoadListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 宫格要显示的预览图：读好后放进该分类的图片缓存并刷新宫格
 */
final class GridAssemblyListener implements ImageLoadCallback, BitmapLoadListener {
    private final EditTagViews views;
    private final CustomAssemblyType type;
    private final ResourceGridAdapter adapter;
    /**
     * Ids of assemblies whose thumbnails are being loaded. A repeated request for the same id is
     * ignored until its result arrives.
     */
    private final HashSet loading = new HashSet();

    GridAssemblyListener(EditTagViews views, CustomAssemblyType type, ResourceGridAdapter adapter) {
        this.views = views;
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public void loadImage(ScreenAssembly assembly, int index) {
        if (loading.add(assembly.getId())) {
            assembly.getAssemblySmallPre(views.getContext(), this, views.itemWidth, views.itemHeight);
        }
    }

    @Override
    public void onBitmapLoaded(String id, Bitmap bitmap) {
        // The id is removed even when the bitmap is null, so a failed load can be requested again.
        loading.remove(id);
        // The cache for this type is looked up on each result. If there is no cache map or no
        // entry for the type, the bitmap is dropped.
        HashMap cache = views.bitmapCache == null ? null : (HashMap) views.bitmapCache.get(type.getId());
        if (bitmap != null && cache != null) {
            // SoftReference lets the garbage collector reclaim thumbnails when memory is low.
            cache.put(id, new SoftReference(bitmap));
            adapter.notifyDataSetChanged();
        }
    }
}
