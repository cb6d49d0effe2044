/*
 * Lock-screen editor whose panel is a single text field for the item's text. The constructor
 * inflates the layout, sets the hint color and a hint taken from the callback's description, and
 * attaches TextContentWatcher and TextContentFocusListener to handle edits and focus. createView
 * returns that same view on every call, and recycle releases nothing.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.view.content.custom.diy.ItemSelectCallback;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.tool.ResourceUtil;

/**
 * 文字内容编辑器
 * 
 * 锁屏属性
 */
public final class TextContentEditor extends LockEditor {
	
	private View contentView;
	
	public TextContentEditor(ItemInfo info, ItemSelectCallback callback, Context context) {
		super(info, callback, context);
		
		contentView = LayoutInflater.from(getContext()).inflate(
				ResourceUtil.getLayoutId(getContext(), "layout_diy_textcontent"), null);
		EditText editText = (EditText) contentView.findViewById(ResourceUtil.getId(getContext(),
				"diy_text_content"));
		editText.setHintTextColor(getContext().getResources().getColor(
				ResourceUtil.getColorId(getContext(), "color_text_6")));
		Log.d("editorceshi", "文字内容属性编辑器-->" + getCallback().getName());
		// The description becomes the hint unless it is null or contains "自定义文字"; in either of
		// those cases the default prompt is used.
		if (getCallback().getDescription() != null) {
			if (!getCallback().getDescription().contains("自定义文字")) {
				editText.setHint(getCallback().getDescription());
			} else {
				editText.setHint("点击编辑文字");
			}
		} else {
			editText.setHint("点击编辑文字");
		}
		editText.addTextChangedListener(new TextContentWatcher(this, editText));
		// Focusable in touch mode, so a tap gives the field focus and fires the focus listener.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		
		editText.setOnFocusChangeListener(new TextContentFocusListener(this));
	}
	
	@Override
	public final void reset() {
		setPosition(1);
	}
	
	@Override
	public final View createView() {
		return contentView;
	}
	
	@Override
	public final void recycle() {
	}
	
	@Override
	public final int getSlotCount() {
		// 40 dp converted to pixels, e.g. 80 px at density 2.
		return AppUtil.dipToPx(getContext(), 40f);
	}
	
	@Override
	public final boolean isSelectable() {
		return false;
	}
}
