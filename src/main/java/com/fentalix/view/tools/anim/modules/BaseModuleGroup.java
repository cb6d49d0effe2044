/*
 * Groups child modules built from its own nested tags so that one set of lifecycle, input and
 * serialization calls reaches all of them. onParse hands each nested tag to ModuleFactory and
 * keeps every non-null result; a null result is skipped. Each forwarded call runs the group's own
 * base behaviour first and then each child in insertion order. Later children are drawn over
 * earlier ones. getToolModules merges the children's tool maps and makes the group itself the
 * attribute-editing target whenever any child offered one.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;

import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.factory.ModuleFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 模块组：子标签是它的子模块（坐标与组相同，都是标准坐标），组的动画作用于全部子模块
 */
public class BaseModuleGroup extends BaseModule {
    private final ArrayList children = new ArrayList();

    public BaseModuleGroup(AnimContext context, AnimConfig config, XmlPullParser xml) {
        super(context, config, xml);
    }

    /**
     * Returns the live list rather than a copy; onParse adds only BaseModule values, and anything
     * a caller adds must also be a BaseModule or the casts below fail.
     */
    public ArrayList getChildren() {
        return children;
    }

    @Override
    protected void onParse(XmlPullParser xml) {
        BaseModule child = ModuleFactory.createAndInit(getContext(), getAnimConfig(), xml, xml);
        if (child != null) {
            children.add(child);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Object child : children) {
            ((BaseModule) child).draw(canvas);
        }
    }

    @Override
    public void start() {
        super.start();
        for (Object child : children) {
            ((BaseModule) child).start();
        }
    }

    @Override
    public boolean tick() {
        // Uses |= rather than ||, so every child is ticked even after an earlier one reported a
        // change; the result is true if the group or any child changed.
        boolean changed = super.tick();
        for (Object child : children) {
            changed |= ((BaseModule) child).tick();
        }
        return changed;
    }

    @Override
    public void startGesture(int x, int y) {
        super.startGesture(x, y);
        for (Object child : children) {
            ((BaseModule) child).startGesture(x, y);
        }
    }

    @Override
    public void updateGesture(int x, int y) {
        super.updateGesture(x, y);
        for (Object child : children) {
            ((BaseModule) child).updateGesture(x, y);
        }
    }

    @Override
    public void endGesture() {
        super.endGesture();
        for (Object child : children) {
            ((BaseModule) child).endGesture();
        }
    }

    @Override
    public void updateAcc(float accX, float accY) {
        super.updateAcc(accX, accY);
        for (Object child : children) {
            ((BaseModule) child).updateAcc(accX, accY);
        }
    }

    @Override
    public void reset() {
        super.reset();
        for (Object child : children) {
            ((BaseModule) child).reset();
        }
    }

    @Override
    public void release() {
        super.release();
        for (Object child : children) {
            ((BaseModule) child).release();
        }
    }

    @Override
    protected void onWriteXml(XmlSerializer xml, String folder) throws IOException {
        // The group writes no content of its own here; each child serializes itself under the same
        // folder, in list order.
        for (Object child : children) {
            ((BaseModule) child).writeXml(xml, folder);
        }
    }

    @Override
    public HashMap getToolModules() {
        HashMap tools = new HashMap();
        for (Object child : children) {
            // Later children overwrite earlier ones on the same key, so with two children offering
            // "album" only the last one is kept.
            tools.putAll(((BaseModule) child).getToolModules());
        }
        // If any child offered an attribute editor, the group takes its place, so attribute edits
        // are applied to the group rather than to that child.
        if (tools.containsKey("attributes")) {
            tools.put("attributes", this);
        }
        return tools;
    }
}
