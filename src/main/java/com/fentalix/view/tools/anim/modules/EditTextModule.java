package com.fentalix.view.tools.anim.modules;

import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 可由用户修改文字的文字模块（DIY中的 "text" 属性）
 */
public class EditTextModule extends TextModule {

    public EditTextModule(AnimContext context, AnimConfig config, XmlPullParser xml) {
        super(context, config, xml);
    }

    @Override
    public HashMap getResourceMap() {
        HashMap text = new HashMap();
        text.put("text", getText());
        HashMap resources = new HashMap();
        resources.put("text", text);
        return resources;
    }

    @Override
    public void onConfigChanged(String name, String value) {
        if ("text".equals(name)) {
            setText(value);
        }
    }
}
