/*
 * Lays out a flat list of resources as rows of three cells, each with a thumbnail, title, download
 * badge and ranking badge. getView maps row r to items 3r, 3r+1 and 3r+2, hides unused cells in
 * the last row, and can swap one cell's content for a single shared focus view. setFocus supplies
 * that view and its text, setFocusPosition picks the flat index it occupies, and enableFocus turns
 * on ranking badges in the first row. Thumbnails are requested through loadImage, keyed by
 * resource path, and come back via ThumbnailCallback.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.view.freedom.FreedomItem;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.tools.BitmapCallback;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.ImageListAdapter;

import java.util.List;

public final class ResourceGridAdapter extends ImageListAdapter {

	/**
	 * The one focus view that is moved between cells; a View has only one parent, so it is
	 * detached before each move.
	 */
	private View focusedView;
	/**
	 * Flat item index as a decimal string, compared against 3r+k in getView.
	 */
	private String focusPosition;
	private Entry entry;
	private boolean focusEnabled = false;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Extra left margin on the first cell and right margin on the third. It is applied only when a
	 * row is inflated, so it must be set before rows are created.
	 */
	private int columnGap = 0;
	
	public ResourceGridAdapter(Context context, int viewWidth, int viewHeight, List fileList) {
		super(context, 0, fileList);
		
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}

	public final void setColumnGap(int gap) {
		this.columnGap = gap;
	}
	
	/**
	 * Sizes the focus view to full width and (viewWidth-40)*5/6 pixels tall, e.g. 566 for a width
	 * of 720, and stores the entry whose text labels its cell.
	 */
	public final void setFocus(FreedomItem view, Entry entry) {
		this.focusedView = view.getView();
		this.entry = entry;
		focusedView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (viewWidth-40)*5/6));
		
		focusedView.setBackgroundColor(ResourceUtil.getColor(getContext(), "color_text_14"));
		
	}
	
	/**
	 * Requests a thumbnail at a third of the view size; ThumbnailCallback passes the bitmap back
	 * with the same item.
	 */
	@Override
	protected final void loadImage(Object entry) {
		BitmapCallback listener = new ThumbnailCallback(this, entry);
		((CommonResource)entry).getScreenSmallPre(getContext(), listener, viewWidth/3, viewHeight/3);
	}

	public final void setFocusPosition(String position) {
		this.focusPosition = position;
	}
	
	@Override
	protected final String getImageKey(Object entry) {
		return ((CommonResource)entry).getResourcePath();
	}

	public final void enableFocus() {
		this.focusEnabled = true;
	}

	public final void removeFocusView() {
		// A focus view with no parent, or none set, throws here; the exception is caught and
		// printed.
		try {
			((ViewGroup)focusedView.getParent()).removeView(focusedView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private static class GridItemHolder {
		public RelativeLayout layout1;
		public RelativeLayout layout2;
		public RelativeLayout layout3;
		
		public ImageView pic1;
		public ImageView pic2;
		public ImageView pic3;
		
		public TextView title1;
		public TextView title2;
		public TextView title3;
		
		public ImageView ranking1;
		public ImageView ranking2;
		public ImageView ranking3;

		public ImageView download1;
		public ImageView download2;
		public ImageView download3;
	}

	@Override
	public int getCount() {
		// Rows are the item count divided by three, rounded up: seven items give (7-1)/3+1 = 3
		// rows.
		return super.getCount() == 0 ? 0 : (super.getCount()-1)/3+1;
	}
	
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		GridItemHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "layout_item_ls"), null);
			holder = new GridItemHolder();
			holder.pic1 = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "item_pic"));
			holder.title1 = (TextView)view.findViewById(ResourceUtil.getId(getContext(), "item_network_title"));
			holder.download1 = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "item_network_download"));
			holder.layout1 = (RelativeLayout)view.findViewById(ResourceUtil.getId(getContext(), "item_gridview_wallpaper_relative1"));
			holder.ranking1 = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "item_ls_image_ranking1"));
			
			// The cell layouts sit in a LinearLayout, so their params are cast to that type.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.layout1.getLayoutParams();
			params.setMargins(params.leftMargin+columnGap, params.topMargin, params.rightMargin, params.bottomMargin);
			holder.layout1.setLayoutParams(params);
			
			holder.pic2 = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "item_pic2"));
			holder.title2 = (TextView)view.findViewById(ResourceUtil.getId(getContext(), "item_network_title2"));
			holder.download2 = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "item_network_download2"));
			holder.layout2 = (RelativeLayout)view.findViewById(ResourceUtil.getId(getContext(), "item_gridview_wallpaper_relative2"));
			holder.ranking2 = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "item_ls_image_ranking2"));
			
			holder.pic3 = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "item_pic3"));
			holder.title3 = (TextView)view.findViewById(ResourceUtil.getId(getContext(), "item_network_title3"));
			holder.download3 = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "item_network_download3"));
			holder.layout3 = (RelativeLayout)view.findViewById(ResourceUtil.getId(getContext(), "item_gridview_wallpaper_relative3"));
			holder.ranking3 = (ImageView)view.findViewById(ResourceUtil.getId(getContext(), "item_ls_image_ranking3"));
			
			params = (LinearLayout.LayoutParams)holder.layout3.getLayoutParams();
			params.setMargins(params.leftMargin, params.topMargin, params.rightMargin+columnGap, params.bottomMargin);
			holder.layout3.setLayoutParams(params);
			
			// Row height is (viewWidth minus 20dp)*5/9 pixels. At a width of 720 where 20dp is
			// 40px, that is 680*5/9 = 377 after integer division.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (viewWidth-AppUtil.dipToPx(getContext(), 20.0F))*5/9));

			view.setTag(holder);
		} else {
			holder = (GridItemHolder) view.getTag();
		}
		
		// Recycled rows must have their badges reset, so both branches set visibility.
		if (position == 0 && focusEnabled) {
			holder.ranking1.setVisibility(View.VISIBLE);
			holder.ranking2.setVisibility(View.VISIBLE);
			holder.ranking3.setVisibility(View.VISIBLE);
		} else {
			holder.ranking1.setVisibility(View.GONE);
			holder.ranking2.setVisibility(View.GONE);
			holder.ranking3.setVisibility(View.GONE);
		}
		
		//first position
		if (focusedView != null && focusPosition != null && focusPosition.equals(position*3+"")) {
			// This cell is the focus slot. The focus view goes in at child index 1 of the cell,
			// after being removed from whichever cell held it.
			holder.title1.setVisibility(View.VISIBLE);
			holder.title1.setText(entry.getText());
			holder.download1.setVisibility(View.GONE);
			
			ViewGroup parent1 = (ViewGroup) focusedView.getParent();
			if (parent1 == null) {
				holder.layout1.addView(focusedView, 1);
			} else {
				parent1.removeView(focusedView);
				holder.layout1.addView(focusedView, 1);
			}
		} else {
			if (focusedView != null) {
				// Removing a view that is not a child of this cell leaves the cell unchanged, so
				// this only clears a focus view left over from a recycled row.
				holder.layout1.removeView(focusedView);
			}
			
			CommonResource item = (CommonResource)getItem(position*3);

			holder.title1.setVisibility(View.VISIBLE);
			holder.title1.setText(item.getResourceTitle());

			// The download badge shows only when the resource reports the string downloaded.
			if(item.isResourceCanUse().equals("downloaded")){
				holder.download1.setVisibility(View.VISIBLE);
			}else{
				holder.download1.setVisibility(View.GONE);
			}
			setImage(holder.pic1, item);
		}
		
		//second position
		if (super.getCount() <= position*3+1)
		{
			// A last row with one item hides the other two cells as INVISIBLE, so they keep their
			// space and the first cell keeps its width.
			holder.layout2.setVisibility(View.INVISIBLE);
			holder.layout3.setVisibility(View.INVISIBLE);
			return view;
		}
		
		if (focusedView != null && entry != null && focusPosition != null && focusPosition.equals((position*3+1)+"")) {
			holder.title2.setVisibility(View.VISIBLE);
			holder.title2.setText(entry.getText());
			holder.download2.setVisibility(View.GONE);
			// The focus cell hides its picture; the normal branch makes it visible again for
			// recycled rows.
			holder.pic2.setVisibility(View.GONE);
			
			ViewGroup parent2 = (ViewGroup)focusedView.getParent();
			if (parent2 == null) {
				holder.layout2.addView(focusedView, 1);
			} else {
				parent2.removeView(focusedView);
				holder.layout2.addView(focusedView, 1);
			}
		} else {
			if (focusedView != null) {
				holder.layout2.removeView(focusedView);
			}
			
			CommonResource item = (CommonResource)getItem(position*3+1);

			holder.title2.setVisibility(View.VISIBLE);
			holder.title2.setText(item.getResourceTitle());

			holder.title2.setVisibility(View.VISIBLE);
			if(item.isResourceCanUse().equals("downloaded")){
				holder.download2.setVisibility(View.VISIBLE);
			}else{
				holder.download2.setVisibility(View.GONE);
			}

			holder.pic2.setVisibility(View.VISIBLE);
			setImage(holder.pic2, item);
		}
		
		//third view
		if (super.getCount() <= position*3+2)
		{
			// A last row with two items shows the second cell again, since a recycled row may have
			// hidden it, and hides only the third.
			holder.layout2.setVisibility(View.VISIBLE);
			holder.layout3.setVisibility(View.INVISIBLE);
			return view;
		}
		
		if (focusedView != null && entry != null && focusPosition != null && focusPosition.equals((position*3+2)+"")) {
			holder.title3.setVisibility(View.VISIBLE);
			holder.title3.setText(entry.getText());
			holder.download3.setVisibility(View.GONE);
			holder.pic3.setVisibility(View.GONE);
			
			ViewGroup parent3 = (ViewGroup)focusedView.getParent();
			if (parent3 == null) {
				holder.layout3.addView(focusedView, 1);
			} else {
				parent3.removeView(focusedView);
				holder.layout3.addView(focusedView, 1);
			}
		} else {
			if (focusedView != null) {
				holder.layout3.removeView(focusedView);
			}
			
			CommonResource item = (CommonResource)getItem(position*3+2);

			holder.title3.setVisibility(View.VISIBLE);
			holder.title3.setText(item.getResourceTitle());

			holder.title3.setVisibility(View.VISIBLE);
			if(item.isResourceCanUse().equals("downloaded")){
				holder.download3.setVisibility(View.VISIBLE);
			}else{
				holder.download3.setVisibility(View.GONE);
			}
			
			holder.pic3.setVisibility(View.VISIBLE);
			setImage(holder.pic3, item);
		}
		
		// A full row restores both cells that earlier binds of this recycled row may have hidden.
		holder.layout2.setVisibility(View.VISIBLE);
		holder.layout3.setVisibility(View.VISIBLE);
		
		return view;
	}
}
