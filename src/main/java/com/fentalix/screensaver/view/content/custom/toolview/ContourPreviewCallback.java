/*
 * Caches each loaded contour preview under its id behind a SoftReference, which the garbage
 * collector may clear, then refreshes the grid; a null bitmap changes nothing.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.graphics.Bitmap;

import com.fentalix.screensaver.controler.tools.BitmapLoadListener;

import java.lang.ref.SoftReference;

final class ContourPreviewCallback implements BitmapLoadListener {
    private final ContourGridAdapter adapter;

    ContourPreviewCallback(ContourGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(String id, Bitmap bitmap) {
        if (bitmap != null) {
            adapter.bitmapCache.put(id, new SoftReference(bitmap));
            adapter.notifyDataSetChanged();
        }
    }
}
