/*
 * Full-screen lock activity shown over the keyguard. onCreate reads the current theme file and
 * tests its root tag: a <modules> theme is laid out by a ComponentGroup, and any other theme is
 * drawn by the SaverAnimationEngine through SSLayout. In both cases keepOneLock prunes the
 * engine's unlock panels to the one the password setting asks for. An UnlockModule in a component
 * theme either unlocks directly or calls showLock, which swaps in the default theme's panel. The
 * reminder bar's visibility follows the item-count callbacks, and a successful unlock records the
 * time and closes the activity.
 */
package com.fentalix.screensaver.view.saver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;

import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.tools.FileLoader;
import com.fentalix.screensaver.view.saver.module.ComponentGroup;
import com.fentalix.screensaver.view.saver.modules.NineLockModule;
import com.fentalix.screensaver.view.saver.modules.PasswordLockModule;
import com.fentalix.screensaver.view.saver.touch.UnlockListener;
import com.fentalix.screensaver.view.saver.usetime.ScreenUseTimer;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.modules.BaseLockModule;
import com.lf.remind.message.RemindLayoutCallback;
import com.lf.remind.message.RemindSpecialToolView;
import com.lf.remind.message.RemindToolView;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

/**
 * 锁屏界面：全屏显示当前锁屏，解锁后关闭
 */
public class LockScreenActivity extends Activity implements UnlockListener, RemindLayoutCallback {
    private SSLayout layout;
    private SaverAnimationEngine engine;
    private ComponentGroup group;
    //消息提醒区
    private View remind;
    //提醒区里的应用消息、推送消息
    private RemindToolView tools;
    private RemindSpecialToolView special;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SHOW_WHEN_LOCKED lets the window appear above the system keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        engine = new SaverAnimationEngine(this);
        engine.setUnlockListener(this);
        String path = LockScreenConfig.getInstance(this).getCurrentPath();
        boolean components = isComponentTheme(path);
        // A component theme is not run by the engine, so it is prepared with an empty path rather
        // than the theme file.
        engine.prepare(components ? "" : path, 0, 0);
        // Pruned right after prepare, so at most one unlock panel is ever drawn or touched.
        keepOneLock(engine.getModules());
        layout = new SSLayout(this);
        layout.attachAnimation(engine);
        if (components) {
            // The root must be set before loadModules, which gets only the file name: for
            // /sdcard/t/theme.xml the root is /sdcard/t and the name theme.xml.
            FileLoader.getInstance().setRootPath(new File(path).getParent());
            group = new ComponentGroup(this);
            layout.addView(group);
            group.loadModules(new File(path).getName());
        }
        // Added last, so in the FrameLayout the reminder bar draws above the engine and the
        // component group.
        layout.addView(View.inflate(this, ResourceUtil.getLayoutId(this, "mobi_h_remind_tools"), null));
        setContentView(layout);
        //消息提醒区按消息条数布局
        tools = (RemindToolView) findViewById(ResourceUtil.getViewId(this, "remind_tool_view"));
        // The tool view's parent is the whole reminder area that the callbacks show or hide.
        remind = (View) tools.getParent();
        tools.layout = this;
        special = (RemindSpecialToolView) findViewById(ResourceUtil.getViewId(this, "remind_special_tool_view"));
        special.layout = this;
        tools.dispatchLayout(this);
    }

    /**
     * 应用消息和推送消息都没有了才隐藏提醒区
     */
    @Override
    public void onNoItem() {
        // Either view can report no items, so the area is hidden only once both are empty.
        if (tools.getChildCount() == 0 && special.getChildCount() == 0) {
            remind.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOneItem() {
        remind.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTwoItems() {
        remind.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoreItems() {
        remind.setVisibility(View.VISIBLE);
    }

    /**
     * 组件锁屏（根标签 <modules>，由 ComponentGroup 摆放）还是动画引擎的锁屏（<sub>）
     */
    private static boolean isComponentTheme(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(in, "utf-8");
            // Only the first start tag is read; any failure, such as a missing or malformed file,
            // counts as an engine theme.
            return xml.nextTag() == XmlPullParser.START_TAG && "modules".equals(xml.getName());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 组件锁屏没有解锁面板：设了密码时它的解锁区域转到这里，换成默认锁屏（留设置的那种面板），
     * 在面板上解锁后打开区域的应用 pkg（空时不打开）
     */
    public void showLock(String pkg) {
        // The engine is stopped while its theme is swapped, then started again below.
        layout.pause();
        // group exists only for component themes, so this method needs one to be loaded.
        group.setVisibility(View.GONE);
        engine.load(LockScreenConfig.getInstance(this).getPath(LockScreenConfig.DEFAULT_ID));
        keepOneLock(engine.getModules());
        // pkg must not be null; an empty string means no app is launched after unlocking.
        engine.setUnlockPackage(pkg.equals("") ? null : pkg);
        layout.resume();
    }

    /**
     * 锁屏带有几种解锁面板时只留设置的那种（设了数字密码留数字键盘，否则留九宫格；没有这种时留第一个）
     */
    private void keepOneLock(List modules) {
        // Picks the panel class from the setting: with lock_password_number, modules [Nine,
        // Password] keep Password; with any other value they keep Nine. If the wanted class is
        // absent, the first panel found stays.
        String group = getSharedPreferences("settings", MODE_PRIVATE).getString("lock_password_group", "lock_password_no");
        Class kind = "lock_password_number".equals(group) ? PasswordLockModule.class : NineLockModule.class;
        BaseLockModule keep = null;
        for (Object module : modules) {
            // A later panel replaces keep only when keep is not of the wanted class and the later
            // one is.
            if (module instanceof BaseLockModule && (keep == null || keep.getClass() != kind && module.getClass() == kind)) {
                keep = (BaseLockModule) module;
            }
        }
        // Every other panel is released and taken out through the iterator, which avoids a
        // ConcurrentModificationException; the list must support remove.
        for (Iterator it = modules.iterator(); it.hasNext(); ) {
            Object module = it.next();
            if (module instanceof BaseLockModule && module != keep) {
                ((BaseLockModule) module).release();
                it.remove();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The engine runs only while the activity is in the foreground.
        layout.resume();
    }

    @Override
    protected void onPause() {
        layout.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        layout.release();
        super.onDestroy();
    }

    /**
     * 返回键不关闭锁屏：只有解锁才关闭
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onUnlockNow() {
        // The unlock is recorded against the current theme id before the activity closes.
        ScreenUseTimer.getInstance(this).recordUnlock(LockScreenConfig.getInstance(this).getCurrentId());
        finish();
    }

    @Override
    public void onPostUnlock(Intent intent) {
        // The launch intent chosen by the unlock area, started once the lock has closed.
        startActivity(intent);
    }
}
