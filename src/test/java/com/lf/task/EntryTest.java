/*
 * Checks two remote entries. With StandInServer running, ClassIdCache serves the class ids of each
 * key in order. RemindItem loads the market message for the "default" city with no server running.
 */
package com.lf.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fentalix.screensaver.view.content.classid.ClassIdCache;
import com.fentalix.screensaver.view.content.util.RemindItem;
import com.fentalix.screensaver.view.content.welcome.model.MarketMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StandInServer;

/** Remote entries: the class ids of entry 1068 from the server's entries config; the market message of a city. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void classIdsAreReadFromEntry1068() throws Exception {
        // The server must be up before getInstance so the cache can read the entries config;
        // finally stops it even when an assertion fails.
        StandInServer.start();
        try {
            ClassIdCache cache = ClassIdCache.getInstance(app);
            // Key "101" maps to two ids in the order given, and "102" maps to one.
            assertEquals(List.of("11", "12"), cache.getIds("101"));
            assertEquals(List.of("21"), cache.getIds("102"));
        } finally {
            StandInServer.stop();
        }
    }

    @Test
    public void marketMessageIsReadFromTheCityFolder() {
        MarketMessage message = RemindItem.loadMarketMessage(app, "default");
        assertEquals("欢迎使用锁屏", message.getTitle());
        assertEquals("做任务赚积分，积分可兑换话费和Q币", message.getContent());
    }
}
