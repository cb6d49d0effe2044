/*
 * Draws a ten-key numeric pad with a row of four indicator dots above it and collects a four-digit
 * code. Each touch down on a key appends its digit, lights the next dot and shows the key pressed;
 * once four digits are in, onPatternChanged receives the code. The following touch up releases the
 * keys. If four digits are present, it also clears the code, reports an empty string and turns the
 * dots off. layoutCells places dots and keys inside the lock rectangle and sets the text size and
 * label positions that onDraw uses.
 */
package com.fentalix.screensaver.view.saver.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.fentalix.screensaver.view.tools.DisplayPathUtil;
import com.fentalix.screensaver.view.tools.LockButton;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.modules.BaseLockModule;
import com.fentalix.view.tools.anim.modules.LockCell;
import com.fentalix.view.tools.anim.modules.MyRect;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PasswordLockModule extends BaseLockModule {

	private LockCell[] keys;
	private float keySize;
	/**
	 * Digits entered so far; touch up clears them once there are four.
	 */
	private String input = "";
	private TextPaint textPaint;
	private int textColor = Color.parseColor("#88ffffff");
	private int shadowColor = Color.parseColor("#88ffffff");
	/**
	 * Indicator fallback bitmaps loaded from the input folder, index 1 for pressed and index 0 for
	 * normal.
	 */
	private Bitmap pressedBitmap;
	private Bitmap normalBitmap;
	private float dotSize;
	private LockCell[] indicators;
	private String cacheFolder;
	private boolean needsLayout;

	public PasswordLockModule(AnimContext ctx, AnimConfig cfg, XmlPullParser xml) {
		super(ctx, cfg, xml, 4);
		final String inputFolder = DisplayPathUtil.getPasswordLockFolder() + File.separator + "input";
		normalBitmap = ctx.loadBitmap(inputFolder, 0);
		pressedBitmap = ctx.loadBitmap(inputFolder, 1);
		initKeys();
		needsLayout = true;
	}

	private void initKeys() {
		// Needs at least ten key buttons and four indicator buttons, or List.get throws
		// IndexOutOfBoundsException.
		List<LockButton> buttons = getConfig().getKeyButtons();
		List<LockButton> indicatorButtons = getConfig().getIndicatorButtons();
		indicators = new LockCell[4];
		keys = new LockCell[10];
		for (int i = 0; i < indicators.length; i++) {
			LockCell cell = new LockCell(this);
			cell.button = indicatorButtons.get(i);
			indicators[i] = cell;
		}
		for (int i = 0; i < keys.length; i++) {
			LockCell cell = new LockCell(this);
			cell.button = buttons.get(i);
			keys[i] = cell;
		}
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// A config color of 0 counts as unset, for both text and shadow.
		if (getConfig().getTextColor() == 0) {
			textPaint.setColor(textColor);
		} else {
			textPaint.setColor(getConfig().getTextColor());
		}
		if (getConfig().getShadowColor() == 0) {
			textPaint.setShadowLayer(3f, 2, 2, shadowColor);
		} else {
			textPaint.setShadowLayer(3f, 2, 2, getConfig().getShadowColor());
		}
		layoutCells();
	}

	private void setKeyPressed(int x, int y, boolean pressed) {
		// Pressing marks only the first key that contains the point. Releasing clears every key
		// and ignores x and y.
		if (pressed) {
			for (int i = 0, len = keys.length; i < len; i++) {
				LockCell cell = keys[i];
				if (cell.bounds.contains(x, y)) {
					cell.selected = pressed;
					break;
				}
			}
		} else {
			for (int i = 0, len = keys.length; i < len; i++) {
				keys[i].selected = pressed;
			}
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Indicators fall back to the bitmaps loaded in the constructor, and keys fall back to the
		// base module defaults.
		for (LockCell cell : indicators) {
			Bitmap bmp;
			if (cell.selected) {
				bmp = cell.button.getPressedBitmap();
				if (bmp == null) {
					bmp = pressedBitmap;
				}
			} else {
				bmp = cell.button.getNormalBitmap();
				if (bmp == null) {
					bmp = normalBitmap;
				}
			}
			canvas.drawBitmap(bmp, null, cell.bounds, null);
		}
		for (LockCell cell : keys) {
			Bitmap bmp;
			if (cell.selected) {
				bmp = cell.button.getPressedBitmap();
				if (bmp == null) {
					bmp = getDefaultPressedBitmap();
				}
			} else {
				bmp = cell.button.getNormalBitmap();
				if (bmp == null) {
					bmp = getDefaultNormalBitmap();
				}
			}
			canvas.drawBitmap(bmp, null, cell.bounds, null);
			// textPos comes from layoutCells, which centers the label in its key.
			canvas.drawText(cell.button.getText(), cell.textPos[0], cell.textPos[1], textPaint);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#onTouchUp(java.lang.String)
	 */
	@Override
	public final void onTouchUp(String pkg) {
		setKeyPressed(0, 0, false);
		// A full code is cleared here, after onTouchDown has reported it, so the next press starts
		// a new code.
		if (input.length() == 4) {
			input = "";
			onPatternChanged(input);
			for (LockCell cell : indicators) {
				cell.selected = false;
			}
		}
		super.onTouchUp(pkg);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#onTouchDown(java.lang.String, int, int)
	 */
	@Override
	public final void onTouchDown(String pkg, int x, int y) {
		for (int i = 0, len = keys.length; i < len; i++) {
			LockCell cell = keys[i];
			if (cell.bounds.contains(x, y)) {
				// Key index i stands for digit (i + 1) % 10: keys 0 to 8 give 1 to 9 and key 9
				// gives 0. The dot at position input length minus one lights up.
				input += String.valueOf((i + 1) % 10);
				indicators[input.length() - 1].selected = true;
				break;
			}
		}
		setKeyPressed(x, y, true);
		// Only a complete four-digit code is reported; shorter input is not passed on.
		if (input.length() == 4) {
			onPatternChanged(input);
		}
		super.onTouchDown(pkg, x, y);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#onConfigChanged(java.lang.String, java.lang.String)
	 */
	@Override
	public final void onConfigChanged(String name, String value) {
		super.onConfigChanged(name, value);
		// The value "submit" rebuilds keys, indicators and text paint; any other value becomes the
		// cache folder reported by getResourceMap.
		if ("submit".equals(value)) {
			initKeys();
		} else {
			cacheFolder = value;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#onParse(org.xmlpull.v1.XmlPullParser)
	 */
	@Override
	protected final void onParse(XmlPullParser xml) {
		super.onParse(xml);
	}

	@Override
	public final void onLoad() {
		// The two indicator fallback bitmaps go through prepareBitmap before the base load step.
		prepareBitmap(normalBitmap);
		prepareBitmap(pressedBitmap);
		super.onLoad();
	}

	@Override
	public final HashMap getResourceMap() {

		HashMap resources = new HashMap();

		HashMap password_lock = new HashMap();
		password_lock.put("password_lock", null);
		if (cacheFolder != null) {
			password_lock.put("cache_folder", cacheFolder);
		}
		resources.put("password_lock", password_lock);

		HashMap unlock_music = new HashMap();
		unlock_music.put("unlock_music", getContext().getFolder("", "").getAbsolutePath() + "/unlock.mp3");
		resources.put("unlock_music", unlock_music);

		return resources;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#layoutCells()
	 */
	@Override
	protected final void layoutCells() {
		if (needsLayout) {
			final MyRect rect = getLockRect();
			final float width = rect.width(), height = rect.height();
			// The top 15 percent holds the dots, and keys must fit in the rest. Example for a 600
			// by 1000 rect: indicatorArea 150, keyArea 850, rowSpacing 16.875.
			final float indicatorArea = height * 0.15f;
			final float keyArea = height - indicatorArea;
			final float availableH = height - 0.1f * height;
			float gridMarginPercent = 0.75f;
			float marginPercent = 0.15f;
			float rowSpacing = availableH * marginPercent / 8;
			float offsetX;
			float gridHeight;
			// shrink the key grid until it fits below the indicator area
			while (true) {
				keySize = width * gridMarginPercent / 3;
				offsetX = (1f - gridMarginPercent) * width / 6;
				// On the first pass, keySize is 150, offsetX 25 and gridHeight 735, which fits
				// keyArea 850, so offsetY is 57.5.
				gridHeight = 8 * rowSpacing + keySize * 4;
				if (!(gridHeight > keyArea)) {
					break;
				}
				// Each pass shrinks the keys by two percent of the width.
				gridMarginPercent -= 0.02f;
			}
			float offsetY = (height - gridHeight - indicatorArea) / 2;
			// Labels are 40 percent of the key size, 60 in the example.
			final float textSize = keySize * 0.4f;
			textPaint.setTextSize(textSize);
			// Dots are 30 percent of the indicator area. In the example, dotSize is 45, spaceX 30
			// and dotOffsetX 90, so dot i starts 120 + 105 * i right of rect.left, and the four
			// dots span 120 to 480, centered in 600.
			dotSize = indicatorArea * 0.3f;
			float dotOffsetY = (indicatorArea - dotSize) / 2;
			float spaceX = width * 0.05f;
			float dotOffsetX = (width - dotSize * 4 - spaceX * 8) / 2;

			for (int i = 0, len = indicators.length; i < len; i++) {
				LockCell cell = indicators[i];
				float left = rect.left + dotOffsetX + spaceX + i * (dotSize + spaceX * 2);
				float top = rect.top + dotOffsetY + offsetY;
				cell.bounds.set(left, top, left + dotSize, top + dotSize);
			}

			for (int i = 0, len = keys.length; i < len; i++) {
				LockCell cell = keys[i];
				// Keys fill four rows of three, with row i / 3. In the example, the columns start
				// 25, 225 and 425 right of rect.left, leaving 25 on each side.
				float left, top = rect.top + indicatorArea + rowSpacing + i / 3
						* (keySize + rowSpacing * 2) + offsetY;
				if (i < (len - 1)) {
					left = rect.left + offsetX + i % 3 * (keySize + offsetX * 2);
				} else {
					// the last key sits in the middle column
					left = rect.left + offsetX + (keySize + offsetX * 2);
				}
				cell.bounds.set(left, top, left + keySize, top + keySize);
				float textX = cell.bounds.left + keySize / 2;
				Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
				// Since ascent is negative, textY works out to the cell center plus half of
				// (-ascent - descent). That puts the middle of the ascent-to-descent box on the
				// cell center.
				float baseY = cell.bounds.top + cell.bounds.height() / 2 - fontMetrics.descent;
				float textY = baseY + (fontMetrics.descent - fontMetrics.ascent) / 2;
				cell.textPos[0] = textX;
				cell.textPos[1] = textY;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#getButtonFolder()
	 */
	@Override
	protected final String getButtonFolder() {
		return DisplayPathUtil.getPasswordLockFolder() + File.separator + "btn";
	}
}
