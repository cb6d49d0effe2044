/*
 * Gives AsyncImageAdapter's bindImage and setItemBitmap other names and adds nothing else;
 * subclasses still implement loadImage and getImageKey.
 */
package com.fentalix.view.tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.List;

/**
 * AsyncImageAdapter 的另一个名字：setImage 即 bindImage，onImageLoaded 即 setItemBitmap
 */
public abstract class ImageListAdapter extends AsyncImageAdapter {

	public ImageListAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}

	public void setImage(ImageView view, Object item) {
		bindImage(view, item);
	}

	public void onImageLoaded(Object item, Bitmap bitmap) {
		setItemBitmap(item, bitmap);
	}
}
