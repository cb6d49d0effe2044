package com.fentalix.screensaver.view.saver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.WindowManager;

import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.tools.FileLoader;
import com.fentalix.screensaver.view.saver.module.ComponentGroup;
import com.fentalix.screensaver.view.saver.touch.UnlockListener;
import com.fentalix.screensaver.view.saver.usetime.ScreenUseTimer;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;

/**
 * 锁屏界面：全屏显示当前锁屏，解锁后关闭
 */
public class LockScreenActivity extends Activity implements UnlockListener {
    private SSLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        SaverAnimationEngine engine = new SaverAnimationEngine(this);
        engine.setUnlockListener(this);
        String path = LockScreenConfig.getInstance(this).getCurrentPath();
        boolean components = isComponentTheme(path);
        engine.prepare(components ? "" : path, 0, 0);
        layout = new SSLayout(this);
        layout.attachAnimation(engine);
        if (components) {
            FileLoader.getInstance().setRootPath(new File(path).getParent());
            ComponentGroup group = new ComponentGroup(this);
            layout.addView(group);
            group.loadModules(new File(path).getName());
        }
        setContentView(layout);
    }

    /**
     * 组件锁屏（根标签 <modules>，由 ComponentGroup 摆放）还是动画引擎的锁屏（<sub>）
     */
    private static boolean isComponentTheme(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(in, "utf-8");
            return xml.nextTag() == XmlPullParser.START_TAG && "modules".equals(xml.getName());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    @Override
    public void onUnlockNow() {
        ScreenUseTimer.getInstance(this).recordUnlock(LockScreenConfig.getInstance(this).getCurrentId());
        finish();
    }

    @Override
    public void onPostUnlock(Intent intent) {
        startActivity(intent);
    }
}
