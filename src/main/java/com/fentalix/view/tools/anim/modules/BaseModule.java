/*
 * Base for every scene module. The constructor copies all tag attributes, reads position and size
 * in standard units, and computes the screen rect through AnimConfig. initFromParser then collects
 * time, gesture and acc animation children, passes other children to onParse and finishes with
 * onLoad. At run time the engine calls start, tick, the gesture and acc methods and draw, which
 * all share one AnimValues that draw applies around the rect's center. writeXml stores the current
 * geometry back into the attributes and serializes the tag.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.format.DateFormat;

import com.calranix.fragment.AttributeReader;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.node.AccAnim;
import com.fentalix.view.tools.anim.node.BaseAnim;
import com.fentalix.view.tools.anim.node.GestureAnim;
import com.fentalix.view.tools.anim.node.TimeAnim;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 动画引擎中的模块：xml中的一个标签，位置和大小用标准坐标（x、y、width、height、rotation），
 * 子标签 time_anim、gesture_anim、acc_anim 是它的动画，画的时候按 AnimValues 旋转、缩放、淡出
 */
public abstract class BaseModule implements Module {
    private final AnimContext context;
    private final AnimConfig config;
    private final String tag;
    /** 标签上的全部属性，写回xml时使用 */
    protected final LinkedHashMap xmlAttributes = new LinkedHashMap();
    private final String name;
    private int x;
    private int y;
    private int width;
    private int height;
    private int rotation;
    /**
     * Area in screen pixels; x, y, width and height stay in standard units.
     */
    private final MyRect rect = new MyRect();
    /**
     * reset() assigns a new instance, so callers must fetch it again through getAnimValues after a
     * reset.
     */
    private AnimValues values = new AnimValues();
    private final ArrayList timeAnims = new ArrayList();
    private final ArrayList gestureAnims = new ArrayList();
    private final ArrayList accAnims = new ArrayList();
    /**
     * Bitmaps registered by prepareBitmap, which release recycles.
     */
    private final ArrayList bitmaps = new ArrayList();
    /**
     * The Camera and Matrix are reused by every draw instead of being allocated per frame.
     */
    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();

    public BaseModule(AnimContext context, AnimConfig config, XmlPullParser xml) {
        this.context = context;
        this.config = config;
        this.tag = xml.getName();
        for (int i = 0; i < xml.getAttributeCount(); i++) {
            xmlAttributes.put(xml.getAttributeName(i), xml.getAttributeValue(i));
        }
        name = AttributeReader.read(xml, "name", false, "");
        x = AttributeReader.read(xml, "x", false, 0);
        y = AttributeReader.read(xml, "y", false, 0);
        // Missing width and height default to the full 480x800 standard size.
        width = AttributeReader.read(xml, "width", false, 480);
        height = AttributeReader.read(xml, "height", false, 800);
        rotation = AttributeReader.read(xml, "rotation", false, 0);
        // Uses the config's current standard and screen sizes, so the <sub> root must be read
        // before modules are built, as AnimationEngine.load does.
        setRect();
    }

    /**
     * 读入模块的子标签（直到模块的结束标签），然后 onLoad()
     */
    public void initFromParser(XmlPullParser xml) throws Exception {
        // Depth of the module's own start tag. The loop stops at the matching end tag, leaving the
        // parser positioned there for the caller.
        int depth = xml.getDepth();
        for (int type = xml.next(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
            if (type == XmlPullParser.END_TAG && xml.getDepth() == depth) {
                break;
            }
            // Only direct children are dispatched; deeper events are skipped here.
            if (type != XmlPullParser.START_TAG || xml.getDepth() != depth + 1) {
                continue;
            }
            String child = xml.getName();
            if ("time_anim".equals(child)) {
                timeAnims.add(new TimeAnim(xml));
            } else if ("gesture_anim".equals(child)) {
                gestureAnims.add(new GestureAnim(xml, config));
            } else if ("acc_anim".equals(child)) {
                accAnims.add(new AccAnim(xml, config));
            } else {
                onParse(xml);
            }
        }
        // Runs even when the document ends before the module's end tag.
        onLoad();
    }

    /** 模块自己的子标签 */
    protected void onParse(XmlPullParser xml) {
    }

    /** 子标签读完，资源已就绪 */
    public void onLoad() {
    }

    protected void onDraw(Canvas canvas) {
    }

    /** 文字模块显示的文字：xml中有 time_format（如 HH:mm）时是按它写出的当前时间，否则是 text */
    protected String timeText(String text) {
        String format = (String) xmlAttributes.get("time_format");
        // The format is applied to the current time on each call, which is why tick reports these
        // modules as changed on every frame.
        return format == null ? text : DateFormat.format(format, System.currentTimeMillis()).toString();
    }

    /** 区域改变后 */
    protected void onRectChanged() {
    }

    public AnimContext getContext() {
        return context;
    }

    protected AnimConfig getAnimConfig() {
        return config;
    }

    public AnimValues getAnimValues() {
        return values;
    }

    /** 释放时回收这张图片 */
    protected void prepareBitmap(Bitmap bitmap) {
        // Null images are ignored, so a loadBitmap result that may be missing can be passed
        // straight in.
        if (bitmap != null) {
            bitmaps.add(bitmap);
        }
    }

    public void release() {
        // Recycled bitmaps cannot be drawn, so the module must not be drawn after release.
        for (Object bitmap : bitmaps) {
            ((Bitmap) bitmap).recycle();
        }
        bitmaps.clear();
    }

    // ---------- 动画 ----------

    public void start() {
        // Time animations begin from the shared values, and acc animations start from zero tilt;
        // gesture animations start only on touch.
        for (Object anim : timeAnims) {
            ((TimeAnim) anim).begin(values);
        }
        for (Object anim : accAnims) {
            ((AccAnim) anim).startSelected(values, 0, 0);
        }
    }

    /** 推进一帧，有值改变时返回true（显示当前时间的模块每帧都重画，时间一变就画出来） */
    public boolean tick() {
        boolean changed = xmlAttributes.containsKey("time_format");
        // Every time animation ticks even after an earlier one has changed the values.
        for (Object anim : timeAnims) {
            changed |= ((TimeAnim) anim).tick(values);
        }
        return changed;
    }

    public void startGesture(int x, int y) {
        // Every module receives the gesture start, whether or not the touch is inside its rect.
        for (Object anim : gestureAnims) {
            ((GestureAnim) anim).startSelected(values, x, y);
        }
    }

    public void updateGesture(int x, int y) {
        for (Object anim : gestureAnims) {
            ((GestureAnim) anim).update(x, y, values);
        }
    }

    public void endGesture() {
        for (Object anim : gestureAnims) {
            ((GestureAnim) anim).reset();
        }
    }

    public void updateAcc(float accX, float accY) {
        for (Object anim : accAnims) {
            ((AccAnim) anim).update(accX, accY, values);
        }
    }

    public void reset() {
        // Resets every animation, then discards the current values.
        for (Iterator it = allAnims().iterator(); it.hasNext(); ) {
            ((BaseAnim) it.next()).reset();
        }
        values = new AnimValues();
    }

    private ArrayList allAnims() {
        // Time, gesture, acc is also the order in which writeXml serializes the animations.
        ArrayList anims = new ArrayList(timeAnims);
        anims.addAll(gestureAnims);
        anims.addAll(accAnims);
        return anims;
    }

    /**
     * 按当前动画值画出模块：绕区域中心旋转（X、Y轴用Camera）、缩放、淡出
     */
    public void draw(Canvas canvas) {
        // Below 255, fade draws into an alpha layer, clamped to 0 for negative values; a fully
        // opaque module uses a plain save. Either way restoreToCount undoes every transform below.
        int saved = values.fade < 255 ? canvas.saveLayerAlpha(null, Math.max(values.fade, 0)) : canvas.save();
        float cx = rect.centerX();
        float cy = rect.centerY();
        // The Camera is used only when X or Y rotation or the Z scale is non-default. The Z offset
        // is 100 - scaleZ, so a scaleZ of 80 gives 20.
        if (values.rotationX != 0 || values.rotationY != 0 || values.scaleZ != 100) {
            camera.save();
            camera.rotateX(values.rotationX);
            camera.rotateY(values.rotationY);
            camera.translate(0, 0, 100 - values.scaleZ);
            camera.getMatrix(matrix);
            camera.restore();
            // Pre- and post-translation make the 3D transform pivot on the rect center instead of
            // the canvas origin.
            matrix.preTranslate(-cx, -cy);
            matrix.postTranslate(cx, cy);
            canvas.concat(matrix);
        }
        // The XML rotation adds to the animated Z rotation: 15 plus 30 turns the module 45 degrees
        // about its center.
        canvas.rotate(rotation + values.rotationZ, cx, cy);
        canvas.scale(values.scaleX / 100f, values.scaleY / 100f, cx, cy);
        onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    // ---------- 写回xml ----------

    public void writeXml(XmlSerializer xml, String folder) throws IOException {
        // The current geometry overwrites the stored values so edits are saved; put on an existing
        // key keeps its original place in the LinkedHashMap.
        xmlAttributes.put("x", String.valueOf(x));
        xmlAttributes.put("y", String.valueOf(y));
        xmlAttributes.put("width", String.valueOf(width));
        xmlAttributes.put("height", String.valueOf(height));
        xmlAttributes.put("rotation", String.valueOf(rotation));
        xml.startTag(null, tag);
        for (Iterator it = xmlAttributes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            xml.attribute(null, (String) entry.getKey(), (String) entry.getValue());
        }
        // Animations are written before subclass content, in time, gesture, acc order.
        for (Iterator it = allAnims().iterator(); it.hasNext(); ) {
            ((BaseAnim) it.next()).serialize(xml);
        }
        onWriteXml(xml, folder);
        xml.endTag(null, tag);
    }

    /** 模块自己的子标签 */
    protected void onWriteXml(XmlSerializer xml, String folder) throws IOException {
    }

    // ---------- 位置和大小 ----------

    private void setRect() {
        // Right and bottom are scaled from x + width and y + height, so each edge is rounded on
        // its own. At scale 2.25, x 10 with width 100 gives left 23 and right 248.
        rect.set(config.scaleX(x), config.scaleY(y), config.scaleX(x + width), config.scaleY(y + height));
    }

    public void updateEditArea(boolean editing) {
        // Recomputes the screen rect, then lets subclasses react; lock modules, for example, lay
        // out their cells again.
        setRect();
        onRectChanged();
    }

    public String getName() {
        return name;
    }

    public MyRect getRect() {
        return rect;
    }

    public MyRect getBounds() {
        return rect;
    }

    public int getAngle() {
        return rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        // Leaves the rect alone, since rotation is applied only when drawing.
        this.rotation = rotation;
    }

    public void setX(int x) {
        this.x = x;
        updateEditArea(false);
    }

    public void setY(int y) {
        this.y = y;
        updateEditArea(false);
    }

    public void setWidth(int width) {
        this.width = width;
        updateEditArea(false);
    }

    public void setHeight(int height) {
        this.height = height;
        updateEditArea(false);
    }

    public void setAutoPosition(boolean auto) {
        xmlAttributes.put("auto_position", auto ? "1" : "0");
    }

    // ---------- 可编辑的属性 ----------

    /** 属性名 -> {属性名: 当前值, ...} */
    public HashMap getResourceMap() {
        // Empty by default, so a base module exposes no editable resources and getToolModules
        // returns no tools for it.
        return new HashMap();
    }

    public void onConfigChanged(String name, String value) {
    }

    public HashMap getAttributes() {
        return getResourceMap();
    }

    public HashMap getEditAttributes() {
        return getResourceMap();
    }

    public void setAttribute(String name, String value) {
        // setAttribute and setValue both go to onConfigChanged, so a subclass handles edits in one
        // place.
        onConfigChanged(name, value);
    }

    public void setValue(String name, String value) {
        onConfigChanged(name, value);
    }

    public HashMap getToolModules() {
        HashMap tools = new HashMap();
        HashMap attributes = getResourceMap();
        // Tools are chosen by keys in getResourceMap: unlock_music adds music, album adds album,
        // and any nonempty map adds attributes, each mapped to this module.
        if (attributes.containsKey("unlock_music")) {
            tools.put("music", this);
        }
        if (attributes.containsKey("album")) {
            tools.put("album", this);
        }
        if (!attributes.isEmpty()) {
            tools.put("attributes", this);
        }
        return tools;
    }
}
