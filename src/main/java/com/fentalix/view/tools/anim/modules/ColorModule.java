/*
 * Fills the module's rectangle with one solid colour, read once from the required color attribute
 * at construction; the paint is private and nothing else changes its colour, while getRect is
 * re-read on every draw so moves and resizes show at once.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.calranix.fragment.AttributeReader;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;

import org.xmlpull.v1.XmlPullParser;

/**
 * 纯色模块：color（#rrggbb 或 #aarrggbb）填满模块区域
 */
public class ColorModule extends BaseModule {
    private final Paint paint = new Paint();

    public ColorModule(AnimContext context, AnimConfig config, XmlPullParser xml) {
        super(context, config, xml);
        paint.setColor(Color.parseColor(AttributeReader.read(xml, "color", true, "")));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(getRect(), paint);
    }
}
