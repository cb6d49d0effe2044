/*
 * Draws a three-by-three grid of lock cells and turns a touch drag across them into a string of
 * cell indices. onTouchDown resets the module and starts a stroke. onTouchMove adds each newly
 * entered cell and reports the whole string through onPatternChanged. onTouchUp hides the trailing
 * line and recolors the path. Selection state lives in the cells, path, lastCell and
 * lastCellCenter, which reset clears together; layoutCells fixes cell bounds and stroke width from
 * the lock rectangle, and onDraw paints cells, path and trailing line.
 */
package com.fentalix.screensaver.view.saver.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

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

public class NineLockModule extends BaseLockModule {

	private LockCell[] cells;
	/**
	 * Cell selected most recently; selectCell draws from it and checks the cell halfway to the new
	 * one. It is null at the start of a stroke.
	 */
	private LockCell lastCell;
	/**
	 * Selected cell indices in selection order, one digit each from 0 to 8, numbered row by row.
	 */
	private String pattern = "";
	private float cellSize;
	private Path path;
	private Paint paint;
	private int defaultColor = Color.parseColor("#8847c9df");
	private PointF touchPoint;
	/**
	 * The value (-1, -1) means no trailing line is drawn; onDraw tests for this sentinel.
	 */
	private PointF lastCellCenter;
	private String cacheFolder;
	private boolean needsLayout;

	public NineLockModule(AnimContext ctx, AnimConfig cfg, XmlPullParser xml) {
		super(ctx, cfg, xml, 2);
		initCells();
		touchPoint = new PointF(-1, -1);
		lastCellCenter = new PointF(-1, -1);
		needsLayout = true;
	}

	private void initCells() {
		// Needs at least nine key buttons, or List.get throws IndexOutOfBoundsException.
		List<LockButton> buttons = getConfig().getKeyButtons();
		cells = new LockCell[9];
		for (int i = 0; i < cells.length; i++) {
			LockCell cell = new LockCell(this);
			cell.button = buttons.get(i);
			cells[i] = cell;
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		// A config line color of 0 counts as unset and falls back to defaultColor.
		if (getConfig().getLineColor() == 0) {
			paint.setColor(defaultColor);
		} else {
			paint.setColor(getConfig().getLineColor());
		}

		layoutCells();
	}

	private static final float PATH_WIDTH_COEFFICIENT = 0.08f;

	private void selectCell(LockCell cell) {
		cell.selected = true;
		float centerX = cell.bounds.centerX();
		float centerY = cell.bounds.centerY();
		// a cell lying between the previous and the new cell is selected as well
		RectF mid = null;
		if (lastCell != null) {
			// Only a cell whose center lies within 10 pixels of the midpoint counts. Going from
			// cell 0 to cell 2 in one row hits the center of cell 1; going from cell 0 to cell 5
			// hits no center. The middle index is appended here, before the caller appends the new
			// cell's index, so the string keeps crossing order.
			float midX = (lastCell.bounds.centerX() + centerX) / 2;
			float midY = (lastCell.bounds.centerY() + centerY) / 2;
			mid = new RectF(midX - 10, midY - 10, midX + 10, midY + 10);
		}
		if (mid != null) {
			for (int i = 0; i < cells.length; i++) {
				LockCell other = cells[i];
				if (!other.selected) {
					if (mid.contains(other.bounds.centerX(), other.bounds.centerY())) {
						other.selected = true;
						pattern += i;
					}
				}
			}
		}
		// The first cell of a stroke starts the path, and later cells extend it with straight
		// segments between centers.
		if (path == null) {
			path = new Path();
			path.moveTo(centerX, centerY);
		} else {
			path.lineTo(centerX, centerY);
		}
		lastCellCenter.set(centerX, centerY);
		lastCell = cell;
	}

	private void selectCellAt(int x, int y) {
		touchPoint.set(x, y);
		for (int i = 0, len = cells.length; i < len; i++) {
			LockCell cell = cells[i];
			if (!cell.selected) {
				// Each unselected cell under the point is selected, and its index follows any
				// midway index that selectCell added.
				if (cell.bounds.contains(x, y)) {
					selectCell(cell);
					pattern += i;
				}
			}
		}
	}

	@Override
	public final void onTouchMove(int x, int y) {
		super.onTouchMove(x, y);
		selectCellAt(x, y);
		// The full pattern is reported on every move, even when no new cell was entered.
		onPatternChanged(pattern);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected final void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		for (LockCell cell : cells) {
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
			// A null source rectangle scales the whole bitmap into the cell bounds.
			canvas.drawBitmap(bmp, null, cell.bounds, null);
		}

		if (path != null) {
			canvas.drawPath(path, paint);
		}

		// Draws from the last selected cell to the finger, only while a stroke is active.
		if (!lastCellCenter.equals(-1, -1)) {
			canvas.drawLine(lastCellCenter.x, lastCellCenter.y, touchPoint.x, touchPoint.y, paint);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#onTouchUp(java.lang.String)
	 */
	@Override
	public final void onTouchUp(String pkg) {
		// Only the path stays visible after release, drawn in a second fixed color until the next
		// reset.
		lastCellCenter.set(-1, -1);
		defaultColor = Color.parseColor("#882890a2");
		paint.setColor(defaultColor);
		super.onTouchUp(pkg);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#onTouchDown(java.lang.String, int, int)
	 */
	@Override
	public final void onTouchDown(String pkg, int x, int y) {
		super.onTouchDown(pkg, x, y);
		// Each new touch clears the previous pattern before selecting the cell under the finger.
		reset();
		selectCellAt(x, y);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#onConfigChanged(java.lang.String, java.lang.String)
	 */
	@Override
	public final void onConfigChanged(String name, String value) {
		super.onConfigChanged(name, value);
		// The value "submit" rebuilds the cells, rereading buttons and line color. Any other value
		// becomes the cache folder reported by getResourceMap.
		if ("submit".equals(value)) {
			initCells();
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
	public final HashMap getResourceMap() {

		HashMap resources = new HashMap();

		HashMap nine_lock = new HashMap();
		nine_lock.put("nine_lock", null);
		// cache_folder appears only after onConfigChanged stored a value other than "submit".
		if (cacheFolder != null) {
			nine_lock.put("cache_folder", cacheFolder);
		}
		resources.put("nine_lock", nine_lock);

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
			float gridMarginPercent = 0.75f;
			float marginPercent = 0.2f;
			// Example: a 600 by 800 rect gives spacing 20 and, on the first pass, cellSize 150 and
			// gridHeight 570, which fits, so offsetY is 115.
			final float spacing = marginPercent * width / 6;
			float gridHeight;
			// shrink the grid until it fits into the available height
			while (true) {
				cellSize = width * gridMarginPercent / 3;
				gridHeight = spacing * 6 + cellSize * 3;
				if (!(gridHeight > height)) {
					break;
				}
				// Each pass shrinks the cells by two percent of the width.
				gridMarginPercent -= 0.02f;
			}
			float offsetX = 0;
			float offsetY = (height - gridHeight) / 2;
			for (int i = 0, len = cells.length; i < len; i++) {
				LockCell cell = cells[i];
				// Cells run row by row: column i % 3 and row i / 3, each step one cell plus two
				// spacings. With the numbers above, cell 4 starts 210 right of rect.left and 325
				// below rect.top.
				float left = rect.left + offsetX + spacing + i % 3
						* (cellSize + spacing * 2);
				float top = rect.top + offsetY + spacing + i / 3
						* (cellSize + spacing * 2);
				cell.bounds.set(left, top, left + cellSize, top + cellSize);
			}
			// The stroke is 8 percent of the cell size, 12 for a 150 cell.
			paint.setStrokeWidth(cellSize * PATH_WIDTH_COEFFICIENT);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#getButtonFolder()
	 */
	@Override
	protected final String getButtonFolder() {
		return DisplayPathUtil.getNineLockFolder() + File.separator + "btn";
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fentalix.view.tools.anim.modules.BaseLockModule#reset()
	 */
	@Override
	public final void reset() {
		for (LockCell cell : cells) {
			if (cell.selected) {
				cell.selected = false;
			}
		}
		// Restores the config color or the first default, undoing the color set on touch up.
		if (getConfig().getLineColor() == 0) {
			defaultColor = Color.parseColor("#8847c9df");
			paint.setColor(defaultColor);
		} else {
			paint.setColor(getConfig().getLineColor());
		}
		lastCellCenter.set(-1, -1);
		touchPoint.set(-1, -1);
		lastCell = null;
		path = null;
		pattern = "";
		// Listeners see the empty pattern as soon as it is cleared.
		onPatternChanged(pattern);
	}
}
