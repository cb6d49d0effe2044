package com.fentalix.screensaver.view.saver.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.tool.ResourceUtil;

/**
 * 图片模块：显示 目录/image.png
 */
public class BaseImageModule extends BaseModule {

	/**
	 * 图片控件
	 */
	private ImageView imageView;

	public BaseImageModule(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		int layoutId = ResourceUtil.getLayoutId(context, "layout_module_base_image");
		View layoutView = inflater.inflate(layoutId, null);
		addView(layoutView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		imageView = (ImageView) findViewById(ResourceUtil.getViewId(context, "module_base_image_img"));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * 修改控件数据流路径，重新读图
	 */
	@Override
	public final void setDirectory(String directory) {
		super.setDirectory(directory);
		updateContent();
	}

	@Override
	protected void updateContent() {
		imageView.setImageDrawable(loadDrawable(getDirectory() + "/image.png"));
	}

	@Override
	public void applyAlpha() {
		super.applyAlpha();
		imageView.setImageAlpha(getAlphaValue());
	}

	@Override
	public void clear() {
		imageView.setImageDrawable(null);
	}

	protected final ImageView getImageView() {
		return imageView;
	}
}
