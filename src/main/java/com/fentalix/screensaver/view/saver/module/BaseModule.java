package com.fentalix.screensaver.view.saver.module;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.AudioTool;
import com.fentalix.screensaver.controler.tools.FileLoader;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;

/**
 * 锁屏组件基类：放在ComponentGroup(AbsoluteLayout)里的一个控件
 */
public class BaseModule extends LinearLayout {

	/**
	 * 控件数据流路径（相对主题根目录）
	 */
	private String directory = "";
	/**
	 * 透明度 0-255
	 */
	private int alphaValue = 255;
	/**
	 * 控件大小（像素）
	 */
	private int moduleSize;
	/**
	 * 关心的信息
	 */
	private InformationCenter.Concern concern;
	private final Runnable updater = new Runnable() {
		@Override
		public void run() {
			updateContent();
		}
	};

	public BaseModule(Context context) {
		super(context);
		setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0));
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getDirectory() {
		return directory;
	}

	public void setColor(String color) {
	}

	public final void setAlphaValue(int alphaValue) {
		this.alphaValue = alphaValue;
	}

	public final int getAlphaValue() {
		return alphaValue;
	}

	/**
	 * 应用控件透明度
	 */
	public void applyAlpha() {
		if (getBackground() != null) {
			getBackground().setAlpha(alphaValue);
		}
	}

	public final void setModuleSize(int moduleSize) {
		this.moduleSize = moduleSize;
	}

	public final int getModuleSize() {
		return moduleSize;
	}

	/**
	 * 更新控件大小
	 */
	public void applySize() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = moduleSize;
		setLayoutParams(lp);
	}

	/**
	 * 清空资源
	 */
	public void clear() {
	}

	/**
	 * 关心的信息变化时调用updateContent
	 */
	public final void setConcern(InformationCenter.Concern concern) {
		this.concern = concern;
	}

	/**
	 * 更新控件内容
	 */
	protected void updateContent() {
	}

	/**
	 * 组件在modules.xml里的子节点
	 */
	public void parseChild(XmlPullParser parser) {
	}

	/**
	 * 读取主题里的图片
	 */
	public final Drawable loadDrawable(String path) {
		File file = FileLoader.getInstance().findFile(path, AudioTool.fileSource);
		return file != null ? new BitmapDrawable(getResources(), BitmapFactory.decodeFile(file.getPath())) : null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (concern != null) {
			InformationCenter.getInstance().register(concern, updater);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (concern != null) {
			InformationCenter.getInstance().unregister(concern, updater);
		}
	}
}
