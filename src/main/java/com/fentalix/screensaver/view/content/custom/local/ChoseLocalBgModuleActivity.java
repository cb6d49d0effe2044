/*
 * Lets the user pick an image and crops it to screen size into localbg.png under the root
 * directory. onCreate starts the pick, the pick result starts the crop, and a successful crop
 * broadcasts CUT_OVER to the receiver waiting to apply the image; the activity then closes.
 */
package com.fentalix.screensaver.view.content.custom.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.fentalix.screensaver.controler.content.PathUtil;
import com.tencent.mm.sdk.platformtools.Log;

public class ChoseLocalBgModuleActivity extends Activity {
	public static final String CUT_OVER = "cut_over";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LocalBgCropper.pickImage(this);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == LocalBgCropper.PICK_REQUEST){
			int screenWidth;
			int screenHeight;
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
			screenHeight = metric.heightPixels;   // 屏幕高度（像素）
			Log.i("uuu","这个时候收到可以剪切了"+screenWidth+"，还有："+screenHeight);
			// Wide screens get a fixed 720x1280 crop: a 1080x1920 display gets 720x1280, while a
			// 480x800 display keeps its own size.
			if (screenWidth >= 720) {
				screenWidth = 720;
				screenHeight = 1280;
			}
			// If data or its URI is null, or the crop cannot start, the exception is caught and
			// the activity just finishes.
			try {
				LocalBgCropper.cropImage(this, data.getData().toString(), PathUtil.getRootDir() + "/localbg.png",screenWidth, screenHeight);
				
			} catch (Exception e) {
				finish();
			}
		}
		
		if (requestCode == LocalBgCropper.CROP_REQUEST) {
			Intent intent = new Intent();
			intent.setAction(CUT_OVER);
			// The activity finishes whatever the crop result, but only RESULT_OK sends the
			// broadcast.
			if (resultCode == RESULT_OK) sendBroadcast(intent);

			finish();
		}
	}

}
