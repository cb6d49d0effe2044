/*
 * Draws a digit string with one bitmap per digit instead of a font. The constructor loads ten
 * images, image n from folder standing for digit n, and onLoad prepares each one. onDraw expands
 * the text through timeText on every frame, then lays the matching bitmaps left to right, each
 * scaled to the rectangle's height while keeping its aspect ratio.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.calranix.fragment.AttributeReader;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用图片写的数字：text（有 time_format 时是当前时间）中的每个数字 n 画成 folder/n.png，高度与模块区域相同，从左向右排列
 */
public class TextImageModule extends BaseModule {
    private final String text;
    private final Bitmap[] digits = new Bitmap[10];
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();

    public TextImageModule(AnimContext context, AnimConfig config, XmlPullParser xml) {
        super(context, config, xml);
        text = AttributeReader.read(xml, "text", false, "");
        String folder = AttributeReader.read(xml, "folder", true, "");
        for (int i = 0; i < digits.length; i++) {
            digits[i] = context.loadBitmap(folder, i);
        }
    }

    @Override
    public void onLoad() {
        for (Bitmap digit : digits) {
            prepareBitmap(digit);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MyRect rect = getRect();
        float left = rect.left;
        String text = timeText(this.text);
        for (int i = 0; i < text.length(); i++) {
            // Non-digit characters give -1 and are skipped without taking space, as are digits
            // whose image failed to load, so "12:30" is drawn as 1230 packed together.
            int d = Character.digit(text.charAt(i), 10);
            Bitmap bitmap = d < 0 ? null : digits[d];
            if (bitmap != null) {
                // Width keeps the image's aspect ratio: a 20 by 40 image in a rectangle 60 high is
                // drawn 30 wide, and left advances by 30.
                float w = bitmap.getWidth() * rect.height() / bitmap.getHeight();
                dst.set(left, rect.top, left + w, rect.bottom);
                canvas.drawBitmap(bitmap, null, dst, paint);
                left += w;
            }
        }
    }
}
