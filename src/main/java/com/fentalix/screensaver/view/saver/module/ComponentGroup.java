package com.fentalix.screensaver.view.saver.module;

import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.calranix.fragment.AttributeReader;
import com.fentalix.controler.tools.AudioTool;
import com.fentalix.screensaver.controler.tools.FileLoader;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.usetime.ScreenScale;
import com.fentalix.screensaver.view.saver.widget.ComponentFactory;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;

/**
 * 组件群：按modules.xml摆放组件
 * <pre>
 * &lt;modules&gt;
 *   &lt;component type="clock" x="0" y="100" width="480" height="80" directory="clock" color="#ffffff" alpha="255"/&gt;
 *   &lt;group type="group_base" x="0" y="0" width="480" height="800" modules="sub/modules.xml"/&gt;
 * &lt;/modules&gt;
 * </pre>
 * 坐标用标准尺寸(480×800)，路径相对主题根目录
 */
public class ComponentGroup extends AbsoluteLayout {

	private InformationCenter.Concern concern;
	private final Runnable updater = new Runnable() {
		@Override
		public void run() {
			updateBackground();
		}
	};

	public ComponentGroup(Context context) {
		super(context);
		InformationCenter.init(context);
	}

	/**
	 * 关心的信息变化时调用updateBackground
	 */
	public final void setConcern(InformationCenter.Concern concern) {
		this.concern = concern;
	}

	/**
	 * 更新背景
	 */
	public void updateBackground() {
		invalidate();
	}

	/**
	 * 读取modules.xml，重新摆放组件
	 */
	public final void loadModules(String path) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof BaseModule) {
				((BaseModule) getChildAt(i)).clear();
			}
		}
		removeAllViews();
		File file = FileLoader.getInstance().findFile(path, AudioTool.fileSource);
		if (file == null) {
			AttributeReader.log("", "没有" + path);
			return;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			BaseModule module = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getDepth() == 3 && module != null) {
					module.parseChild(parser);
				}
				if (parser.getDepth() != 2) {
					continue;
				}
				String type = AttributeReader.read(parser, "type", true, "");
				ComponentGroup group = null;
				View view = module = null;
				if (parser.getName().equals("group")) {
					view = group = ComponentFactory.createGroup(type, getContext());
				} else {
					view = module = ComponentFactory.createComponent(type, getContext());
				}
				if (view == null) {
					continue;
				}
				int width = AttributeReader.read(parser, "width", false, -1);
				int height = AttributeReader.read(parser, "height", false, -1);
				addView(view, new AbsoluteLayout.LayoutParams(width < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ScreenScale.scaleX(width),
						height < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ScreenScale.scaleY(height),
						ScreenScale.scaleX(AttributeReader.read(parser, "x", false, 0)), ScreenScale.scaleY(AttributeReader.read(parser, "y", false, 0))));
				if (group != null) {
					String modules = AttributeReader.read(parser, "modules", false, "");
					if (!modules.equals("")) {
						group.loadModules(modules);
					}
					continue;
				}
				String directory = AttributeReader.read(parser, "directory", false, "");
				if (!directory.equals("")) {
					module.setDirectory(directory);
				}
				if (height >= 0) {
					module.setModuleSize(ScreenScale.scaleY(height));
					module.applySize();
				}
				String color = AttributeReader.read(parser, "color", false, "");
				if (!color.equals("")) {
					module.setColor(color);
				}
				module.setAlphaValue(AttributeReader.read(parser, "alpha", false, 255));
				module.applyAlpha();
			}
		} catch (Exception e) {
			AttributeReader.log("", path + "解析失败：" + e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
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
