/*
 * Loads scene modules from XML and keeps them in a list whose order is the drawing order, driving
 * them frame by frame on the main-thread handler. start begins every module and, when the XML
 * enables it, listens to the accelerometer. run ticks all modules every 40 ms while any reports a
 * change or runMode is "always_run", and touch or sensor input calls wake to restart the loop. The
 * engine passes itself as the AnimConfig that scales module coordinates to the screen.
 */
package com.fentalix.view.tools.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.MotionEvent;

import com.calranix.fragment.AttributeReader;
import com.fentalix.screensaver.controler.tools.FileLoader;
import com.fentalix.view.tools.anim.factory.ModuleFactory;
import com.fentalix.view.tools.anim.modules.AnimationModuleListener;
import com.fentalix.view.tools.anim.modules.BaseLockModule;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.Module;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 动画引擎：读入 <sub> xml 中的模块（ModuleFactory 按标签名创建），按顺序画出，
 * 每帧推进时间动画，把手指拖动交给手势动画和解锁模块，把加速度交给加速度动画
 */
public class AnimationEngine extends AnimConfig implements Runnable, SensorEventListener {
    /**
     * Delay between frames in milliseconds, about 25 frames per second.
     */
    private static final int FRAME_TIME = 40;

    private final Context context;
    private final AnimContext animContext;
    /**
     * Holds BaseModule objects in index order, which is draw order: later entries paint on top and
     * are the first ones findModule hits.
     */
    private final ArrayList modules = new ArrayList();
    /**
     * Bound to the main looper, so frames and the module changes they make run on the UI thread
     * even if the engine is created elsewhere.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationListener animationListener;
    private AnimationModuleListener moduleListener;
    private String runMode = "";
    private boolean editMode;
    private boolean accSupport;
    private boolean running;
    /**
     * The lock module and edit-mode module found at ACTION_DOWN, kept until UP or CANCEL.
     */
    private BaseLockModule touchedLock;
    private BaseModule touchedModule;
    /** 解锁模块解锁后打开的应用（包名），null 时不打开 */
    private String unlockPackage;

    public AnimationEngine(Context context) {
        this.context = context;
        animContext = new AnimContext(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Starts from the display size; prepare can override it with explicit values.
        setScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    protected AnimContext getAnimContext() {
        return animContext;
    }

    /**
     * @param path 要读入的 modules.xml，空时不读
     * @param width 屏幕宽，0 时用显示屏的
     */
    public void prepare(String path, int width, int height) {
        // Both values must be positive; a zero or negative width or height keeps the current
        // screen size.
        if (width > 0 && height > 0) {
            setScreenSize(width, height);
        }
        if (path != null && path.length() > 0) {
            load(path);
        }
    }

    /**
     * 读入一个锁屏：替换当前的模块，文件所在目录作为资源目录
     */
    public void load(String path) {
        // Old modules are released before the new scene loads. The root path is set before parsing
        // because modules load their images while they are being created.
        clear();
        FileLoader.getInstance().setRootPath(new File(path).getParent());
        try {
            load(new FileInputStream(path));
        } catch (IOException e) {
            // The failure is only logged. The engine is left empty, because clear has already run.
            Log.e("AnimationEngine", "读取 " + path + " 失败", e);
        }
    }

    /**
     * 读入xml，其中的模块加到已有模块之后；根标签是 <sub> 时读取标准尺寸和是否使用加速度
     */
    public void load(InputStream in) throws IOException {
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(in, "utf-8");
            // Only start tags at depth 1 or 2, the root and its direct children, are handled here;
            // deeper events are skipped.
            for (int type = xml.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
                if (type != XmlPullParser.START_TAG || xml.getDepth() > 2) {
                    continue;
                }
                // A <sub> root sets the standard size, 480x800 by default, and enables the
                // accelerometer when acc_support is nonzero. Any other root tag, and every depth-2
                // tag, goes to ModuleFactory.
                if (xml.getDepth() == 1 && "sub".equals(xml.getName())) {
                    setStandardSize(AttributeReader.read(xml, "standard_width", false, 480),
                            AttributeReader.read(xml, "standard_height", false, 800));
                    // Read before any module is built, so each module's rect is scaled with the
                    // standard size from this tag.
                    accSupport = AttributeReader.read(xml, "acc_support", false, 0) != 0;
                    continue;
                }
                BaseModule module = ModuleFactory.createAndInit(animContext, this, xml, xml);
                // A null result from the factory is skipped.
                if (module != null) {
                    add(module);
                }
            }
        } catch (XmlPullParserException e) {
            // Parse errors are wrapped so the method only throws IOException; the finally block
            // closes the stream in every case.
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    public ArrayList getModules() {
        return modules;
    }

    public void add(Module module) {
        add(module, modules.size());
    }

    /**
     * A module added while the engine runs is started at once, so its time animations begin like
     * the others.
     */
    public void add(Module module, int index) {
        modules.add(index, module);
        if (running) {
            ((BaseModule) module).start();
        }
    }

    /**
     * 把模块从场景中取出来编辑（编辑完由编辑器放回）
     */
    public void applyModule(Module module) {
        // Removes the module without releasing it, so its bitmaps stay usable while it is edited.
        modules.remove(module);
    }

    public void replace(Module old, Module module) {
        int index = modules.indexOf(old);
        // Nothing happens when old is not in the list, and old is never released here.
        if (index >= 0) {
            modules.set(index, module);
        }
    }

    private void clear() {
        for (Object module : modules) {
            ((BaseModule) module).release();
        }
        modules.clear();
    }

    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    public void setModuleListener(AnimationModuleListener listener) {
        moduleListener = listener;
    }

    /** 编辑模式下触摸只用来选中模块 */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setUnlockPackage(String pkg) {
        unlockPackage = pkg;
    }

    /** "always_run"：没有动画在变化时也不停止逐帧刷新 */
    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    // ---------- 逐帧 ----------

    public void start() {
        // Repeated calls do nothing until stop clears running.
        if (running) {
            return;
        }
        running = true;
        for (Object module : modules) {
            ((BaseModule) module).start();
        }
        // The sensor is registered only when the loaded XML set acc_support; stop unregisters
        // regardless.
        if (accSupport) {
            SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
        wake();
    }

    public void stop() {
        running = false;
        // Removing pending frames ends the loop, and wake does nothing until start sets running
        // again.
        handler.removeCallbacks(this);
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    public void release() {
        // Stopping first keeps a queued frame from ticking modules whose bitmaps clear has
        // recycled.
        stop();
        clear();
    }

    private void wake() {
        if (running) {
            // Removing before posting keeps at most one frame queued, so bursts of touch or sensor
            // events do not speed up the frame rate.
            handler.removeCallbacks(this);
            handler.post(this);
        }
    }

    /** 一帧 */
    @Override
    public void run() {
        boolean changed = false;
        for (Object module : modules) {
            // The |= operator does not short-circuit, so every module ticks even after one has
            // reported a change.
            changed |= ((BaseModule) module).tick();
        }
        if (animationListener != null) {
            animationListener.onAnimationUpdate();
        }
        // When nothing changed the loop ends and stays idle until touch, a sensor event or start
        // calls wake.
        if (changed || "always_run".equals(runMode)) {
            handler.postDelayed(this, FRAME_TIME);
        }
    }

    public void draw(Canvas canvas) {
        for (Object module : modules) {
            ((BaseModule) module).draw(canvas);
        }
    }

    // ---------- 触摸和加速度 ----------

    public boolean handleTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // In edit mode, DOWN only records the topmost hit module; no lock or gesture handling
            // runs.
            if (editMode) {
                touchedModule = findModule(modules, x, y);
                break;
            }
            // Outside edit mode the lock under the finger gets the touch, and every module starts
            // its gesture animations wherever the touch lands.
            touchedLock = findLock(modules, x, y);
            if (touchedLock != null) {
                touchedLock.onTouchDown(unlockPackage, x, y);
            }
            for (Object module : modules) {
                ((BaseModule) module).startGesture(x, y);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchedLock != null) {
                touchedLock.onTouchMove(x, y);
            }
            for (Object module : modules) {
                ((BaseModule) module).updateGesture(x, y);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A click is reported only when the finger lifts over the same module that DOWN
            // selected; CANCEL is handled like UP.
            if (touchedModule != null && moduleListener != null && touchedModule == findModule(modules, x, y)) {
                moduleListener.onModuleClick(touchedModule);
            }
            touchedModule = null;
            if (touchedLock != null) {
                touchedLock.onTouchUp(unlockPackage);
            }
            touchedLock = null;
            for (Object module : modules) {
                ((BaseModule) module).endGesture();
            }
            break;
        }
        // Every event restarts the frame loop, so gesture changes get drawn; the event always
        // counts as handled.
        wake();
        return true;
    }

    /** 最上面的包含该点的模块 */
    private static BaseModule findModule(List list, int x, int y) {
        // Searches from the end, because later modules are drawn on top.
        for (int i = list.size() - 1; i >= 0; i--) {
            BaseModule module = (BaseModule) list.get(i);
            if (module.getRect().contains(x, y)) {
                return module;
            }
        }
        return null;
    }

    /** 包含该点的解锁模块（也在模块组中找） */
    private static BaseLockModule findLock(List list, int x, int y) {
        for (int i = list.size() - 1; i >= 0; i--) {
            Object module = list.get(i);
            // A group's children are searched first, in reverse order. The group itself counts
            // only when it is a lock module and none of its children matched.
            BaseLockModule lock = module instanceof BaseModuleGroup ? findLock(((BaseModuleGroup) module).getChildren(), x, y) : null;
            if (lock == null && module instanceof BaseLockModule && ((BaseLockModule) module).getRect().contains(x, y)) {
                lock = (BaseLockModule) module;
            }
            if (lock != null) {
                return lock;
            }
        }
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the x and y accelerometer values are passed on.
        for (Object module : modules) {
            ((BaseModule) module).updateAcc(event.values[0], event.values[1]);
        }
        wake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
