/*
 * Puts list thumbnails that loaded successfully into the list adapter's image cache as soft
 * references and redraws the list.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.graphics.Bitmap;

import com.fentalix.screensaver.controler.tools.BitmapLoadListener;

import java.lang.ref.SoftReference;

final class ListImageCallback implements BitmapLoadListener {
    private final ResourceListAdapter adapter;

    ListImageCallback(ResourceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(String id, Bitmap bitmap) {
        // Null bitmaps are skipped, so the cache never holds an empty reference and the list is
        // not redrawn for nothing.
        if (bitmap != null) {
            adapter.imageCache.put(id, new SoftReference(bitmap));
            adapter.notifyDataSetChanged();
        }
    }
}
