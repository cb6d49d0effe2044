/*
 * Edits a nine-cell pattern lock. Each cell shows a picture clipped to a mask and framed by an
 * outline, and the screen also offers track colour and outline pickers. getContentView must run
 * first: it decodes the fallback backgrounds, creates the DiyResourceManager and defers cell
 * layout to a pre-draw listener. startNormalScreenshot saves nor.png for cells 3, 4, 6 and 7, and
 * startPressScreenshot saves press.png for cells 0, 1, 2, 5 and 8. EditPhotoReceiver applies
 * either result, and recycle frees the bitmaps and any pending receiver.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.controler.content.editor.parts.PartOutLine;
import com.fentalix.screensaver.view.content.activity.edit.EditLockActivity;
import com.fentalix.screensaver.view.content.custom.diy.DiyResourceManager;
import com.fentalix.screensaver.view.content.custom.diy.ItemSelectCallback;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.screensaver.view.content.userdefind.activity.ScreenshotActivity;
import com.fentalix.screensaver.view.content.userdefind.view.ColorChoiceView;
import com.fentalix.tool.ResourceUtil;

import java.io.File;

public final class NineLockViewEditor extends LockEditor {
	/**
	 * Each constructor call sets this, so getInstance returns the latest editor, or null before
	 * any exists.
	 */
	private static NineLockViewEditor instance;

	protected DiyResourceManager contentManager;

	private PasswordContourView contourView;
	
	/**
	 * Not filled in this file. Every index 0 to 8 must hold a view before updateNumberImage or
	 * refreshAllNumbers runs.
	 */
	ImageView[] numberImages = new ImageView[9];

	private Bitmap baseBg,
	// 透明的背景
			transparentBg;

	EditNineLockBg keyboard;

	LinearLayout rootView;
	
	int cellSize;
	/**
	 * Set true by startNormalScreenshot and false by startPressScreenshot. The receiver uses it to
	 * pick the file and the cells that take it.
	 */
	boolean usePressImage;
	EditPhotoReceiver photoReceiver;

	public NineLockViewEditor(ItemInfo item, ItemSelectCallback itemSelectCb,
			Context context) {
		super(item, itemSelectCb, context);
		instance = this;
	}

	public static NineLockViewEditor getInstance() {
		return instance;
	}

	@Override
	public final int getSlotCount() {
		return 600;
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}

	/**
	 * Stretches each axis to exactly the target size, ignoring aspect ratio. A null bitmap is
	 * returned as null.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, double newWidth,
			double newHeight) {
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Matrix matrix = new Matrix();
			matrix.postScale((float) (newWidth / width),
					(float) (newHeight / height));
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
		}

		return bitmap;
	}

	/**
	 * Composites like the number editor. A cell without a picture falls back to transparentBg for
	 * cells 0 and 3 and to baseBg for the rest. Both bitmaps come from getContentView.
	 */
	final void updateNumberImage(int index) {
		ImageView view = numberImages[index];
		Bitmap bg = contentManager.getPictureAt(index);
		if(bg == null) {
			if ( index == 0 || index == 3 ) {
				bg = transparentBg;
			} else {
				bg = baseBg;
			}
			
		}
		Resources res = getContext().getResources();
		PartOutLine partOutline = contentManager.getOutline();
		Bitmap outLine = null;
		if (partOutline != null && partOutline.getPictureOutLineMask() != null
				&& !"".equals(partOutline.getPictureOutLineMask())) {
			outLine = BitmapFactory.decodeFile(partOutline
					.getPictureOutLineMask());
		} else {
			outLine = BitmapFactory.decodeResource(getContext().getResources(),
					ResourceUtil.getDrawableRes(getContext(), "lock_outline_default"));
		}

		Bitmap showPictureMask = null;
		if (partOutline != null && partOutline.getShowPictureMask() != null
				&& !"".equals(partOutline.getShowPictureMask())) {
			showPictureMask = BitmapFactory.decodeFile(partOutline
					.getShowPictureMask());
		} else {
			showPictureMask = BitmapFactory.decodeResource(getContext()
					.getResources(), ResourceUtil.getDrawableRes(getContext(),
					"lock_mask_default"));
		}
		double width = 167.0;
		double height = 167.0;

		bg = scaleBitmap(bg, width, height);

		showPictureMask = scaleBitmap(showPictureMask, width, height);
		outLine = scaleBitmap(outLine, width, height);

		// Canvas needs a mutable target, hence the ARGB_8888 copies.
		if (!showPictureMask.isMutable()) {
			showPictureMask = showPictureMask.copy(Bitmap.Config.ARGB_8888, true);
		}
		if (!bg.isMutable()) {
			bg = bg.copy(Bitmap.Config.ARGB_8888, true);
		}
		if (!outLine.isMutable()) {
			outLine = outLine.copy(Bitmap.Config.ARGB_8888, true);
		}

		Canvas canvas = new Canvas(showPictureMask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// SRC_IN shapes the picture by the mask's alpha. The outline is drawn on top afterwards.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bg, 0, 0, paint);

		Canvas canvas2 = new Canvas(showPictureMask);
		canvas2.drawBitmap(outLine, 0, 0, null);
		
		view.setBackgroundDrawable(new BitmapDrawable(res, showPictureMask));
	}

	static void refreshAllNumbers(NineLockViewEditor editor) {
		for (int i = 0; i < 9; i++) {
			editor.updateNumberImage(i);
		}
	}

	/**
	 * Asks ScreenshotActivity for one picture saved to press.png. usePressImage = false routes it
	 * to cells 0, 1, 2, 5 and 8. The receiver is registered only if none is pending.
	 */
	static void startPressScreenshot(NineLockViewEditor editor) {
		if (editor.photoReceiver == null) {
			editor.photoReceiver = new EditPhotoReceiver(editor);
			editor.getContext().registerReceiver(editor.photoReceiver,
					new IntentFilter("com.fentalix.screensaver.view.content.userdefind.screenshot.finished"));
		}
		editor.usePressImage = false;
		Intent intent = new Intent();
		intent.setClass(editor.getContext(), ScreenshotActivity.class);
		intent.putExtra("number", "one");
		intent.putExtra("save_location", editor.getPressPath());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		editor.getContext().startActivity(intent);
	}

	/**
	 * Mirror of startPressScreenshot that saves to nor.png and sets usePressImage = true, so cells
	 * 3, 4, 6 and 7 take the result.
	 */
	static void startNormalScreenshot(NineLockViewEditor editor) {
		if (editor.photoReceiver == null) {
			editor.photoReceiver = new EditPhotoReceiver(editor);
			editor.getContext().registerReceiver(editor.photoReceiver,
					new IntentFilter("com.fentalix.screensaver.view.content.userdefind.screenshot.finished"));
		}
		editor.usePressImage = true;
		Intent intent = new Intent();
		intent.setClass(editor.getContext(), ScreenshotActivity.class);
		intent.putExtra("number", "one");
		intent.putExtra("save_location", editor.getNorPath());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		editor.getContext().startActivity(intent);
	}

	/**
	 * Fixed file names, so every request of one kind reuses the same path.
	 */
	final String getNorPath() {
		return contentManager.getDiyDirectory() + File.separator + "nor.png";
	}
	
	final String getPressPath() {
		return contentManager.getDiyDirectory() + File.separator + "press.png";
	}

	/**
	 * Shows the running loading animation in place of the outline while NineLockCallback awaits
	 * the download. The loading view's background must be an AnimationDrawable.
	 */
	protected final void playAnimation(OutlineViewHolder holder, PartOutLine outline) {
		ImageView front = holder.loadingView;
		ImageView back = holder.outlineView;
		AnimationDrawable frontAnim = (AnimationDrawable) front
				.getBackground();
		frontAnim.start();
		front.setVisibility(View.VISIBLE);
		back.setVisibility(View.GONE);
		contentManager.downloadOutline(outline, new NineLockCallback(
				this, frontAnim, front, back));
	}

	/**
	 * Opens EditLockActivity in "nine" mode and builds no inline view.
	 */
	@Override
	public final View createView() {
		Intent intent = new Intent(getContext(), EditLockActivity.class);
		intent.putExtra("edit_type", "nine");
		getContext().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return null;
	}

	/**
	 * Builds everything once, and later calls return the same rootView.
	 */
	public final View getContentView() {
		if (rootView == null) {
			transparentBg = BitmapFactory.decodeResource(getContext()
					.getResources(), ResourceUtil.getDrawableRes(getContext(),
					"lock_password_editmode_transparent_bg"));
			baseBg = BitmapFactory.decodeResource(
					getContext().getResources(), ResourceUtil.getDrawableRes(
							getContext(), "lock_password_editmode_base_bg"));

			contentManager = DiyResourceManager.getInstance(getContext(),
					0, this);
			contentManager.reloadConfig();
			rootView = (LinearLayout) LayoutInflater.from(getContext())
					.inflate(
							ResourceUtil.getLayoutRes(getContext(),
									"layout_editdiy_nine"), null);
			keyboard = (EditNineLockBg) rootView.findViewById(ResourceUtil
					.getIdRes(getContext(), "keyboard"));
			ViewTreeObserver treeObserver = keyboard.getViewTreeObserver();
			// The listener runs before the keyboard's next draw, by which time layout has given it
			// a size.
			treeObserver.addOnPreDrawListener(new NineLockLayoutListener(this));

			// toHexString gives an eight-digit string for a colour whose top hex digit is
			// non-zero. substring(2) then drops the alpha digits, e.g. 0x88FF0000 becomes
			// "ff0000", shown opaque.
			int trackColor = Color.parseColor("#"
					+ Integer.toHexString(contentManager.getConfig().getTrackColor())
							.substring(2));
			ColorChoiceView colorChoice = (ColorChoiceView) rootView.findViewById(ResourceUtil.getIdRes(
					getContext(), "track_color_pick"));
			colorChoice.setBorderColor(Color.WHITE);
			colorChoice.setColumnCount(5);
			colorChoice.setup(trackColor, new TrackColorCallback(this), "轨迹颜色");

			
			// The layout must contain both select_outline and track_color_pick; neither lookup is
			// null-checked.
			contourView = (PasswordContourView) rootView
					.findViewById(ResourceUtil.getIdRes(getContext(),
							"select_outline"));
			contourView.setListener(new NineOutlineSelectListener(this));
			
		}
		return rootView;
	}

	/**
	 * Replaces the alpha with 0x88, e.g. 0xFF00FF00 gives "#8800ff00". The task is then posted to
	 * the content view's UI-thread queue. getContentView builds the view first if it does not
	 * exist yet.
	 */
	public final void updateTrackColor(int pickedColor) {
		final int trackColor = Color.parseColor("#88"
				+ Integer.toHexString(pickedColor).substring(2));
		getContentView().post(new TrackColorTask(this, trackColor));
	}

	@Override
	public final void recycle() {
		if(baseBg != null && !baseBg.isRecycled())
			baseBg.recycle();
		if(transparentBg != null && !transparentBg.isRecycled())
			transparentBg.recycle();
		if(photoReceiver != null) {
			getContext().unregisterReceiver(photoReceiver);
			photoReceiver = null;
		}
	}

	static final class EditPhotoReceiver extends BroadcastReceiver {

		private NineLockViewEditor editor;

		EditPhotoReceiver(NineLockViewEditor editor) {
			this.editor = editor;
		}

		/**
		 * Ignores the broadcast's extras and trusts usePressImage from the last request. The two
		 * branches together cover all nine cells. Afterwards the receiver unregisters itself so
		 * the next request registers a new one.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if(editor.usePressImage) {
				String path = editor.getNorPath();
				editor.contentManager.setPicturePath(3, path);
				editor.contentManager.setPicturePath(4, path);
				editor.contentManager.setPicturePath(6, path);
				editor.contentManager.setPicturePath(7, path);
				editor.updateNumberImage(3);
				editor.updateNumberImage(4);
				editor.updateNumberImage(6);
				editor.updateNumberImage(7);
			} else {
				String path = editor.getPressPath();
				editor.contentManager.setPicturePath(0, path);
				editor.contentManager.setPicturePath(1, path);
				editor.contentManager.setPicturePath(2, path);
				editor.contentManager.setPicturePath(5, path);
				editor.contentManager.setPicturePath(8, path);
				editor.updateNumberImage(0);
				editor.updateNumberImage(1);
				editor.updateNumberImage(2);
				editor.updateNumberImage(5);
				editor.updateNumberImage(8);
			}

			if(editor.photoReceiver != null) {
				editor.getContext().unregisterReceiver(editor.photoReceiver);
				editor.photoReceiver = null;
			}
		}

	}
}
