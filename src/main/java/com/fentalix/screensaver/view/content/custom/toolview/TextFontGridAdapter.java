/*
 * Backs a FontEditor's font grid with ScreenAssembly items, plus a trailing "load more" cell while
 * hasLoadMore is true. Each bind reads the editor's downloadingMap and assemblyCache. A
 * downloading item is dimmed and shows a percentage, and the load icon is switched on or off; the
 * cell then shows a cached thumbnail or requests one. ThumbnailCallback stores each loaded
 * thumbnail as a soft reference in bitmapCache and calls notifyDataSetChanged, which rebinds the
 * visible cells. recycleBitmaps frees them all.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.tool.ResourceUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class TextFontGridAdapter extends ArrayAdapter {
	private boolean hasLoadMore = true;
	/**
	 * Keyed by ScreenAssembly id; each value is a SoftReference to a Bitmap, and a cleared or
	 * recycled entry simply leads to a new request.
	 */
	HashMap bitmapCache = new HashMap();
	FontEditor editor;

	public TextFontGridAdapter(FontEditor editor, Context context, List list) {
		super(context, 0, list);
		this.editor = editor;
	}

	/**
	 * The argument is a list position used with getItem; the result arrives in a
	 * ThumbnailCallback.
	 */
	private void loadPreview(int id) {
		ThumbnailCallback callback = new ThumbnailCallback(this);
		((ScreenAssembly) getItem(id)).getAssemblySmallPre(getContext(), callback, editor.itemWidth, editor.itemHeight);
	}

	public final void disableLoadMore() {
		hasLoadMore = false;
	}

	/**
	 * Afterwards every thumbnail must be loaded again; entries whose soft reference was already
	 * cleared are skipped.
	 */
	public final void recycleBitmaps() {
		Iterator iterator = bitmapCache.entrySet().iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator
					.next();
			SoftReference softreference = (SoftReference) entry.getValue();
			if (softreference.get() != null
					&& !((Bitmap) softreference.get()).isRecycled()) {
				((Bitmap) softreference.get()).recycle();
			}
		} while (true);
		bitmapCache.clear();
	}

	/**
	 * Unlike ContourGridAdapter, an empty list still yields one cell here, the load-more entry.
	 */
	public final int getCount() {
		return ((!hasLoadMore) ? super.getCount()
				: (1 + super.getCount()));
	}

	public final View getView(int position, View view, ViewGroup viewgroup) {
		TextFontViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(),
							"layout_diy_textfont_gridview_item"), null);
			holder = new TextFontViewHolder(this);
			holder.image = (ImageView) view.findViewById(ResourceUtil.getViewId(
					getContext(), "diy_textfont_item_image"));
			holder.loadMoreText = (TextView) view.findViewById(ResourceUtil.getViewId(
					getContext(), "diy_textfont_item_loadmore"));
			holder.progressText = (TextView) view.findViewById(ResourceUtil.getViewId(
					getContext(), "diy_text_font_loadtext"));
			holder.loadIcon = (ImageView) view.findViewById(ResourceUtil.getViewId(
					getContext(), "diy_text_font_load"));
			ImageView imageview = holder.loadIcon;
			// Attached only when a view is first inflated, so a recycled view keeps the animator
			// it already has.
			imageview.getViewTreeObserver().addOnPreDrawListener(
					new LoadingIconAnimator(imageview));
			view.setTag(holder);
		} else {
			holder = (TextFontViewHolder) view.getTag();
		}
		// the extra last cell is the "load more" entry
		if (hasLoadMore && position == -1 + getCount()) {
			holder.image.setVisibility(View.GONE);
			holder.loadMoreText.setVisibility(View.VISIBLE);
		} else {
			String id = ((ScreenAssembly) getItem(position)).getId();
			// A missing map entry counts as false.
			if (editor.downloadingMap.get(id) != null
					&& ((Boolean) editor.downloadingMap.get(id))
							.booleanValue()) {
				// 127 of 255 shows the image at about half opacity while it downloads.
				holder.image.setAlpha(127);
				int progress = 0;
				// A null progress shows 0%; a non-numeric string makes Integer.parseInt throw
				// NumberFormatException.
				if (((ScreenAssembly) getItem(position)).getProgress() != null)
					progress = Integer.parseInt(((ScreenAssembly) getItem(position)).getProgress());
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText.setText((new StringBuilder(String.valueOf(progress))).append(
						"%").toString());
			} else {
				holder.image.setAlpha(255);
				holder.progressText.setVisibility(View.GONE);
			}
			if (editor.assemblyCache.get(id) != null
					&& ((Boolean) editor.assemblyCache.get(id))
							.booleanValue()) {
				holder.loadIcon.setVisibility(View.VISIBLE);
			} else {
				holder.loadIcon.setVisibility(View.GONE);
			}
			// Clears any bitmap left from the item this recycled view showed before.
			holder.image.setImageBitmap(null);
			if (bitmapCache.get(id) != null) {
				Bitmap bitmap = (Bitmap) ((SoftReference) bitmapCache.get(id))
						.get();
				if (bitmap == null || bitmap.isRecycled()) {
					loadPreview(position);
				} else {
					holder.image.setImageBitmap(bitmap);
				}
			} else {
				loadPreview(position);
			}
			holder.image.setVisibility(View.VISIBLE);
			holder.loadMoreText.setVisibility(View.GONE);
		}
		return view;
	}
}
