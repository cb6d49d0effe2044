/*
 * Fills a grid of fixed-size preview cells from a list of ScreenAssembly items, with one extra
 * "load more" cell at the end while showLoadMore is true. Thumbnails come from a map of soft
 * references that the caller passes in, keyed by item id. A missing or cleared entry starts an
 * asynchronous small-preview request through ContourPreviewCallback, and the cell shows no image
 * until that request is answered. disableLoadMore removes the extra cell for good.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.tool.ResourceUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public final class ContourGridAdapter extends ArrayAdapter {
	private boolean showLoadMore = true;
	/**
	 * Shared with the caller; each value is a SoftReference around a Bitmap, so the garbage
	 * collector may clear an entry's bitmap at any time.
	 */
	HashMap bitmapCache;
	private int itemWidth;
	private int itemHeight;

	public ContourGridAdapter(Context context, int itemWidth, int itemHeight,
			List list, HashMap cache) {
		super(context, 0, list);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		bitmapCache = cache;
	}

	public final void disableLoadMore() {
		showLoadMore = false;
	}

	/**
	 * An empty list gives 0 cells, so a lone "load more" cell never appears; otherwise the extra
	 * cell is added while showLoadMore is true, e.g. 6 items give 7 cells, with position 6 as the
	 * load-more entry.
	 */
	public final int getCount() {
		return ((super.getCount() != 0) ? ((!showLoadMore) ? super
				.getCount() : (super.getCount() + 1)) : 0);
	}

	public final View getView(int position, View view, ViewGroup viewgroup) {
		ContourViewHolder holder;
		if (view == null) {
			holder = new ContourViewHolder(this);
			view = LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(),
							"layout_item_contour"), null);
			holder.loadingImage = (ImageView) view.findViewById(ResourceUtil
					.getViewId(getContext(), "item_contour_image_loading"));
			holder.image = (ImageView) view.findViewById(ResourceUtil
					.getViewId(getContext(), "item_contour_image_src"));
			holder.loadingText = (TextView) view.findViewById(ResourceUtil
					.getViewId(getContext(), "item_contour_text_loading"));
			// Every cell gets the fixed itemWidth by itemHeight size passed to the constructor.
			AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(
					itemWidth, itemHeight);
			view.setLayoutParams(layoutparams);
			view.setTag(holder);
		} else {
			holder = (ContourViewHolder) view.getTag();
		}
		// the extra last cell is the "load more" entry
		if (showLoadMore && position == -1 + getCount()) {
			holder.image.setVisibility(View.GONE);
			holder.loadingText.setVisibility(View.VISIBLE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			holder.loadingText.setVisibility(View.GONE);
			Bitmap bitmap = null;
			if (bitmapCache.get(((ScreenAssembly) getItem(position)).getId()) != null)
				bitmap = (Bitmap) ((SoftReference) bitmapCache.get(((ScreenAssembly) getItem(position))
						.getId())).get();
			// A null bitmap here means either no cache entry or a cleared soft reference; a
			// request is fired on every such bind, and setImageBitmap(null) below blanks the
			// recycled view in the meantime.
			if (bitmap == null) {
				ContourPreviewCallback callback = new ContourPreviewCallback(this);
				((ScreenAssembly) getItem(position)).getAssemblySmallPre(getContext(), callback, itemWidth,
						itemHeight);
			}
			holder.image.setImageBitmap(bitmap);
		}
		return view;
	}
}
