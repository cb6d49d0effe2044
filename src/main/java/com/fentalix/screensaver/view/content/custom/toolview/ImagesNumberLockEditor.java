/*
 * Edits a ten-key picture lock. Each digit key shows a user picture clipped to a mask and framed
 * by an outline, and four tip slots sit below the keys. getContentView must run first, because it
 * creates the DiyResourceManager that the other methods read. layoutViews then binds and draws the
 * key and tip views, and refresh redraws them later. startScreenshot launches ScreenshotActivity
 * and registers EditPhotoReceiver, which stores the saved path in the manager, redraws the
 * affected keys and unregisters itself.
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
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.controler.content.editor.parts.PartOutLine;
import com.fentalix.screensaver.view.content.activity.edit.EditLockActivity;
import com.fentalix.screensaver.view.content.custom.diy.DiyResourceManager;
import com.fentalix.screensaver.view.content.custom.diy.ItemSelectCallback;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.screensaver.view.content.userdefind.activity.ScreenshotActivity;
import com.fentalix.tool.ResourceUtil;

import java.io.File;

public class ImagesNumberLockEditor extends LockEditor {
	/**
	 * Every constructor call sets this, so getInstance returns the most recently created editor,
	 * or null before any exists.
	 */
	private static ImagesNumberLockEditor instance;
    private PasswordContourView contourView;
    private ViewGroup rootView;
    protected DiyResourceManager contentManager;
    private Bitmap transparentBg;
    /**
     * layoutViews fills this by index row * 3 + col. updateNumberImage and refreshAllNumbers read
     * it, so they must not run before layoutViews.
     */
    private ImageView[] numberImages = new ImageView[10];
    private ImageView[] tipImages = new ImageView[4];	
    
    // 图片的保存路径
	String saveLocation;
	/**
	 * Key index set by startScreenshot. The receiver's "one" branch writes saveLocation into this
	 * slot only.
	 */
	int selectedNumber;
	/**
	 * Non-null only while a screenshot result is awaited. startScreenshot registers it, and the
	 * receiver or recycle unregisters it and clears the field.
	 */
	EditPhotoReceiver photoReceiver;
	
    public ImagesNumberLockEditor(ItemInfo item, ItemSelectCallback itemSelectCb, Context context) {
        super(item, itemSelectCb, context);
        instance = this;
    }

	public static ImagesNumberLockEditor getInstance() {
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

	protected boolean isPreviewable() {
		return true;
	}

	protected int getLayoutId() {
		return ResourceUtil.getLayoutRes(getContext(), "layout_editdiy_number");
	}
	
	/**
	 * Opens EditLockActivity in "number" mode instead of building an inline view, so it returns
	 * null. FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
	 */
	@Override
	public final View createView() {
		Intent intent = new Intent(getContext(), EditLockActivity.class);
		intent.putExtra("edit_type", "number");
		getContext().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		
		return null;
	}
	
	/**
	 * Replaces the outline thumbnail with a running loading animation while
	 * ImagesNumberLockCallback waits for the download. The loading view's background must be an
	 * AnimationDrawable, and contentManager must already exist.
	 */
	protected final void playAnimation(OutlineViewHolder holder, PartOutLine outline) {
		ImageView front = holder.loadingView;
		ImageView back = holder.outlineView;
		AnimationDrawable frontAnim = (AnimationDrawable) front.getBackground();
		frontAnim.start();
		front.setVisibility(View.VISIBLE);
		back.setVisibility(View.GONE);
		contentManager.downloadOutline(outline, new ImagesNumberLockCallback(this, frontAnim, front, back));
	}
	
	/**
	 * Builds the manager and view tree once, and later calls return the same rootView. The outline
	 * picker is optional in this layout, hence the null check.
	 */
	public final View getContentView() {
		if(rootView == null) {
			contentManager = DiyResourceManager.getInstance(getContext(), 1, this);
			contentManager.reloadConfig();
			
			rootView = (ViewGroup) View.inflate(getContext(), getLayoutId(), null);
			
			contourView = (PasswordContourView) rootView.findViewById(ResourceUtil.getIdRes(getContext(), "select_outline"));			
			if(contourView != null) {
				contourView.setListener(new NumberOutlineSelectListener(this));
			}
		}
		
		return rootView;
	}

	/**
	 * Scales each axis on its own to exactly newWidth x newHeight, so aspect ratio is not kept.
	 * For example, 334x500 to 167x167 uses factors 0.5 and 0.334. A null bitmap is returned as
	 * null.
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
	 * Composes one key at 167x167 from the slot's picture, or from the shared transparent
	 * background when the slot has none.
	 */
	final void updateNumberImage(int index) {
		ImageView view = numberImages[index];
		Bitmap bg = contentManager.getPictureAt(index);
		if(bg == null) {
			bg = getTransparentBg();
		}
		Resources res = getContext().getResources();
		PartOutLine partOutline = contentManager.getOutline();
		Bitmap outLine = null;
		// A missing or blank path falls back to the bundled default drawable. The mask below
		// follows the same rule.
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

		// Canvas can only draw into a mutable bitmap, so the drawing target is copied as ARGB_8888
		// when needed.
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
		// SRC_IN keeps picture pixels only where the mask is opaque, so the picture takes the
		// mask's shape. The outline is then drawn over it unclipped.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bg, 0, 0, paint);

		Canvas canvas2 = new Canvas(showPictureMask);
		canvas2.drawBitmap(outLine, 0, 0, null);
		
		view.setBackgroundDrawable(new BitmapDrawable(res, showPictureMask));
	}

	/**
	 * Registers the receiver only when none is pending, so repeated requests do not stack
	 * receivers. The file is the diy directory plus the key index, e.g. key 3 gives dir/3.png. The
	 * request carries "number" = "more", the value the receiver's batch branch handles.
	 */
	static void startScreenshot(ImagesNumberLockEditor editor, int number) {
		if (editor.photoReceiver == null) {
			editor.photoReceiver = new EditPhotoReceiver(editor);
			editor.getContext().registerReceiver(editor.photoReceiver,
					new IntentFilter("com.fentalix.screensaver.view.content.userdefind.screenshot.finished"));
		}
		editor.saveLocation = String.valueOf(editor.contentManager.getDiyDirectory()) + File.separator + number + ".png";
		editor.selectedNumber = number;
		Intent intent = new Intent();
		intent.setClass(editor.getContext(), ScreenshotActivity.class);
		intent.putExtra("number", "more");
		intent.putExtra("save_location", editor.saveLocation);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		editor.getContext().startActivity(intent);
	}

	/**
	 * parent must contain the keyboard and tipboard layouts, and the tipboard must have at least
	 * four children. contentManager must already exist.
	 */
	@SuppressWarnings("deprecation")
	public void layoutViews(ViewGroup parent, int keypadW, int keypadH) {
		// 数字按键所在区域的View
		LinearLayout keyboard = (LinearLayout) parent.findViewById(ResourceUtil.getIdRes(getContext(), "keyboard"));
		// 底部提示按钮盘
		LinearLayout tipBoard = (LinearLayout) parent.findViewById(ResourceUtil.getIdRes(getContext(), "tipboard"));

		for (int i = 0; i < 4; i++) {
			tipImages[i] = (ImageView) tipBoard.getChildAt(i);
		}
		loadTipImages();

		// For a 720 x 1000 keypad: unitHeight = 645. padding = 24, because keypadW / 30 is an
		// integer division and the added 0.5 is truncated away. imgMarginH = 12.
		int unitHeight = (int) (keypadH * 0.8608695F * 0.8333333F * 0.9F);
		int padding = (int) (keypadW / 30 + 0.5);
		float xPercent = 0.75f;
		int imgMarginH = (int) (unitHeight * 0.15f / 8);
		int imgW;
		int imgMarginW;
		// 逐步减小按键所占宽度比例，直到四行按键连同上下边距能放进区域高度
		while (true) {
			imgW = (int) ((keypadW - padding * 2) * xPercent / 3);
			imgMarginW = (int) ((keypadW - (padding << 1)) * (1.0f - xPercent) / 8);
			// The left side is four rows of keys, each with top and bottom margins (imgMarginH *
			// 8). With the numbers above, xPercent falls from 0.75 to about 0.61. There imgW =
			// 136, and 96 + 544 = 640 <= 645, with imgMarginW = 32.
			if ((imgMarginH << 2 << 1) + (imgW << 2) <= unitHeight) {
				break;
			}
			xPercent -= 0.02f;
		}

		for (int row = 0, r = keyboard.getChildCount(); row < r; row++) {
			LinearLayout keyRow = (LinearLayout) keyboard.getChildAt(row);
			for (int col = 0, c = keyRow.getChildCount(); col < c; col++) {
				ImageView view = (ImageView) keyRow.getChildAt(col);
				// Keys are numbered row-major in threes, so row 3 column 0 is 9. The keyboard
				// layout must therefore yield only indices 0 to 9.
				int num = row * 3 + col;
				numberImages[num] = view;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						imgW, imgW);
				
				params.setMargins(imgMarginW, imgMarginH, imgMarginW, imgMarginH);
				view.setLayoutParams(params);
				view.setOnClickListener(new NumberClickListener(this, num));
				updateNumberImage(num);
			}
		}
	}

	/**
	 * Uses the outline's un-input image, or the default tipkey drawable, as the background of all
	 * four tips. The four tips share one Bitmap, and tipImages must already be filled by
	 * layoutViews.
	 */
	private void loadTipImages() {
		PartOutLine partOutline = contentManager.getOutline();
		Bitmap tipBg = null;
		if (partOutline != null && partOutline.getUnInputImage() != null
				&& !"".equals(partOutline.getUnInputImage())) {
			tipBg = BitmapFactory.decodeFile(partOutline.getUnInputImage());
		} else {
			tipBg = BitmapFactory.decodeResource(getContext().getResources(),
					ResourceUtil.getDrawableRes(getContext(), "lock_password_tipkey_default"));
		}

		for (int i = 0; i < 4; i++) {
			tipImages[i].setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), tipBg));
		}
	}

	final void refreshAllNumbers() {
		for(int i = 0; i < 10; i++) {
			updateNumberImage(i);
		}
	}
	
	public final void refresh() {
		loadTipImages();
		refreshAllNumbers();
	}
	
	/**
	 * Decoded lazily once and shared by every key that has no picture.
	 */
	protected Bitmap getTransparentBg() {
		if(transparentBg == null) {
			transparentBg = BitmapFactory.decodeResource(getContext().getResources(), ResourceUtil.getDrawableRes(getContext(),
					"lock_password_editmode_transparent_bg"));
		}
		return transparentBg;
	}
	
	/**
	 * Frees the cached transparent bitmap and unregisters a receiver still waiting for a
	 * screenshot.
	 */
	@Override
	public void recycle() {
		if(transparentBg != null && !transparentBg.isRecycled())
			transparentBg.recycle();
		if(photoReceiver != null) {
			getContext().unregisterReceiver(photoReceiver);
			photoReceiver = null;
		}
	}

	static final class EditPhotoReceiver extends BroadcastReceiver {

		private ImagesNumberLockEditor editor;

		EditPhotoReceiver(ImagesNumberLockEditor editor) {
			this.editor = editor;
		}

		/**
		 * Reads the broadcast's "number" extra. "more" puts the same path into all ten slots,
		 * "one" puts it only into selectedNumber, and any other value changes nothing. The
		 * receiver then always unregisters itself and clears the field, so the next request
		 * registers afresh.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String startMode = intent.getStringExtra("number");
			// 批量换图
			if("more".equals(startMode)) {
				for(int i = 0; i < 10; i++) {
					editor.contentManager.setPicturePath(i, editor.saveLocation);
				}
				editor.refreshAllNumbers();
			} 
			// 单张换图
			else if("one".equals(startMode)) {
				editor.contentManager.setPicturePath(editor.selectedNumber, editor.saveLocation);
				editor.updateNumberImage(editor.selectedNumber);
			}

			if(editor.photoReceiver != null) {
				editor.getContext().unregisterReceiver(editor.photoReceiver);
				editor.photoReceiver = null;
			}
		}

	}
}
