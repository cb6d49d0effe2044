/*
 * Lays out ThemeInfo items three to a row, each cell showing a preview and the theme's name. Row
 * position p covers items columns*p to columns*p+2, and getCount reports rows rather than items.
 * Previews come from ThemeRepository.loadPreview at itemWidth by itemHeight. ThemeImageCallback
 * hands each bitmap back through setItemBitmap, and items are keyed by download url for the
 * AsyncImageAdapter base.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.view.content.activity.ThemeRepository;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.AsyncImageAdapter;
import com.nq.interfaces.launcher.ThemeInfo;

import java.util.List;

public final class ThemeGridAdapter extends AsyncImageAdapter {
	private int itemWidth;
	private int itemHeight;
	/**
	 * The constructor replaces this default. The value must be nonzero because getCount divides by
	 * it.
	 */
	private int columns = 3;
	private int screenWidth;

	public ThemeGridAdapter(Context context, int textViewResourceId, int columns, List objects) {
		super(context, 0, objects);
		this.columns = columns;
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		// On a 1080px screen where 20dp is 40px and 5dp is 10px, the width is (1080-40)/3 = 346
		// and the height is 1040*5/9 - 10 = 567.
		this.itemWidth = (screenWidth - AppUtil.dipToPx(getContext(), 20f)) / 3;
		this.itemHeight = ((screenWidth - AppUtil.dipToPx(getContext(), 20f)) * 5) / 9 - AppUtil.dipToPx(getContext(), 5);
	}

	@Override
	protected void loadImage(Object id) {
		// Each request gets its own callback that carries the item, so the bitmap is stored under
		// the ThemeInfo that asked for it.
		ThemeImageCallback callback = new ThemeImageCallback(this, id);
		ThemeRepository repository = ThemeRepository.getInstance(getContext());
		// id must be a ThemeInfo, or this cast fails.
		repository.loadPreview((ThemeInfo) id, getContext(), callback, itemWidth, itemHeight, true);

	}

	@Override
	protected String getImageKey(Object item) {
		// Two themes with the same download url share one key.
		return ((ThemeInfo) item).getDownloadUrl();
	}

	@Override
	public int getCount() {
		// Rounds the item count up to whole rows. 8 items in 3 columns give 8/3 + 1 = 3 rows, and
		// 9 items give exactly 3.
		return super.getCount() % columns != 0 ? (super.getCount() / columns) + 1 : super.getCount() / columns;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ThemeViewHolder(this);
			convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId((getContext()), "layout_desktop_res_item"),
					null);
			viewholder.image1 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "desktop_item_resimageview1"));
			viewholder.title1 = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "desktop_item_destext1"));
			// layout1 wraps the second cell and layout2 wraps the third. The first cell is never
			// hidden.
			viewholder.layout1 = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(getContext(), "desktop_item_layout2"));
			viewholder.image2 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "desktop_item_resimageview2"));
			viewholder.title2 = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "desktop_item_destext2"));
			viewholder.layout2 = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(getContext(), "desktop_item_layout3"));
			viewholder.image3 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "desktop_item_resimageview3"));
			viewholder.title3 = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "desktop_item_destext3"));
			// The row height uses the same formula as itemHeight, so rows match the requested
			// preview height.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					((screenWidth - AppUtil.dipToPx(getContext(), 20f)) * 5) / 9 - AppUtil.dipToPx(getContext(), 5));
			convertView.setLayoutParams(params);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ThemeViewHolder) convertView.getTag();
		}
		// position is a row index, so its first item is columns*position.
		ThemeInfo info = (ThemeInfo) getItem(columns * position);
		bindImage(viewholder.image1, info);
		viewholder.title1.setText(info.getName());
		// When the item total equals columns*position+1, the row has one item, and the second and
		// third cells are hidden. INVISIBLE keeps their space, so the first cell stays in place.
		if (super.getCount() == columns * position + 1) {
			viewholder.layout1.setVisibility(View.INVISIBLE);
			viewholder.layout2.setVisibility(View.INVISIBLE);
		} else {
			viewholder.layout1.setVisibility(View.VISIBLE);
			ThemeInfo info2 = (ThemeInfo) getItem(columns * position + 1);
			bindImage(viewholder.image2, info2);
			viewholder.title2.setText(info2.getName());
			// A row with exactly two items hides only the third cell. With 8 items, row 2 matches
			// because 8 == 3*2+2.
			if (super.getCount() == columns * position + 2) {
				viewholder.layout2.setVisibility(View.INVISIBLE);
			} else {
				viewholder.layout2.setVisibility(View.VISIBLE);
				ThemeInfo info3 = (ThemeInfo) getItem(columns * position + 2);
				bindImage(viewholder.image3, info3);
				viewholder.title3.setText(info3.getName());
			}
		}
		return convertView;
	}

}
