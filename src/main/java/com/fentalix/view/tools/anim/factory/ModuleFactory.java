/*
 * Maps XML tag names to module classes and builds each module by reflection through its public
 * constructor taking (AnimContext, AnimConfig, XmlPullParser). The parser's current tag name picks
 * the class, so a parser must sit on a start tag when passed in. create builds from one parser;
 * createAndInit builds from the sub parser and then feeds a second parser to initFromParser. Every
 * failure is logged and turns into a null return, so callers must check for null. Failures include
 * an unregistered tag, a class without that constructor, or an exception thrown while building or
 * initializing.
 */
package com.fentalix.view.tools.anim.factory;

import android.util.Log;

import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.ColorModule;
import com.fentalix.view.tools.anim.modules.EditTextModule;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.view.tools.anim.modules.TextImageModule;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 组件生产类
 * 以后每增加一个新的类型，就在这里注册
 * 注册的字符串要和xml解析出来的标签名一致
 */
public final class ModuleFactory {
    /**
     * Raw map from tag name to Class; it is public and mutable, so other code can register more
     * types, and a key only matches when it equals the tag name the parser reports exactly.
     */
    public static HashMap moduleClasses;

    static {
        moduleClasses = new HashMap();
        moduleClasses.put("image", ImageModule.class);
        moduleClasses.put("text", TextModule.class);
        moduleClasses.put("color", ColorModule.class);
        moduleClasses.put("text_image", TextImageModule.class);
        moduleClasses.put("group", BaseModuleGroup.class);
        moduleClasses.put("text_edit", EditTextModule.class);
        moduleClasses.put("memorial_day", EditTextModule.MemorialDayModule.class);
    }

    public static BaseModule create(AnimContext animationContext, AnimConfig animConfig, XmlPullParser xmlPullParser) {
        BaseModule baseModule = null;
        try {
            // For an unregistered tag get returns null, and the getConstructor call below throws
            // NullPointerException, which the catch turns into a null result.
            Class clazz = (Class) moduleClasses.get(xmlPullParser.getName());
            Constructor constructor = clazz.getConstructor(new Class[]{AnimContext.class, AnimConfig.class, XmlPullParser.class});
            baseModule = (BaseModule) constructor.newInstance(new Object[]{animationContext, animConfig, xmlPullParser});
        } catch (Exception e) {
            // The log separates a registered class that failed to build from a tag that has no
            // entry at all, by checking the key again.
            Log.e("modules", moduleClasses.containsKey(xmlPullParser.getName()) ? xmlPullParser.getName() + "组件创建失败" : "没有" + xmlPullParser.getName() + "这个组件，仔细核查一下", e);
            baseModule = null;
        }
        return baseModule;
    }

    public static BaseModule createAndInit(AnimContext animationContext, AnimConfig animConfig, XmlPullParser sub, XmlPullParser xmlPullParser) {
        BaseModule baseModule = null;
        try {
            Class clazz = (Class) moduleClasses.get(sub.getName());
            Constructor constructor = clazz.getConstructor(new Class[]{AnimContext.class, AnimConfig.class, XmlPullParser.class});
            baseModule = (BaseModule) constructor.newInstance(new Object[]{animationContext, animConfig, sub});
            // Runs only after construction from sub succeeds; if it throws, the half-built module
            // is dropped and null is returned.
            baseModule.initFromParser(xmlPullParser);
        } catch (Exception e) {
            Log.e("modules", moduleClasses.containsKey(sub.getName()) ? sub.getName() + "组件创建失败" : "没有" + sub.getName() + "这个组件，仔细核查一下", e);
            baseModule = null;
        }
        return baseModule;
    }
}
