package com.fentalix.screensaver.unlock;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;

import com.fentalix.screensaver.view.saver.SaverAnimationEngine;
import com.fentalix.screensaver.view.saver.touch.UnlockListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /** 九宫格模块在 40..440 x 340..740，格子中心 x = 103 + 127 * (i % 3)，y = 413 + 127 * (i / 3) */
    static final String NINE = "<nine_lock name=\"unlock_nine\" x=\"40\" y=\"340\" width=\"400\" height=\"400\" />";
    /** 数字模块在 90..390 x 0..800，按键 i（输入 (i+1)%10，9 在中间一列）中心 x = 140 + 100 * (i % 3)，y = 307 + 102 * (i / 3) */
    static final String PIN = "<password_lock name=\"unlock_number\" x=\"90\" y=\"0\" width=\"300\" height=\"800\" />";

    final Application app = RuntimeEnvironment.getApplication();
    final File dir = new File(app.getFilesDir(), "theme");
    final List<String> unlocks = new ArrayList<String>();
    SaverAnimationEngine engine;

    static void png(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("utf-8"));
        out.close();
    }

    /** 只有一个解锁模块的锁屏，默认图片：按键红（按下绿），指示点红（亮绿） */
    void load(String module) throws IOException {
        write(new File(dir, "modules.xml"), "<sub standard_width=\"480\" standard_height=\"800\">" + module + "</sub>");
        for (String folder : new String[] {"nine_lock/btn", "password_lock/btn", "password_lock/input"}) {
            png(new File(dir, folder + "/0.png"), Color.RED);
            png(new File(dir, folder + "/1.png"), Color.GREEN);
        }
        engine = new SaverAnimationEngine(app);
        engine.setUnlockListener(new UnlockListener() {
            public void onUnlockNow() {
                unlocks.add("unlock");
            }

            public void onPostUnlock(Intent intent) {
            }
        });
        engine.prepare(new File(dir, "modules.xml").getPath(), 480, 800);
    }

    void password(String group, String password) {
        app.getSharedPreferences("settings", 0).edit().putString("lock_password_group", group).putString("lock_password", password).commit();
    }

    void touch(int action, float x, float y) {
        engine.handleTouch(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void swipe(int... cells) {
        for (int i = 0; i < cells.length; i++) {
            touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 103 + 127 * (cells[i] % 3), 413 + 127 * (cells[i] / 3));
        }
        touch(MotionEvent.ACTION_UP, 0, 0);
    }

    void type(String digits) {
        for (char c : digits.toCharArray()) {
            int key = (c - '0' + 9) % 10;
            float x = key == 9 ? 240 : 140 + 100 * (key % 3), y = 307 + 102 * (key / 3);
            touch(MotionEvent.ACTION_DOWN, x, y);
            touch(MotionEvent.ACTION_UP, x, y);
        }
    }

    @Test
    public void onlyTheStoredPatternUnlocksAndPlaysTheUnlockSound() throws IOException {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        write(new File(dir, "unlock.mp3"), "mp3");
        password("lock_password_nine", "0148");
        load(NINE);
        swipe(0, 1, 4);
        swipe(0, 1, 4, 8, 5);
        assertEquals(0, unlocks.size());
        assertEquals(0, players.size());
        swipe(0, 1, 4, 8);
        assertEquals(1, unlocks.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(new File(dir, "unlock.mp3"))), players.get(0).getDataSource());
    }

    @Test
    public void onlyTheStoredPinUnlocksAndAWrongOneClears() throws IOException {
        password("lock_password_number", "2580");
        load(PIN);
        type("258");
        type("1");
        assertEquals(0, unlocks.size());
        type("2580");
        assertEquals(1, unlocks.size());
    }

    @Test
    public void withoutAPasswordAnyEntryUnlocks() throws IOException {
        password("lock_password_no", "");
        load(NINE);
        swipe(4, 5);
        assertEquals(1, unlocks.size());
        load(PIN);
        type("0000");
        assertEquals(2, unlocks.size());
    }
}
