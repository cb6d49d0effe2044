/*
 * Checks that points change only through the com.fentalix.user broadcasts that UserManager
 * handles, that a debit above the balance and a negative or non-numeric amount are ignored, and
 * that each accepted change is kept as a record whose status selects it in getRecords.
 */
package com.lf.controler.tools.user.exchange;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.user.PointRecord;
import com.fentalix.controler.tools.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newUserManagerForThisApplication() throws Exception {
        // Clears UserManager's static instance so each test builds one for its own application and
        // starts at zero points.
        Field f = UserManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private void send(String action, String point) {
        context.sendBroadcast(new Intent("com.fentalix.user." + action).putExtra("point", point).putExtra("detail", "test"));
        // Runs the main looper so the broadcast is delivered before the balance is read.
        ShadowLooper.idleMainLooper();
    }

    private int points() {
        return Integer.parseInt(UserManager.getInstance(context).getUserInfo().getPoints());
    }

    @Test
    public void pointsComeOnlyByBroadcastAndADebitNeverTakesTheBalanceBelowZero() {
        assertEquals(0, points());
        send("point_plus", "300");
        // 301 exceeds the 300 held, so this debit is dropped.
        send("point_minus", "301");
        assertEquals(300, points());
        send("point_minus", "100");
        send("point_plus", "-5");
        send("point_plus", "abc");
        assertEquals(200, points());
        List<PointRecord> unsent = UserManager.getInstance(context).getRecords(0);
        // Only the two accepted changes left records: plus 300 and minus 100.
        assertEquals(2, unsent.size());
        assertEquals("point_plus", unsent.get(0).getType());
        assertEquals(100, unsent.get(1).getAmount());
        // Setting one record to status 1 and saving moves it from the status-0 list to the
        // status-1 list.
        unsent.get(0).setStatus(1);
        UserManager.getInstance(context).saveRecords(unsent.toArray(new PointRecord[0]));
        assertEquals(1, UserManager.getInstance(context).getRecords(0).size());
        assertEquals(1, UserManager.getInstance(context).getRecords(1).size());
    }
}
