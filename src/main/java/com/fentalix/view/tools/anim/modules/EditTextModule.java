/*
 * Exposes a text module's editable attributes to the editor and applies the editor's changes back.
 * getResourceMap reports only the ATTRIBUTES names that the module's attributes actually contain,
 * each as a small map of current value plus display label. onConfigChanged sends text to setText
 * and every other name, memorial_day included, to setStyle, which stores it in the attributes. The
 * nested MemorialDayModule replaces the displayed text with a day count computed from that stored
 * date.
 */
package com.fentalix.view.tools.anim.modules;

import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

/**
 * 可由用户在DIY中修改的文字模块：标签上有的可编辑属性（text 文字，以及文字的样式）都交给编辑器
 */
public class EditTextModule extends TextModule {
    /** 可编辑的属性和它在编辑器中的名字 */
    private static final String[][] ATTRIBUTES = { { "text", "文字" }, { "memorial_day", "纪念日" }, { "fonts", "字体" },
            { "color", "文字颜色" }, { "color_s", "阴影颜色" }, { "text_size", "文字大小" }, { "s_radius", "阴影大小" } };

    public EditTextModule(AnimContext context, AnimConfig config, XmlPullParser xml) {
        super(context, config, xml);
    }

    @Override
    public HashMap getResourceMap() {
        HashMap resources = new HashMap();
        for (String[] attribute : ATTRIBUTES) {
            // An attribute absent from the tag gets no editor entry, so a tag without color_s
            // offers no shadow-colour editor.
            if (xmlAttributes.containsKey(attribute[0])) {
                HashMap values = new HashMap();
                values.put(attribute[0], xmlAttributes.get(attribute[0]));
                values.put("attribute_name", attribute[1]);
                resources.put(attribute[0], values);
            }
        }
        return resources;
    }

    @Override
    public void onConfigChanged(String name, String value) {
        if ("text".equals(name)) {
            setText(value);
        } else {
            setStyle(name, value);
        }
    }

    /**
     * 纪念日：显示从 memorial_day（yyyy-MM-dd）到今天的天数
     */
    public static class MemorialDayModule extends EditTextModule {

        public MemorialDayModule(AnimContext context, AnimConfig config, XmlPullParser xml) {
            super(context, config, xml);
        }

        @Override
        protected String getText() {
            try {
                // The date is parsed as midnight in the default time zone, and the parse is
                // repeated on every call; a value that fails to parse yields an empty string.
                long day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse((String) xmlAttributes.get("memorial_day")).getTime();
                // Elapsed days are truncated toward zero, 86400000 ms being one day: 36 hours
                // after the date shows 1天, and a date less than a day ahead shows 0天.
                return (System.currentTimeMillis() - day) / 86400000L + "天";
            } catch (ParseException e) {
                return "";
            }
        }
    }
}
