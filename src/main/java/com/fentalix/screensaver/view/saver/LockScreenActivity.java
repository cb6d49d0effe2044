package com.fentalix.screensaver.view.saver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.view.saver.touch.UnlockListener;
import com.fentalix.screensaver.view.saver.usetime.ScreenUseTimer;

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
        engine.prepare(LockScreenConfig.getInstance(this).getCurrentPath(), 0, 0);
        layout = new SSLayout(this);
        layout.attachAnimation(engine);
        setContentView(layout);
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
