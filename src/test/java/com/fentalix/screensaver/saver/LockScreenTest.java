/*
 * Checks the lock screen end to end under Robolectric. It covers the default theme's modules and
 * their time-driven fade, and starting the lock screen from the main list and on screen-off. It
 * also covers unlocking by pattern or PIN, the ScreenUseTimer time texts, and a served theme whose
 * title turns on a drag and a tilt. Served themes are unpacked and made current through
 * ComponentThemeTest.current. The LockScreenConfig singleton is cleared before and after every
 * test, so a current theme chosen by one test is not seen by the next.
 */
package com.fentalix.screensaver.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.saver.component.ComponentThemeTest;
import com.fentalix.screensaver.unlock.PasswordSetTest;
import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.fentalix.screensaver.view.saver.LockScreenActivity;
import com.fentalix.screensaver.view.saver.SSLayout;
import com.fentalix.screensaver.view.saver.SaverAnimationEngine;
import com.fentalix.screensaver.view.saver.modules.NineLockModule;
import com.fentalix.screensaver.view.saver.modules.PasswordLockModule;
import com.fentalix.screensaver.view.saver.usetime.ScreenUseTimer;
import com.fentalix.service.LockService;
import com.fentalix.view.tools.anim.modules.AnimValues;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * prepare alone fills getModules here: it takes the current theme's path and a 480x800 size,
     * and no separate load call is made.
     */
    private List<?> loadDefaultTheme(SaverAnimationEngine engine) {
        engine.prepare(LockScreenConfig.getInstance(app).getCurrentPath(), 480, 800);
        return engine.getModules();
    }

    @Test
    public void defaultThemeIsCurrentAndLoadsItsModules() {
        List<?> modules = loadDefaultTheme(new SaverAnimationEngine(app));
        assertEquals("default", LockScreenConfig.getInstance(app).getCurrentId());
        // The default theme has four modules in this order: image, text, nine-dot lock, number
        // lock.
        assertEquals(4, modules.size());
        assertTrue(modules.get(0) instanceof ImageModule);
        assertTrue(modules.get(1) instanceof TextModule);
        assertEquals("unlock_nine", ((NineLockModule) modules.get(2)).getName());
        assertEquals("unlock_number", ((PasswordLockModule) modules.get(3)).getName());
    }

    @Test
    public void timeAnimFadesTheTextAsFramesPass() {
        SaverAnimationEngine engine = new SaverAnimationEngine(app);
        BaseModule text = (BaseModule) loadDefaultTheme(engine).get(1);
        engine.start();
        // Idling the main looper for 400 ms runs the frames the engine has posted since start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        int fade = text.getAnimValues().fade;
        // After 400 ms the fade must have left 255 but not fallen below 80.
        assertTrue("fade " + fade, fade < 255 && fade >= 80);
    }

    @Test
    public void mainEntryAndScreenOffShowTheLockScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        @SuppressWarnings("unchecked")
        int entry = ((ArrayAdapter<String>) main.getListAdapter()).getPosition("锁屏");
        shadowOf(main.getListView()).performItemClick(entry);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Clicking that row starts both the lock screen and LockService.
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(LockService.class).create();
        // The service is created before the broadcast so that it is there to react to screen-off;
        // idling the looper then delivers the broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawingAPatternUnlocksAndRecordsTheUseTime() {
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        SSLayout layout = (SSLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // 横穿九宫格中间一行（模块在标准坐标 40..440 x 340..740）
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // 540 is the middle of the module's 340..740 span in the 800-high standard, scaled to the
        // real screen height.
        float y = 540f * screen.heightPixels / 800;
        long before = System.currentTimeMillis();
        // The stroke starts at standard x 50, and the loop below moves in steps of 10 up to x 430,
        // each position scaled to the screen width.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f * screen.widthPixels / 480, y, 0));
        for (int x = 60; x <= 430; x += 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (float) x * screen.widthPixels / 480, y, 0));
        }
        // The moves alone do not unlock; only lifting the finger does.
        assertTrue(!activity.isFinishing());
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 430f * screen.widthPixels / 480, y, 0));
        assertTrue(activity.isFinishing());
        // before was taken ahead of the stroke, so a use time at or after it was recorded by this
        // unlock.
        assertTrue(ScreenUseTimer.getInstance(app).getUseTime() >= before);
    }

    private static long seconds(String shown) {
        String[] n = shown.split("[天时分秒]");
        // Splits a text of days, hours, minutes and seconds on those four unit signs and folds the
        // parts into seconds; for example "1天2时3分4秒" gives ((1*24+2)*60+3)*60+4 = 93784.
        return ((Long.parseLong(n[0]) * 24 + Long.parseLong(n[1])) * 60 + Long.parseLong(n[2])) * 60 + Long.parseLong(n[3]);
    }

    @Test
    public void useTimesCountFromANoonDateInTwentyFourHourForm() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yy/MM/dd ");
        // Two days back and two days ahead keep 11:00 and 12:00 of those days in the past and the
        // future at any hour of the run.
        String past = day.format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        String future = day.format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        // 12 点比 11 点晚一小时
        long since = seconds(ScreenUseTimer.formatTimeSince(past + "11:00:00")) - seconds(ScreenUseTimer.formatTimeSince(past + "12:00:00"));
        long until = seconds(ScreenUseTimer.formatTimeUntil(future + "12:00:00")) - seconds(ScreenUseTimer.formatTimeUntil(future + "11:00:00"));
        // Each gap must be one hour; the one-second margin covers the clock passing a second
        // boundary between the paired calls.
        assertTrue(since + " " + until, Math.abs(since - 3600) <= 1 && Math.abs(until - 3600) <= 1);
    }

    @Before
    @After
    public void freshConfig() throws Exception {
        Field instance = LockScreenConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static instance makes the next getInstance build a new config.
        instance.set(null, null);
    }

    @Test
    public void withAPinSetAServedThemeShowsThePinPadAndOpensOnlyForThatPin() {
        app.getSharedPreferences("settings", 0).edit().putString("lock_password_group", "lock_password_number")
                .putString("lock_password", "2409").commit();
        ComponentThemeTest.current("101");
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        // The same digits in the wrong order leave the activity open.
        PasswordSetTest.typeOnLockScreen(layout, "2490");
        assertTrue(!lock.isFinishing());
        PasswordSetTest.typeOnLockScreen(layout, "2409");
        assertTrue(lock.isFinishing());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void onTheServedMoonThemeADragTurnsTheTitleAndATiltTurnsItUpToItsMax() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered before the activity is built, so the activity can find
        // it and listen to it.
        shadowOf(sensors).addSensor(accelerometer);
        ComponentThemeTest.current("112");
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        SSLayout layout = (SSLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Field engine = LockScreenActivity.class.getDeclaredField("engine");
        engine.setAccessible(true);
        // The engine is a private field of the activity and is read by reflection; module 1 is the
        // title.
        AnimValues title = ((BaseModule) ((SaverAnimationEngine) engine.get(activity)).getModules().get(1)).getAnimValues();
        // 标题（月夜）绕中心转：横向拖动 60 转 60 度；手机侧倾（x 加速度）让它绕 y 轴转，最多 30 度
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 170, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, 170, 0));
        assertEquals(60, title.rotationZ);
        for (int i = 1; i <= 2; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0.2f, 0f, 9.8f}).build());
            // Sending the same reading twice gives 20 and then 30, so the second reading is held
            // at the 30 limit.
            assertEquals(i == 1 ? 20 : 30, title.rotationY);
        }
    }
}
