/*
 * Color-choosing editor item. It builds a ColorChoiceView seeded from the callback's hex
 * description and hands it out as its view, and routes picks back through ColorPickerListener,
 * which rewrites that description. reset chooses the position from whether the callback value is
 * color or color_s.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.view.View;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.screensaver.view.content.custom.diy.ItemSelectCallback;
import com.fentalix.screensaver.view.content.userdefind.view.ColorChoiceView;

public final class ColorTool extends LockEditor {

	private ColorChoiceView colorView;

	public ColorTool(ItemInfo info, ItemSelectCallback call, Context context) {
		super(info, call, context);
		colorView = new ColorChoiceView(getContext());
		colorView.setSize(16);
		colorView.setBorderColor(0xFFFFFFFF);
		colorView.setSpacing(5);

		ColorPickerListener colorListener = new ColorPickerListener(this);
		// Any '#' is stripped before parsing. Parsing as Long and then taking intValue lets an
		// 8-digit ARGB string such as "FF00FF00", which is above Integer.MAX_VALUE, wrap to the
		// matching negative int color. A description that is not hex throws NumberFormatException
		// here.
		colorView.bindColor(Long.valueOf(getCallback().getDescription().replace("#",
				""), 16).intValue(), colorListener, getCallback().getName());
	}

	@Override
	public View createView() {
		return colorView;
	}

	@Override
	public void recycle() {
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public void reset() {
		// Any value other than color or color_s leaves the position unchanged.
		if (getCallback().getValue().equals("color")) {
			setPosition(31);
		} else if (getCallback().getValue().equals("color_s")) {
			setPosition(32);
		}
	}

	@Override
	public int getSlotCount() {
		return AppUtil.dipToPx(getContext(), 23f);
	}
}
