/*
 * Draws one line of text centred in the module's rectangle, with colour, size, optional shadow and
 * optional typeface read from the module's attribute map. The constructor reads text and applies
 * the style. setText and setStyle both write the attribute map, so changes are kept with the
 * module, and setStyle re-runs applyStyle so the paint matches the map. getText passes the stored
 * text through timeText on every draw, and subclasses can override it.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.calranix.fragment.AttributeReader;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;

import java.io.File;

import org.xmlpull.v1.XmlPullParser;

/**
 * 文字模块：text（有 time_format 时是当前时间）以 color、text_size（标准坐标）居中写在模块区域内；
 * 可有阴影 color_s、s_radius，字体 fonts（资源目录下的字体文件）
 */
public class TextModule extends BaseModule {
    private String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextModule(AnimContext context, AnimConfig config, XmlPullParser xml) {
        super(context, config, xml);
        text = AttributeReader.read(xml, "text", false, "");
        paint.setTextAlign(Paint.Align.CENTER);
        applyStyle();
    }

    protected String getText() {
        return timeText(text);
    }

    protected void setText(String text) {
        this.text = text;
        // Only the field and the attribute change; the paint needs no update because the text is
        // read at draw time.
        xmlAttributes.put("text", text);
    }

    /**
     * 改一个样式属性（color、color_s 为十六进制ARGB，"#"可省；text_size、s_radius；fonts 为字体文件路径），
     * 写回xml（资源目录下的文件记相对路径），画笔随之改变
     */
    protected void setStyle(String name, String value) {
        String root = getContext().getFolder("", "").getPath() + File.separator;
        // Only fonts paths are made relative to the resource root; colours and sizes are stored
        // exactly as given.
        xmlAttributes.put(name, "fonts".equals(name) && value.startsWith(root) ? value.substring(root.length()) : value);
        applyStyle();
    }

    private void applyStyle() {
        paint.setColor(color("color", "ffffffff"));
        // text_size is in standard coordinates and is scaled to the screen by scaleY; a
        // non-integer value throws NumberFormatException here.
        paint.setTextSize(getAnimConfig().scaleY(Integer.parseInt(style("text_size", "24"))));
        int radius = Integer.parseInt(style("s_radius", "0"));
        // A radius of zero or less clears any shadow left from an earlier style.
        if (radius > 0) {
            paint.setShadowLayer(radius, 0, 0, color("color_s", "ff000000"));
        } else {
            paint.clearShadowLayer();
        }
        String font = style("fonts", "");
        // Absolute font paths are used as given, relative ones resolve under the resource folder;
        // an empty name or a missing file sets a null typeface, which means the default one.
        File file = new File(font).isAbsolute() ? new File(font) : getContext().getFolder("", font);
        paint.setTypeface(font.length() > 0 && file.isFile() ? Typeface.createFromFile(file) : null);
    }

    private String style(String name, String value) {
        return xmlAttributes.containsKey(name) ? (String) xmlAttributes.get(name) : value;
    }

    private int color(String name, String value) {
        // Every # is removed and one is prepended, so ff00ff00 and #ff00ff00 both give opaque
        // green.
        return Color.parseColor("#" + style(name, value).replace("#", ""));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The paint is centre-aligned, so x is the centre; y moves the baseline down by half of
        // ascent plus descent (ascent is negative), putting the glyphs' middle on the rectangle's
        // middle.
        canvas.drawText(getText(), getRect().centerX(), getRect().centerY() - (metrics.ascent + metrics.descent) / 2, paint);
    }
}
