/*
 * Builds and saves the DIY lock-screen skin. Callers fill a DiyConfig through the setters
 * (pictures, button chars, colors, outline), then save() renders the button images, writes
 * cfg.json and notifies the LockEditor. Mode 0 produces the nine-grid pattern skin with one normal
 * and one pressed image; any other mode produces a number pad with ten digit buttons and two tip
 * images. One instance is shared through getInstance and is rebuilt when the mode changes; save()
 * clears it so the next call starts from a fresh config. Outline downloads go through
 * OutlineDownloadListener, which writes the unpacked image paths back into config.outline and
 * refreshes the MaskCache.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;

import com.fentalix.controler.tools.extend.ResultCallback;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.editor.parts.PartOutLine;
import com.fentalix.screensaver.controler.tools.FileLoader;
import com.fentalix.screensaver.view.content.custom.toolview.LockEditor;
import com.fentalix.screensaver.view.content.userdefind.mask.MaskCache;
import com.fentalix.screensaver.view.tools.DisplayPathUtil;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class DiyResourceManager {
	
	Context context;
	
	/**
	 * Holds every editable setting. reloadConfig replaces it and save() writes it out.
	 */
	DiyConfig config;
	
	private LockEditor toolView;
	
	/**
	 * Static so that getInstance can compare the requested mode with the one the current instance
	 * was built for; 0 selects the nine-grid layout.
	 */
	private static  int mode = 0;
	
	private static DiyResourceManager instance;

	/**
	 * Bound to the looper of the thread that constructs the manager. The outline download listener
	 * posts its failure toasts through it.
	 */
	Handler handler = new Handler();

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param mode
	 * @param lockEditor
	 */
	private DiyResourceManager(Context context, int mode, LockEditor lockEditor) {
		this.context = context;
		toolView = lockEditor;
		config = new DiyConfig(mode);
		// 根据配置文件确定mask还是默认
		if (config.outline != null) {
			// Whatever is decoded here replaces the shared mask. An unreadable file yields a null
			// mask, because decodeFile returns null when it cannot decode.
			MaskCache.getInstance().setMask(
					BitmapFactory.decodeFile(config.outline.getShowPictureMask()));
		} else {
			MaskCache.getInstance().setMask(
					BitmapFactory.decodeResource(context.getResources(),
							ResourceUtil.getDrawableId(context, "lock_mask_default")));
		}
	}

	/**
	 * Decodes the picture stored for slot i, or returns null when that slot is empty. An index
	 * outside picturePaths throws.
	 */
	public Bitmap getPictureAt(int i) {
		String s = config.picturePaths[i];
		if (s != null) {
			return BitmapFactory.decodeFile(s);
		} else {
			return null;
		}
	}

	/**
	 * Clips the background to the outline's show-picture mask and lays the outline mask on top,
	 * all at 167x167. Each mask falls back to a bundled drawable when its path is null or empty.
	 * The scaled mask bitmap itself becomes the result, so the caller owns a new mutable bitmap.
	 */
	private Bitmap composeOutline(Bitmap background) {
		PartOutLine partoutline = config.outline;

		Bitmap maskPress = null;
		if (partoutline != null
				&& partoutline.getPictureOutLineMask() != null
				&& !"".equals(partoutline.getPictureOutLineMask())) {
			maskPress = BitmapFactory.decodeFile(partoutline
					.getPictureOutLineMask());
		} else {
			maskPress = BitmapFactory.decodeResource(context.getResources(),
					ResourceUtil.getDrawableId(context, "lock_outline_default"));
		}

		Bitmap maskNormal = null;
		if (partoutline != null
				&& partoutline.getShowPictureMask() != null
				&& !"".equals(partoutline.getShowPictureMask())) {
			maskNormal = BitmapFactory.decodeFile(partoutline
					.getShowPictureMask());
		} else {
			maskNormal = BitmapFactory.decodeResource(context.getResources(),
					ResourceUtil.getDrawableId(context, "lock_mask_default"));
		}

		background = scaleBitmap(background, 167.0D, 167.0D);
		maskNormal = scaleBitmap(maskNormal, 167.0D, 167.0D);
		maskPress = scaleBitmap(maskPress, 167.0D, 167.0D);
		Canvas canvas = new Canvas(maskNormal);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// SRC_IN keeps background pixels only where the mask is opaque, so the picture takes the
		// mask's shape.
		paint.setXfermode(new PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(background, 0.0F, 0.0F, paint);
		canvas = new Canvas(maskNormal);
		// This draw has no paint, so it uses plain source-over and the outline sits on top of the
		// clipped picture.
		canvas.drawBitmap(maskPress, 0.0F, 0.0F, null);
		return maskNormal;

	}

	/**
	 * Uses the same clipping as composeOutline, then draws maskNormal (if given) and maskPress
	 * over it in that order. save() passes the outline mask as maskPress so that it always ends up
	 * on top. For the pressed image it passes the key's pressed foreground as maskNormal.
	 */
	private Bitmap composeButton(Bitmap background, Bitmap maskPress,
			Bitmap maskNormal) {
		Bitmap maskMade = null;
		if (config.outline != null && config.outline.getShowPictureMask() != null
				&& !"".equals(config.outline.getShowPictureMask())) {
			maskMade = BitmapFactory.decodeFile(config.outline.getShowPictureMask());
		} else {
			maskMade = BitmapFactory.decodeResource(context.getResources(),
					ResourceUtil.getDrawableId(context, "lock_mask_default"));
		}
		background = scaleBitmap(background, 167.0D, 167.0D);
		maskMade = scaleBitmap(maskMade, 167.0D, 167.0D);
		Canvas canvas = new Canvas(maskMade);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(background, 0.0F, 0.0F, paint);
		canvas = new Canvas(maskMade);
		if (maskNormal != null) {
			canvas.drawBitmap(maskNormal, 0.0F, 0.0F, null);
		}
		canvas.drawBitmap(maskPress, 0.0F, 0.0F, null);
		return maskMade;
	}

	/**
	 * Resizes to 167x167 by dividing 167 by each side; for example, a 334x501 bitmap gets factors
	 * 0.5 and about 0.333. A null bitmap passes through. An immutable result is copied as
	 * ARGB_8888 because a Canvas can only draw into a mutable bitmap.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, double mWidth,
			double mHeight) {
		Bitmap butn;
		if (bitmap == null) {
			butn = bitmap;
		} else {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale((float) (167.0D / width), (float) (167.0D / height));
			butn = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
		}
		if (butn != null && !butn.isMutable()) {
			return butn.copy(Bitmap.Config.ARGB_8888, true);
		} else {
			return butn;
		}
	}

	public static DiyResourceManager getInstance(Context context,
			int mode, LockEditor lockEditor) {
		// Rebuilds only when no instance exists or the mode differs, which also reloads the config
		// for that mode. The LockEditor is replaced on every call, so callbacks go to the newest
		// editor.
		if (instance == null || DiyResourceManager.mode != mode) {
			DiyResourceManager.mode = mode;
			instance = new DiyResourceManager(context, mode, lockEditor);
		}
		instance.toolView = lockEditor;
		return instance;
	}

	private static void recycleBitmap(Bitmap bitmap) {
		// Skips null and already recycled bitmaps, so calling it twice on one bitmap does no harm.
		if(bitmap != null && !bitmap.isRecycled())
		bitmap.recycle(); 
	}

	/**
	 * Renders the skin for the current mode into workPath/<mode folder>/display and writes
	 * cfg.json beside the images. It then hands the DIY directory and a submit request to the
	 * editor's callback and persists the config. At the end the shared instance is dropped, so
	 * getInstance builds a new manager afterwards.
	 */
	public void save() {
		String s;
	    Bitmap bitmap;
		Bitmap bitmap1;
		Bitmap bitmap2;
		Bitmap bitmap3;
		Bitmap bitmap5;
	    Bitmap bitmap6;
		Bitmap bitmap7;
		Bitmap bitmap10;
		Bitmap bitmap11;
		JSONObject jsonobject;
		String s8 = PathUtil.getDiyWorkPath(context);
		if (mode != 0) {
			s = (new StringBuilder(String.valueOf(s8))).append(File.separator)
					.append(DisplayPathUtil.getNumberFolder()).append(File.separator)
					.append("display").toString();
			PartOutLine partoutline;
			Bitmap bitmap4;
			partoutline = config.outline;
			// Base background used for any digit slot that has no picture.
			bitmap4 = BitmapFactory.decodeResource(context.getResources(),
					ResourceUtil.getDrawableId(context,
							"lock_password_editmode_base_bg"));
			if(partoutline != null && partoutline.getPictureOutLineMask() != null && !"".equals(partoutline.getPictureOutLineMask())){
				bitmap = BitmapFactory.decodeFile(partoutline.getPictureOutLineMask());
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "lock_outline_default"));
			}
			if(partoutline != null && partoutline.getPictureNormal() != null && !"".equals(partoutline.getPictureNormal())){
				bitmap11 = BitmapFactory.decodeFile(partoutline.getPictureNormal());
			} else {
				bitmap11 = BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "lock_password_kbkey_default"));
			}
			if(partoutline != null && partoutline.getPicturePress() != null && !"".equals(partoutline.getPicturePress())){
				bitmap2 = BitmapFactory.decodeFile(partoutline.getPicturePress());
			} else {
				bitmap2 = BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "lock_password_kbkey_highlight"));
			}
			if(partoutline != null && partoutline.getUnInputImage() != null && !"".equals(partoutline.getUnInputImage())){
				bitmap3 = BitmapFactory.decodeFile(partoutline.getUnInputImage());
			} else {
				bitmap3 = BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "lock_password_tipkey_default"));
			}
			if(partoutline != null && partoutline.getInputImage() != null && !"".equals(partoutline.getInputImage())){
				bitmap1 = BitmapFactory.decodeFile(partoutline.getInputImage());
			} else {
				bitmap1 = BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "lock_password_tipkey_highlight"));
			}
			// The outline mask and the pressed foreground are scaled once here and reused for all
			// ten digits. The per-digit composites are recycled on each pass, but these shared
			// bitmaps are not.
			bitmap = scaleBitmap(bitmap, 167D, 167D);
			scaleBitmap(bitmap11, 167D, 167D);
			bitmap10 = scaleBitmap(bitmap2, 167D, 167D);
			File folder = new File(s);
			folder.mkdirs();
			// Writes one pair per digit 0-9, named by index; for example, slot 4 writes 4_nor.png
			// and 4_press.png. The normal image gets only the outline. The pressed image also gets
			// the pressed foreground, drawn beneath the outline.
			for (int i = 0; i < 10; i++) {
				String s3;
				if (config.picturePaths[i] == null) {
					bitmap5 = bitmap4;
				} else {
					bitmap5 = BitmapFactory.decodeFile(config.picturePaths[i]);
				}
				bitmap6 = composeButton(bitmap5, bitmap, null);
				bitmap7 = composeButton(bitmap5, bitmap, bitmap10);
				s3 = (new StringBuilder(String.valueOf(i))).append("_nor.png").toString();
				try {
					FileOutputStream inputstream = new FileOutputStream(new File(folder, s3));
					bitmap6.compress(android.graphics.Bitmap.CompressFormat.PNG, 80, inputstream);
					inputstream.close();
					FileOutputStream inputstream2 = new FileOutputStream(new File(folder, (new StringBuilder( String.valueOf(i))).append("_press.png").toString()));
					bitmap7.compress(android.graphics.Bitmap.CompressFormat.PNG, 80, inputstream2);
					inputstream2.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				recycleBitmap(bitmap6);
				recycleBitmap(bitmap7);
			}
			// The tip images for entered and not-entered digits are written as decoded, without
			// scaling or masking.
			try {  
				FileOutputStream inputstream = new FileOutputStream(new File(folder,"tip_nor.png"));
				bitmap3.compress(android.graphics.Bitmap.CompressFormat.PNG, 80,inputstream);
				inputstream.close();
				FileOutputStream inputstream2 = new FileOutputStream(new File(folder,"tip_press.png")); 
				bitmap1.compress(android.graphics.Bitmap.CompressFormat.PNG,80, inputstream2);
				inputstream2.close();
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
		} else {
			s = (new StringBuilder(String.valueOf(s8))).append(File.separator)
					.append(DisplayPathUtil.getNineFolder()).append(File.separator)
					.append("display").toString();
			// The nine-grid skin uses picture slot 3 for the normal image and slot 0 for the
			// pressed image; no other slot is read in this mode.
			String s2 = config.picturePaths[3];
			String s5 = config.picturePaths[0];
			//用于底色
			if (s2 == null) {
				bitmap6 = BitmapFactory.decodeResource(
						context.getResources(),
						ResourceUtil.getDrawableId(context,
								"lock_password_editmode_base_bg"));
			} else {
				bitmap6 = BitmapFactory.decodeFile(s2);
			}
			if (s5 == null) {
				bitmap7 = BitmapFactory
						.decodeResource(
								context.getResources(),
								ResourceUtil.getDrawableId(
										context,
										"lock_password_editmode_base_press_bg"));
			} else {
				bitmap7 = BitmapFactory.decodeFile(s5);
			}
			// Both images get the same outline treatment and are saved as nor.png and press.png.
			bitmap10 = composeOutline(bitmap6);
			bitmap11 = composeOutline(bitmap7);
			File folder = new File(s);
			folder.mkdirs();
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(new File(folder, "nor.png"));
				bitmap10.compress(android.graphics.Bitmap.CompressFormat.PNG, 80, fileOutputStream);
				fileOutputStream.close();
				fileOutputStream = new FileOutputStream(new File(folder, "press.png"));
				bitmap11.compress(android.graphics.Bitmap.CompressFormat.PNG, 80, fileOutputStream);
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			recycleBitmap(bitmap10);
			recycleBitmap(bitmap11);
		}
		jsonobject = new JSONObject();

		try {
			// Copies every button character in order into btn_text; for example, {'1','2','3'}
			// gives "123" and an empty array gives an empty string. The JSON is written only after
			// the last character. A JSON or IO failure is only logged.
			StringBuilder stringbuilder = new StringBuilder();
			int index;
			char[] chars = config.buttonChars;
			index = chars.length;
			int i = 0;
			while (true) {
				if (i >= index) {
					jsonobject.put("btn_text", stringbuilder.toString());
					jsonobject.put("text_color", config.textColor);
					jsonobject.put("text_halo_color", config.textHaloColor);
					jsonobject.put("nine_track_color", config.nineTrackColor);
					// cfg.json goes into the same display folder as the images.
					FileWriter writer = new FileWriter(new File(s, "cfg.json"));
					writer.write(jsonobject.toString());
					writer.flush();
					writer.close();
					break;
				}
				char c = chars[i];
				stringbuilder.append(c);
				i++;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		// Sets the loader root first. Then it registers the callback twice, first carrying the DIY
		// directory and then the submit marker, and only after that saves the config.
		FileLoader.getInstance().setRootPath(s8);
		toolView.getCallback().setDescription(getDiyDirectory());
		toolView.registerCallback();
		toolView.getCallback().setDescription("submit");
		toolView.registerCallback();
		config.save(this);
		instance = null;
		return;
	}

	public void reloadConfig() {
		// The folder comes from the editor callback's extras under cache_folder; the current mode
		// decides which config layout is loaded.
		String s = (String) toolView.getCallback().getExtras().get("cache_folder");
		config = DiyConfig.load(s, mode);
	}

	public void setTextChar(int i, char c) {
		config.buttonChars[i] = c;
	}

	public void setPicturePath(int i, String s) {
		config.picturePaths[i] = s;
	}

	public void downloadOutline(PartOutLine partoutline, ResultCallback resultcallback) {
		// The outline is stored in the config before the download starts, because the listener
		// writes the unpacked file paths into config.outline.
		config.outline = partoutline;
		OutlineDownloadListener downloadlistener = new OutlineDownloadListener(this, partoutline, resultcallback);
		partoutline.downloadResource(context, downloadlistener);
	}

	public PartOutLine getOutline() {
		return config.outline;
	}

	public void setTextColor(int i) {
		config.textColor = i;
	}

	public void setTextHaloColor(int i) {
		config.textHaloColor = i;
	}

	public String getOutlineDirectory() {
		// Subfolder of the DIY directory where downloaded outline archives are unpacked; it is
		// created on each call.
		File file = new File(getDiyDirectory(), "outline");
		file.mkdirs();
		return file.getAbsolutePath();
	}

	public void setNineTrackColor(int i) {
		config.nineTrackColor = i;
	}

	public String getDiyDirectory() {
		// Mode 0 maps to diy2/nine and any other mode to diy2/number, both under the app's files
		// directory; the folder is created if missing.
		if(mode == 0){
			File file = new File(context.getFilesDir(), "/diy2/nine");
			file.mkdirs();
			return file.getAbsolutePath();
		}else{
			File file = new File(context.getFilesDir(), "/diy2/number");
			file.mkdirs();
			return file.getAbsolutePath();
		}
	}

	public DiyConfig getConfig() {
		return config;
	}

}
