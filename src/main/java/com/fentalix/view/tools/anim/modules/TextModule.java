package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.calranix.fragment.AttributeReader;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;

import org.xmlpull.v1.XmlPullParser;

/**
 * 文字模块：text 以 color、text_size（标准坐标）居中写在模块区域内
 */
public class TextModule extends BaseModule {
    private String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextModule(AnimContext context, AnimConfig config, XmlPullParser xml) {
        super(context, config, xml);
        text = AttributeReader.read(xml, "text", false, "");
        paint.setColor(Color.parseColor(AttributeReader.read(xml, "color", false, "#ffffffff")));
        paint.setTextSize(config.scaleY(AttributeReader.read(xml, "text_size", false, 24)));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    protected String getText() {
        return text;
    }

    protected void setText(String text) {
        this.text = text;
        xmlAttributes.put("text", text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, getRect().centerX(), getRect().centerY() - (metrics.ascent + metrics.descent) / 2, paint);
    }
}
