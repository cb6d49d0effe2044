/*
 * Number-lock editor whose keypad is a board of ten editable text boxes. After the superclass lays
 * out the views, layoutViews seeds a text color picker and a halo color picker from the current
 * config. It also registers EditBoardLayoutListener, which sizes the boxes and fills editBoxes
 * before the first draw. A background bitmap is decoded lazily in getTransparentBg and freed in
 * recycle before the superclass's own recycle runs.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fentalix.screensaver.view.content.custom.diy.ItemSelectCallback;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.screensaver.view.content.userdefind.view.ColorChoiceView;
import com.fentalix.tool.ResourceUtil;

public final class NumberLockTextEditor extends ImagesNumberLockEditor {
	/**
	 * Filled by EditBoardLayoutListener at index 3 * row + column; entries stay null until the
	 * board's first pre-draw pass.
	 */
	EditText editBoxes[] = new EditText[10];
	/**
	 * Index into editBoxes of the box that focusCurrentBox targets; it must lie within 0 to 9.
	 */
	int focusIndex;
	private Bitmap background;
	private ColorChoiceView textColorPicker;
	private ColorChoiceView haloColorPicker;

	public NumberLockTextEditor(ItemInfo iteminfo,
			ItemSelectCallback selectCallback, Context context) {
		super(iteminfo, null, context);
	}

	private void focusBox(EditText edittext) {
		// FocusBoxTask runs later on the UI thread rather than at once.
		edittext.post(new FocusBoxTask(this, edittext));
	}

	public final void layoutViews(ViewGroup viewgroup, int width, int height) {
		super.layoutViews(viewgroup, width, height);
		textColorPicker = (ColorChoiceView) viewgroup
				.findViewById(ResourceUtil.getViewId(getContext(), "text_color_pick"));
		haloColorPicker = (ColorChoiceView) viewgroup
				.findViewById(ResourceUtil.getViewId(getContext(), "halo_color_pick"));
		// Keeps only the last six hex digits and parses them after a "#", which gives an opaque
		// color, e.g. a config value of 0x88123456 seeds the picker with 0xFF123456.
		int textColor = Color.parseColor((new StringBuilder("#")).append(
				Integer.toHexString(contentManager.getConfig().getTextColor())
						.substring(2)).toString());
		textColorPicker.setSelection(-1);
		textColorPicker.setColumnCount(5);
		textColorPicker.setup(textColor, new TextColorCallback(this), "文字颜色");
		int haloColor = Color.parseColor((new StringBuilder("#")).append(
				Integer.toHexString(contentManager.getConfig().getHaloColor())
						.substring(2)).toString());
		haloColorPicker.setSelection(-1);
		haloColorPicker.setColumnCount(5);
		haloColorPicker.setup(haloColor, new HaloColorCallback(this), "光晕颜色");
		LinearLayout linearlayout = (LinearLayout) viewgroup
				.findViewById(ResourceUtil.getViewId(getContext(), "editboard"));
		// Box sizes depend on the board's measured width and height, which are not yet known here,
		// so the work is left to a pre-draw listener.
		linearlayout.getViewTreeObserver().addOnPreDrawListener(
				new EditBoardLayoutListener(this,
						linearlayout));
	}

	public final void recycle() {
		if (background != null && !background.isRecycled())
			background.recycle();
		super.recycle();
	}

	protected final int getLayoutId() {
		return ResourceUtil.getLayoutId(getContext(), "layout_editdiy_number_edittext");
	}

	protected final boolean isPreviewable() {
		return false;
	}

	protected final Bitmap getTransparentBg() {
		if (background == null)
			background = BitmapFactory.decodeResource(getContext()
					.getResources(), ResourceUtil.getDrawableId(getContext(),
					"lock_password_editmode_base_bg"));
		return background;
	}

	/**
	 * If the board has not yet had its first pre-draw pass, the chosen entry is still null.
	 */
	public final void focusCurrentBox() {
		focusBox(editBoxes[focusIndex]);
	}
}
