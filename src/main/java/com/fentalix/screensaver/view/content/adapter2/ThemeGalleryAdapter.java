/*
 * Builds one page for each preview url of a theme. getView tags each new ImageView with its url
 * and copies the drawable of any earlier view with the same tag. Otherwise it starts a
 * PreviewLoader on a new thread. Results come back on the main looper through ImageCallback, which
 * fills every view that carries that url. loadedViews and bitmaps are shared with ImageCallback,
 * and release blanks those views and recycles the collected bitmaps.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calranix.order.AppUtil;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.AsyncImageAdapter;
import com.nq.interfaces.launcher.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

/*
 * 主题大图预览适配器，图片在后台线程从下载目录读取，文件不存在时先下载
 */
public final class ThemeGalleryAdapter extends AsyncImageAdapter {
	private List items;
	ThemeInfo theme;
	private int itemWidth;
	private int itemHeight;
	private String cacheDir;
	ArrayList<ImageView> loadedViews;
	ArrayList<Bitmap> bitmaps;

	public ThemeGalleryAdapter(Context context, int textViewResourceId, ThemeInfo theme, List items) {
		super(context, 0, items);
		// The context must be an Activity, or this cast fails. The height is the screen height
		// minus 190dp, and the width is 3/5 of that height. On a 1920px screen where 190dp is
		// 380px, this gives 1540 high by 924 wide.
		int screenHeight = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getHeight();
		int height = AppUtil.dipToPx(getContext(), 190);
		this.itemHeight = screenHeight - height;
		this.itemWidth = this.itemHeight * 3 / 5;
		this.theme = theme;
		this.items = items;
		loadedViews = new ArrayList<ImageView>();
		bitmaps = new ArrayList<Bitmap>();

	}

	/**
	 * Uses external storage when it is mounted. Otherwise it uses the parent of the app's files
	 * dir, so /data/data/app/files becomes /data/data/app. The file is then
	 * .screensaver/download/lf_desk, the theme resource id, and the position plus .jpg. Each call
	 * also overwrites the cacheDir field.
	 */
	public final String buildImagePath(String url, Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.screensaver" + "/download";
		} else {
			String filesDir = context.getFilesDir().toString();
			int end = filesDir.lastIndexOf("/");
			cacheDir = filesDir.substring(0, end) + "/.screensaver" + "/download";
		}

		String picName = "" + getPosition(url) + ".jpg";
		String path = cacheDir + "/lf_desk" + "/" + theme.getResourceId() + "/" + picName;
		return path;

	}

	@Override
	public int getPosition(Object item) {
		// Returns the index of the last entry equal to item, or 0 when none matches, so an unknown
		// url gets the same file name as the first url. All items must be Strings.
		int position = 0;
		for (int i = 0; i < items.size(); i++) {
			if (((String) items.get(i)).equals(item)) {
				position = i;
			}
		}

		return position;
	}

	@Override
	protected void loadImage(Object id) {
		// id 为 url
		String url = (String) id;
		ImageCallback callback = new ImageCallback(this, id);
		Context context = getContext();
		// The Handler is on the main looper, so delivery runs on the UI thread while loading runs
		// on the new thread.
		Handler handler = new Handler(context.getMainLooper());
		PreviewLoader loader = new PreviewLoader(this, url, context, itemWidth, itemHeight, handler, callback);
		// Each call starts its own thread.
		new Thread(loader).start();

	}

	@Override
	protected String getImageKey(Object item) {
		// Items are url strings and serve as their own keys.
		return (String) item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryViewHolder viewholder;
		viewholder = new GalleryViewHolder(this);
		// A new view is inflated on every call and convertView is not reused, so each page has its
		// own ImageView.
		convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId((getContext()), "layout_spdetail_gallery_item"), null);
		viewholder.image = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "spdetail_gallery_item_img"));
		View flag = convertView.findViewById(ResourceUtil.getViewId(getContext(), "spdetail_gallery_item_image_flag"));
		flag.setVisibility(View.GONE);
		convertView.setTag(viewholder);
		Gallery.LayoutParams params = new Gallery.LayoutParams(itemWidth, itemHeight);
		convertView.setLayoutParams(params);
		// ImageCallback and the loop below both match views on this url tag.
		viewholder.image.setTag(getItem(position));
		boolean unTagedView = true;
		// If an earlier view already holds this url, its drawable is copied instead of loading
		// again. That drawable may still be empty if the earlier load has not finished. In that
		// case the pending callback fills this view as well, because the view is added to
		// loadedViews below.
		for (ImageView icon : loadedViews) {
			if (icon.getTag().equals(getItem(position))) {
				unTagedView = false;
				viewholder.image.setImageDrawable(icon.getDrawable());
			}
		}
		if (unTagedView) {
			loadImage(getItem(position));
		}
		// Every bound view is kept, so ImageCallback can reach each view that shows a url. The
		// list grows with each getView call.
		loadedViews.add(viewholder.image);
		return convertView;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public void release() {
		// Views are blanked before the bitmaps are recycled, so no view is left drawing a recycled
		// bitmap. isRecycled guards against a bitmap that was recorded more than once.
		for (ImageView icon : loadedViews) {
			icon.setImageBitmap(null);
		}
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null && (bitmap.isRecycled() == false)) {
				bitmap.recycle();
			}
		}
	}

}
