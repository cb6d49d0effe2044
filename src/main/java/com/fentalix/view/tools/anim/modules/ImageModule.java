package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.calranix.fragment.AttributeReader;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;

import org.xmlpull.v1.XmlPullParser;

/**
 * 图片模块：资源目录下 folder/index.png 画满模块区域
 */
public class ImageModule extends BaseModule {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImageModule(AnimContext context, AnimConfig config, XmlPullParser xml) {
        super(context, config, xml);
        bitmap = context.loadBitmap(AttributeReader.read(xml, "folder", true, ""), AttributeReader.read(xml, "index", false, 0));
    }

    @Override
    public void onLoad() {
        prepareBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getRect(), paint);
        }
    }
}
