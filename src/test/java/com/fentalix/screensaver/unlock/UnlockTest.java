/*
 * Tests SaverAnimationEngine directly, without an activity. load writes a 480x800 modules.xml
 * holding one unlock module into files/theme, along with red (normal) and green (pressed) default
 * images. It then builds an engine whose listener records each unlock, and prepares it at 480x800,
 * so touches and drawing are given in design units. The password comes from the "settings"
 * preferences. Some tests change it between gestures without reloading, expecting each attempt to
 * check the current value. Drawing is checked by searching ShadowCanvas's text record of the
 * images drawn and where.
 */
package com.fentalix.screensaver.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;

import com.fentalix.screensaver.view.saver.SaverAnimationEngine;
import com.fentalix.screensaver.view.saver.touch.UnlockListener;
import com.fentalix.view.tools.anim.modules.Module;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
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
    /**
     * One entry per onUnlockNow call; it is not cleared by load, so counts build up within a test.
     */
    final List<String> unlocks = new ArrayList<String>();
    SaverAnimationEngine engine;

    /**
     * Writes a 4x4 single-colour PNG, creating any missing folders.
     */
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
        // Preparing reads modules.xml and the images from the folder; the listener must be set
        // first to record unlocks.
        engine.prepare(new File(dir, "modules.xml").getPath(), 480, 800);
    }

    void password(String group, String password) {
        app.getSharedPreferences("settings", 0).edit().putString("lock_password_group", group).putString("lock_password", password).commit();
    }

    void touch(int action, float x, float y) {
        engine.handleTouch(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Cell c is touched at x = 103 + 127 * (c % 3), y = 413 + 127 * (c / 3); cell 8 is (357, 667).
     */
    void swipe(int... cells) {
        for (int i = 0; i < cells.length; i++) {
            touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 103 + 127 * (cells[i] % 3), 413 + 127 * (cells[i] / 3));
        }
        touch(MotionEvent.ACTION_UP, 0, 0);
    }

    void type(String digits) {
        for (char c : digits.toCharArray()) {
            // Same slot mapping as on the lock screen: '2' becomes slot 1 at (240, 307), and '0'
            // becomes slot 9 at (240, 613).
            int key = (c - '0' + 9) % 10;
            float x = key == 9 ? 240 : 140 + 100 * (key % 3), y = 307 + 102 * (key / 3);
            touch(MotionEvent.ACTION_DOWN, x, y);
            touch(MotionEvent.ACTION_UP, x, y);
        }
    }

    @Test
    public void onlyTheStoredPatternUnlocksAndPlaysTheUnlockSound() throws IOException {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Each player reports a 100 ms duration, and every new player's shadow is collected so
        // playback can be inspected.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        write(new File(dir, "unlock.mp3"), "mp3");
        password("lock_password_nine", "0148");
        load(NINE);
        swipe(0, 1, 4);
        // A prefix (014) and an overlong stroke (01485) both fail, and no sound player is created
        // for a failed attempt.
        swipe(0, 1, 4, 8, 5);
        assertEquals(0, unlocks.size());
        assertEquals(0, players.size());
        swipe(0, 1, 4, 8);
        assertEquals(1, unlocks.size());
        // 设了数字密码时，九宫格也只认这个密码
        password("lock_password_number", "1234");
        swipe(0, 1, 4, 8);
        assertEquals(1, unlocks.size());
        // 从 0 直接划到 2：跨过的 1 也记入图案
        password("lock_password_nine", "012");
        swipe(0, 2);
        assertEquals(2, unlocks.size());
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

    /** 画出锁屏，返回画了什么（图片的文件、位置） */
    Canvas draw() {
        // Drawn at the full 480x800 design size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        engine.draw(canvas);
        return canvas;
    }

    static void assertDrawn(Canvas canvas, String... pictures) {
        for (String picture : pictures) {
            // A substring check against the canvas's text record; the failure message is the
            // picture that was expected.
            assertTrue(picture, ShadowCanvas.visualize(canvas).contains(picture));
        }
    }

    @Test
    public void withoutASkinTheFolderDefaultsShow() throws IOException {
        load(NINE);
        // Cell 4's centre is (230, 540), and its button image is drawn at (180, 490). Pressing at
        // that centre switches the same slot to the pressed image.
        assertDrawn(draw(), "nine_lock/btn/0.png at (180.0,490.0)");
        touch(MotionEvent.ACTION_DOWN, 230, 540);
        assertDrawn(draw(), "nine_lock/btn/1.png at (180.0,490.0)");
        load(PIN);
        // '5' is key slot 4; after one digit, only the first indicator is lit.
        type("5");
        // 第一个指示点亮，其余暗
        assertDrawn(draw(), "password_lock/btn/0.png at (202.5,371.5)", "password_lock/input/1.png at (122.99999,178.0)", "password_lock/input/0.png at (189.0,178.0)");
    }

    @Test
    public void aDiySkinInDisplayReplacesTheDefaults() throws IOException {
        load(NINE);
        png(new File(dir, "nine_lock/display/nor.png"), Color.BLUE);
        png(new File(dir, "nine_lock/display/press.png"), Color.YELLOW);
        write(new File(dir, "nine_lock/display/cfg.json"), "{\"btn_text\":\"\",\"text_color\":0,\"text_halo_color\":0,\"nine_track_color\":" + Color.CYAN + "}");
        // DIY 编辑器保存皮肤后发给模块的 "submit"
        ((Module) engine.getModules().get(0)).setAttribute("nine_lock", "submit");
        // Pressing cell 3 and moving to cell 4 selects both. The check confirms the normal skin on
        // cell 0 and the pressed skin on cell 4, and that the track is drawn with the configured
        // cyan.
        touch(MotionEvent.ACTION_DOWN, 103, 540);
        touch(MotionEvent.ACTION_MOVE, 230, 540);
        Canvas canvas = draw();
        assertDrawn(canvas, "nine_lock/display/nor.png at (53.333332,363.33334)", "nine_lock/display/press.png at (180.0,490.0)");
        assertEquals(Color.CYAN, shadowOf(canvas).getDrawnPathPaint(0).getColor());

        // Only key 4 gets its own skin image; key 3 at (102.5, 371.5) keeps the default. These
        // skin files are written before load, so preparing picks them up without a "submit". The
        // first drawn key label is the first letter of btn_text, drawn in text_color.
        png(new File(dir, "password_lock/display/4_nor.png"), Color.MAGENTA);
        png(new File(dir, "password_lock/display/tip_nor.png"), Color.BLUE);
        write(new File(dir, "password_lock/display/cfg.json"), "{\"btn_text\":\"ABCDEFGHIJ\",\"text_color\":" + Color.CYAN + "}");
        load(PIN);
        canvas = draw();
        assertDrawn(canvas, "password_lock/display/4_nor.png at (202.5,371.5)", "password_lock/btn/0.png at (102.5,371.5)", "password_lock/display/tip_nor.png at (122.99999,178.0)");
        assertEquals("A", shadowOf(canvas).getDrawnTextEvent(0).text);
        assertEquals(Color.CYAN, shadowOf(canvas).getDrawnTextEvent(0).paint.getColor());
    }
}
