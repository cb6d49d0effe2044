/*
 * Lets the user pick an image through ACTION_PICK and shapes it with an optional mask. An optional
 * frame is drawn over it. The result is written as a PNG to the path in the save_location extra. A
 * broadcast then carries back the number and save_location extras from the starting intent. The
 * activity finishes after the pick result whether saving worked or not.
 */
package com.fentalix.screensaver.view.content.userdefind.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;

import com.fentalix.screensaver.view.content.userdefind.mask.MaskCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 换照片：让系统选一张图片，按遮罩（editor_mask，或密码键当前的遮罩）剪出形状、盖上边框（editor_frame），
 * 存到 save_location，然后广播 ...userdefind.screenshot.finished（带回 number 和 save_location）
 */
public class ScreenshotActivity extends Activity {
    static final String FINISHED = "com.fentalix.screensaver.view.content.userdefind.screenshot.finished";
    static final int PICK_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code or a missing image URI skips straight to
        // finish, and no broadcast is sent.
        if (requestCode == PICK_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap picture = BitmapFactory.decodeStream(in);
                in.close();
                save(compose(picture));
                // The broadcast is only sent after save returns. Any exception in decoding,
                // composing or writing is logged and the broadcast is skipped.
                Intent done = new Intent(FINISHED);
                done.putExtra("number", getIntent().getStringExtra("number"));
                done.putExtra("save_location", getIntent().getStringExtra("save_location"));
                sendBroadcast(done);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private Bitmap compose(Bitmap picture) {
        String maskPath = getIntent().getStringExtra("editor_mask");
        // The mask comes from the editor_mask file when that extra is set. Otherwise there is no
        // mask if isUseEditorBitmap is true, and the shared MaskCache mask is used if it is false.
        Bitmap mask = maskPath != null ? BitmapFactory.decodeFile(maskPath)
                : getIntent().getBooleanExtra("isUseEditorBitmap", false) ? null : MaskCache.getInstance().getMask();
        Bitmap frame = getIntent().getStringExtra("editor_frame") == null ? null
                : BitmapFactory.decodeFile(getIntent().getStringExtra("editor_frame"));
        // The output takes the mask's size, and without a mask the picture's. A 1000x800 picture
        // with a 200x200 mask is stretched to 200x200 without keeping its aspect ratio.
        int width = mask != null ? mask.getWidth() : picture.getWidth();
        int height = mask != null ? mask.getHeight() : picture.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect whole = new Rect(0, 0, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (mask != null) {
            canvas.drawBitmap(mask, null, whole, paint);
            // Drawing the mask first and then the picture in SRC_IN keeps the picture only where
            // the mask has alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(picture, null, whole, paint);
        if (frame != null) {
            // The frame is drawn with default source-over blending on top, stretched to the same
            // size.
            canvas.drawBitmap(frame, null, whole, null);
        }
        return result;
    }

    private void save(Bitmap bitmap) throws Exception {
        File file = new File(getIntent().getStringExtra("save_location"));
        // Creates missing parent directories before the file is opened.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG keeps the alpha from the mask. The quality value has no effect on PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
