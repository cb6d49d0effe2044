/*
 * Shows DIY CommonResource items in rows of up to three cells, where list row p covers items
 * columns*p to columns*p+2. loadImage asks each resource for a small preview at itemWidth by
 * itemHeight, and DiyImageCallback returns the bitmap through setItemBitmap. The editing flag,
 * toggled by enableEditing and disableEditing, is read on each bind to decide whether delete
 * buttons show. Clicks go through DeleteClickListener to the DeleteListener set with setListener.
 * Toggling the flag does not refresh the list, so rows already bound keep their buttons until they
 * are bound again.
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
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.AsyncImageAdapter;

import java.util.List;

public final class DiyResourceGridAdapter extends AsyncImageAdapter {
	private int itemWidth;
	private int itemHeight;
	/**
	 * The constructor replaces the default 3. The value must be nonzero because getCount divides
	 * by it.
	 */
	private int columns = 3;
	private int screenWidth;
	/**
	 * Package-visible so that DeleteClickListener can reach it. It stays null until setListener is
	 * called.
	 */
	DeleteListener listener;
	private boolean editable;

	public DiyResourceGridAdapter(Context context, int textViewResourceId, int columns, List objects) {
		super(context, 0, objects);
		this.columns = columns;
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		// Both sizes come from the screen width less 20dp. On a 1080px screen where 20dp is 40px
		// and 5dp is 10px, the width is (1080-40)/3 = 346 and the height is 1040*5/9 - 10 = 577 -
		// 10 = 567.
		this.itemWidth = (screenWidth - AppUtil.dipToPx(getContext(), 20f)) / 3;
		this.itemHeight = ((screenWidth - AppUtil.dipToPx(getContext(), 20f)) * 5) / 9 - AppUtil.dipToPx(getContext(), 5);
	}

	@Override
	protected void loadImage(Object id) {
		// A fresh callback bound to this item is made for each request, so the bitmap comes back
		// under the same object that asked for it.
		DiyImageCallback callback = new DiyImageCallback(this, id);
		// id must be a CommonResource, or this cast fails.
		CommonResource resource = (CommonResource) id;
		resource.getScreenSmallPre(getContext(), callback, itemWidth, itemHeight);
	}

	@Override
	protected String getImageKey(Object item) {
		// Items are keyed by resource path, so two resources with the same path share a key.
		return ((CommonResource) item).getResourcePath();
	}

	public void enableEditing() {
		this.editable = true;
	}

	public void disableEditing() {
		this.editable = false;
	}

	public boolean isEditing() {
		return this.editable;
	}

	@Override
	public int getCount() {
		// Returns rows, not items, by rounding the item count up to whole rows. With 7 items and 3
		// columns, 7 % 3 = 1, so the result is 7/3 + 1 = 3. With 6 items it is exactly 2.
		return super.getCount() % columns != 0 ? (super.getCount() / columns) + 1 : super.getCount() / columns;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiyViewHolder viewholder;
		// A row is inflated and wired only when no recycled view is offered. Otherwise the holder
		// stored in the view's tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "layout_diy_resource_item"), null);
			viewholder = new DiyViewHolder(this);
			viewholder.image1 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diyres_image1"));
			viewholder.title = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diyres_destext1"));
			viewholder.deleteButton1 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diyres_item_delete1"));
			viewholder.layout2 = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diyres_layout2"));
			viewholder.image2 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diyres_image2"));
			viewholder.deleteButton2 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diyres_item_delete2"));
			viewholder.layout3 = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diyres_layout3"));
			viewholder.image3 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diyres_image3"));
			viewholder.deleteButton3 = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "diyres_item_delete3"));
			// The row height repeats the itemHeight formula, so a row is as tall as the preview
			// size that loadImage requests.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					((screenWidth - AppUtil.dipToPx(getContext(), 20f)) * 5) / 9 - AppUtil.dipToPx(getContext(), 5));
			convertView.setLayoutParams(params);
			convertView.setTag(viewholder);
		} else {
			viewholder = (DiyViewHolder) convertView.getTag();
		}

		// position is a row index, so the first cell shows item columns*position. In a 3-column
		// grid, row 2 starts at item 6.
		CommonResource info = (CommonResource) getItem(columns * position);
		bindImage(viewholder.image1, info);
		bindDeleteButton(viewholder.deleteButton1, info);
		// The row has a single title view, and each filled cell sets it again. Every branch leaves
		// it reading DIY.
		String content = info.getResourceTitle();
		if (content.equals("DIY")) {
			viewholder.title.setText(content);
		} else {
			viewholder.title.setText("DIY");
		}
		// super.getCount() is the item total. When it equals columns*position+1, the row holds
		// only its first item, so the second and third cells are hidden. INVISIBLE keeps their
		// space, so the first cell stays in place. With 7 items, row 2 matches because 7 == 3*2+1.
		if (super.getCount() == columns * position + 1) {
			viewholder.layout2.setVisibility(View.INVISIBLE);
			viewholder.layout3.setVisibility(View.INVISIBLE);
		} else {
			viewholder.layout2.setVisibility(View.VISIBLE);
			CommonResource info2 = (CommonResource) getItem(columns * position + 1);
			bindImage(viewholder.image2, info2);
			bindDeleteButton(viewholder.deleteButton2, info2);
			String content2 = info2.getResourceTitle();
			if (content2.equals("DIY")) {
				viewholder.title.setText(content2);
			} else {
				viewholder.title.setText("DIY");
			}
			// A row that holds exactly two items hides only the third cell. With 8 items, row 2
			// matches because 8 == 3*2+2.
			if (super.getCount() == columns * position + 2) {
				viewholder.layout3.setVisibility(View.INVISIBLE);
			} else {
				viewholder.layout3.setVisibility(View.VISIBLE);
				CommonResource info3 = (CommonResource) getItem(columns * position + 2);
				bindImage(viewholder.image3, info3);
				bindDeleteButton(viewholder.deleteButton3, info3);
				String content3 = info3.getResourceTitle();
				if (content3.equals("DIY")) {
					viewholder.title.setText(content3);
				} else {
					viewholder.title.setText("DIY");
				}
			}
		}

		return convertView;
	}

	/**
	 * Runs on every bind, so a recycled row picks up the current editing state. A new listener
	 * ties the button to this cell's resource. GONE takes the button out of the layout while
	 * editing is off.
	 */
	private void bindDeleteButton(View deleteButton, CommonResource info) {
		if (editable) {
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(new DeleteClickListener(this, info));
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Must be called before editing is enabled and a delete button is clicked.
	 */
	public void setListener(DeleteListener listener) {
		this.listener = listener;
	}

}
