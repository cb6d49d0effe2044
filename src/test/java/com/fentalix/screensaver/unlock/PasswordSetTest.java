/*
 * Drives the password setup screens and the lock screen, checking what lands under lock_password
 * and lock_password_group in the "settings" preferences. It also checks that the lock screen
 * finishes only for the secret just set. Two helpers turn cell numbers 0..8 into touches: draw on
 * the setup pad, and drawOnLockScreen on the default theme's nine-cell lock, scaled from a 480x800
 * design. typePin sets the PIN field's text directly, and typeOnLockScreen presses keys on the
 * lock screen. Each setter needs the same entry twice; a differing second entry shows a tip and
 * saves nothing.
 */
package com.fentalix.screensaver.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.fentalix.screensaver.view.content.activity.LockPatternSetActivity;
import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.fentalix.screensaver.view.content.activity.PasswordNumberActivity;
import com.fentalix.screensaver.view.content.activity.PasswordSettingsActivity;
import com.fentalix.screensaver.view.saver.LockScreenActivity;
import com.fentalix.tool.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordSetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the screens write to, so assertions read what they stored.
     */
    private final SharedPreferences settings = context.getSharedPreferences("settings", 0);

    static View view(Activity a, String id) {
        return a.findViewById(ResourceUtil.getViewId(a, id));
    }

    /** 在九宫格上依次经过 cells 画一笔 */
    static void draw(View pad, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = pad.getWidth() * (cells[i] % 3 * 2 + 1) / 6f, y = pad.getHeight() * (cells[i] / 3 * 2 + 1) / 6f;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * No key events are sent: setting the text is what the activity reacts to, and the second
     * identical entry finishes it.
     */
    static void typePin(Activity a, String pin) {
        ((EditText) view(a, "password_number_input")).setText(pin);
    }

    @Test
    public void patternDrawnTwiceIsStoredAndAPinSetLaterReplacesIt() {
        Activity nine = Robolectric.buildActivity(LockPatternSetActivity.class).setup().get();
        View pad = view(nine, "lock_pattern_set_pad");
        // Both strokes record 01258: going from 0 to 2 crosses 1, which is then added before 2. So
        // the two entries match even though they were drawn differently.
        draw(pad, 0, 2, 1, 5, 8);
        assertFalse(settings.contains("lock_password"));
        draw(pad, 0, 2, 5, 8);
        assertTrue(nine.isFinishing());
        // 0 到 2 跨过的 1 算已选，也记入图案（与 NineLockModule 相同）
        assertEquals("01258", settings.getString("lock_password", null));
        assertEquals("lock_password_nine", settings.getString("lock_password_group", null));

        // A PIN set afterwards overwrites both the stored secret and its group.
        Activity pin = Robolectric.buildActivity(PasswordNumberActivity.class).setup().get();
        typePin(pin, "4071");
        typePin(pin, "4071");
        assertTrue(pin.isFinishing());
        assertEquals("4071", settings.getString("lock_password", null));
        assertEquals("lock_password_number", settings.getString("lock_password_group", null));
    }

    @Test
    public void aSecondEntryThatDiffersSavesNothingAndStartsOver() {
        Activity nine = Robolectric.buildActivity(LockPatternSetActivity.class).setup().get();
        View pad = view(nine, "lock_pattern_set_pad");
        // 012 against 048 differ, so the tip shows and the pattern 678 drawn twice afterwards is
        // what gets stored.
        draw(pad, 0, 1, 2);
        draw(pad, 0, 4, 8);
        assertEquals("两次图案不一致，请重新绘制", ((TextView) view(nine, "lock_pattern_set_tip")).getText().toString());
        draw(pad, 6, 7, 8);
        assertFalse(nine.isFinishing());
        draw(pad, 6, 7, 8);
        assertEquals("678", settings.getString("lock_password", null));

        Activity pin = Robolectric.buildActivity(PasswordNumberActivity.class).setup().get();
        typePin(pin, "1234");
        // A mismatched PIN saves nothing, so the group is still the pattern's
        // "lock_password_nine".
        typePin(pin, "4321");
        assertFalse(pin.isFinishing());
        assertEquals("两次输入不一致，请重新输入", ((TextView) view(pin, "password_number_tip")).getText().toString());
        assertEquals("lock_password_nine", settings.getString("lock_password_group", null));
    }

    @Test
    public void theMainListsSettingsScreenChoosesNoPasswordOrOpensTheSetters() {
        // Preset to a PIN so the settings screen opens with "当前：数字密码".
        settings.edit().putString("lock_password_group", "lock_password_number").putString("lock_password", "1234").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        @SuppressWarnings("unchecked")
        int entry = ((ArrayAdapter<String>) main.getListAdapter()).getPosition("锁屏密码");
        shadowOf(main.getListView()).performItemClick(entry);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PasswordSettingsActivity.class.getName(), started.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(PasswordSettingsActivity.class, started).setup().get();
        assertEquals("当前：数字密码", ((TextView) view(a, "password_settings_current")).getText().toString());
        view(a, "password_settings_nine").performClick();
        assertEquals(LockPatternSetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        view(a, "password_settings_number").performClick();
        assertEquals(PasswordNumberActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Choosing no password stores an empty string, not a missing key, and refreshes the
        // current-mode label.
        view(a, "password_settings_none").performClick();
        assertEquals("lock_password_no", settings.getString("lock_password_group", null));
        assertEquals("", settings.getString("lock_password", null));
        assertEquals("当前：不使用密码", ((TextView) view(a, "password_settings_current")).getText().toString());
    }

    /** 在锁屏（默认主题的九宫格，标准坐标 40..440 x 340..740）上画 */
    static void drawOnLockScreen(View layout, int... cells) {
        // Touches are placed in the 480x800 design space, then scaled to the layout's real size.
        // Cell c's centre is x = 103 + 127 * (c % 3), y = 413 + 127 * (c / 3); cell 4 is (230,
        // 540) before scaling.
        float sx = layout.getWidth() / 480f, sy = layout.getHeight() / 800f;
        for (int i = 0; i < cells.length; i++) {
            float x = (103 + 127 * (cells[i] % 3)) * sx, y = (413 + 127 * (cells[i] / 3)) * sy;
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void theLockScreenOpensOnlyForThePatternJustSet() {
        Activity nine = Robolectric.buildActivity(LockPatternSetActivity.class).setup().get();
        draw(view(nine, "lock_pattern_set_pad"), 6, 4, 2, 5);
        draw(view(nine, "lock_pattern_set_pad"), 6, 4, 2, 5);
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        View layout = ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        // 642 is a prefix of the stored 6425, and a prefix must not unlock.
        drawOnLockScreen(layout, 6, 4, 2);
        assertFalse(lock.isFinishing());
        drawOnLockScreen(layout, 6, 4, 2, 5);
        assertTrue(lock.isFinishing());
    }

    /** 在锁屏（默认主题的数字键盘，标准坐标 40..440 x 340..740）上依次按下数字 */
    public static void typeOnLockScreen(View layout, String pin) {
        float sx = layout.getWidth() / 480f, sy = layout.getHeight() / 800f;
        for (char c : pin.toCharArray()) {
            // Maps a digit to a key slot: 1..9 become slots 0..8 and 0 becomes slot 9, which is
            // placed in the middle column. For example, '0' is at (240, 444 + 84 * 3 = 696) and
            // '5' is slot 4, at (240, 528), before scaling.
            int key = (c - '0' + 9) % 10;
            float x = (key == 9 ? 240 : 107 + 133 * (key % 3)) * sx, y = (444 + 84 * (key / 3)) * sy;
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void theLockScreenShowsThePinPadAndOpensOnlyForThePinJustSet() {
        Activity pin = Robolectric.buildActivity(PasswordNumberActivity.class).setup().get();
        typePin(pin, "3907");
        typePin(pin, "3907");
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        View layout = ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        // 3970 has the right digits in the wrong order, and must not unlock.
        typeOnLockScreen(layout, "3970");
        assertFalse(lock.isFinishing());
        typeOnLockScreen(layout, "3907");
        assertTrue(lock.isFinishing());
    }
}
