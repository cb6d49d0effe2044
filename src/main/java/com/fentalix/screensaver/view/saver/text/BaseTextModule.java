package com.fentalix.screensaver.view.saver.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.AudioTool;
import com.fentalix.screensaver.controler.tools.FileLoader;
import com.fentalix.screensaver.view.saver.module.BaseModule;
import com.fentalix.tool.ResourceUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;

/**
 * 文字模块基类
 */
public class BaseTextModule extends BaseModule {

	/**
	 * 文字控件
	 */
	private TextView textView;
	/**
	 * 文字颜色
	 */
	private int color = 0xFFFFFFFF;
	/**
	 * 文字字体
	 */
	private Typeface typeface;

	/**
	 * 构造函数
	 * @param context 
	 */
	public BaseTextModule(Context context) {
		super(context);
		
		setDirectory("");
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int layoutId = ResourceUtil.getLayoutId(context, "layout_module_base_text");
		View layoutView = inflater.inflate(layoutId, null);
		addView(layoutView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		textView = (TextView) findViewById(ResourceUtil.getViewId(context, "module_base_text_txt"));
		textView.setSingleLine(true);
		
		textView.setIncludeFontPadding(false);
	}

	/**
	 * 修改控件数据流路径
	 */
	@Override
	public final void setDirectory(String directory) {
		super.setDirectory(directory);
		if (textView != null) {
			try	{
				if (!getDirectory().equals("")) {
					String path = getDirectory() + "/fonts.ttf";
					File fontFile = FileLoader.getInstance().findFile(path, AudioTool.fileSource);
					typeface = fontFile != null ? Typeface.createFromFile(fontFile) : null;
					
					if (typeface != null && !typeface.equals("")) {
						textView.setTypeface(typeface);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 修改控件颜色
	 */
	@Override
	public final void setColor(String color) {
		if (textView != null) {
			try {  
				// 修改文字颜色
				this.color = Color.parseColor(color);
				textView.setTextColor(this.color);
			} catch (IllegalArgumentException e) {
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 应用控件透明度
	 */
	@Override
	public void applyAlpha() {
		super.applyAlpha();
		if (textView != null) {
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			
			textView.setTextColor(Color.argb(getAlphaValue(), red, green, blue));
		}
	}
	
	/**
	 * 清空资源
	 */
	@Override
	public void clear() {
	}
	
	/**
	 * 读取modules.xml里的<text>文字
	 */
	@Override
	public void parseChild(XmlPullParser parser) {
		try {
			if (parser.getName().equals("text")) {
				textView.setText(parser.nextText());
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 更新控件大小
	 */
	@Override
	public void applySize() {
		super.applySize();
		if (textView != null) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  getModuleSize());
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			setLayoutParams(lp);
		}
	}
	
	/**
	 * 获取文字控件
	 * @return
	 */
	protected final TextView getTextView() {
		return textView;
	}
	
	/**
	 * 获取资源颜色代码
	 * @return
	 */
	public final int getColor() {
		return color;
	}
	
	/**
	 * 获取资源字体对象
	 * @return
	 */
	public final Typeface getTypeface() {
		return typeface;
	}
}
