/*
 * Checks the search rules against a local server that is started before every test and stopped
 * after it. A query of only spaces must start no request, while a real prefix must bring back
 * server suggestions. Search URLs must carry the form-encoded query, and special URL schemes must
 * be turned into started activities. Rich suggestions are filtered by their own fields, the URL
 * and stream helpers are checked, and the search box state must survive a Parcel. Each test builds
 * its own objects from the Robolectric application; the shared state is the finished counter and
 * the server.
 */
package com.baidu.searchsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.baidu.searchsdk.browser.Browser;
import com.baidu.searchsdk.search.SearchListener;
import com.baidu.searchsdk.search.SearchManager;
import com.baidu.searchsdk.search.WebSuggestionProvider;
import com.baidu.searchsdk.search.database.Suggestion;
import com.baidu.searchsdk.ui.SearchBoxStateInfo;
import com.baidu.searchsdk.utility.Utility;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import server.StandInServer;

/** The rules the search jobs rest on: what is asked of the server, how URLs are built and routed. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    /**
     * Counts onFinish callbacks. It is volatile because the test thread polls it while the
     * provider's listener may be called from another thread.
     */
    private volatile int finished;

    @Before
    public void setUp() throws Exception {
        // Every test talks to its own running server, and tearDown stops it again so no server
        // outlives a test.
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aBlankBoxAsksTheServerNothing() throws Exception {
        final WebSuggestionProvider provider = new WebSuggestionProvider(RuntimeEnvironment.getApplication());
        // Only onFinish is counted; the other two callbacks are left empty because no assertion
        // depends on them.
        provider.setListener(new SearchListener() {
            public void onQueryChanged() {
            }

            public void onClear() {
            }

            public void onFinish() {
                finished++;
            }
        });
        // Blank input must be treated as empty, not sent. The 300 ms sleep gives a wrongly started
        // request time to finish, so a finished count of 0 proves that no request ran.
        provider.setQuery("   ");
        Thread.sleep(300);
        assertEquals(0, finished);
        assertTrue(provider.getSuggestions().isEmpty());

        // A real prefix must reach the server. The wait ends once exactly one onFinish has been
        // seen, and the server's first suggestion for it is java.
        provider.setQuery("jav");
        SearchFlowTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return finished == 1;
            }
        });
        assertEquals("java", ((Suggestion) provider.getSuggestions().get(0)).getText1());
    }

    @Test
    public void theSearchUrlCarriesTheEncodedQuery() throws Exception {
        // Form encoding is checked here: the space becomes +, & becomes %26 and the non-ASCII
        // character becomes its UTF-8 bytes in percent form. The from and tn parameters come
        // before word.
        assertEquals("http://m.baidu.com/s?from=com.fentalix.screensaver&tn=hwsdk&word=a+b%26c%E5%A4%A9",
                SearchManager.buildSearchUrl(RuntimeEnvironment.getApplication(), "a b&c天", null));
    }

    @Test
    public void specialUrlsAreRoutedAndOthersLeftToThePage() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Browser.handleUrl(a, "search://box/hello%20w?a=b"));
        assertEquals("http://m.baidu.com/s?from=com.fentalix.screensaver&tn=hwsdk&word=hello+w",
                shadowOf(a).getNextStartedActivity().getStringExtra("key_url"));

        // With only weburl given, the decoded weburl is passed unchanged to the browser action
        // under key_url.
        assertTrue(Browser.handleUrl(a, "bds://openurl?weburl=http%3A%2F%2Fm.baidu.com%2Fs%3Fword%3Dx"));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("com.baidu.searchbox.action.BROWSER", web.getAction());
        assertEquals("http://m.baidu.com/s?word=x", web.getStringExtra("key_url"));

        // a native link naming a screen that is not for the web opens its web page instead
        assertTrue(Browser.handleUrl(a, "bds://openurl?weburl=http%3A%2F%2Fm.baidu.com%2Fs%3Fword%3Dx&nativeurl="
                + "intent%3A%23Intent%3Bcomponent%3Dcom.fentalix.screensaver%2Fcom.lenovo.safespeed.activity.PerfWhitelistActivity%3Bend"));
        assertEquals("http://m.baidu.com/s?word=x", shadowOf(a).getNextStartedActivity().getStringExtra("key_url"));

        // A plain http URL is not claimed, so handleUrl returns false and the page loads it
        // itself.
        assertFalse(Browser.handleUrl(a, "http://m.baidu.com/s?word=x"));
    }

    @Test
    public void richSuggestionsAreKeptOrDroppedByTheirOwnFields() throws Exception {
        WebSuggestionProvider provider = new WebSuggestionProvider(RuntimeEnvironment.getApplication());
        // Both entries are in one reply. The type 1003 entry with word and title is kept; the type
        // 10001 entry whose param holds an intent is dropped, so one suggestion is left.
        provider.parseWebSuggestions(new JSONArray("[{\"type\":1003,\"word\":\"天猫\",\"title\":\"天猫\"},"
                + "{\"type\":10001,\"word\":\"清理\",\"param\":[{\"intent\":\"intent:#Intent;"
                + "component=com.fentalix.screensaver/com.lenovo.safespeed.activity.PerfWhitelistActivity;end\"}]}]"));
        assertEquals(1, provider.getSuggestions().size());
        assertEquals("天猫", ((Suggestion) provider.getSuggestions().get(0)).getText1());
    }

    @Test
    public void urlHelpersKeepEachPartInItsPlace() {
        // Parameter names must match whole: keyword=a comes first but must not be taken for word.
        assertEquals("b", Utility.getUrlParam("http://m.baidu.com/s?keyword=a&word=b", "word"));
        // Only the query part is encoded, and a space there becomes %20 rather than +. The path
        // and the #top fragment stay as they were.
        assertEquals("http://m.baidu.com/s?word=a%20b#top", Utility.encodeUrlQuery("http://m.baidu.com/s?word=a b#top"));
    }

    @Test
    public void aBrokenReplyReadsAsNothing() {
        // The first read throws, and the helper must give null instead of a partial string. The
        // counter fails the test if reading goes on after the error.
        assertNull(Utility.readStreamAsString(new InputStream() {
            private int reads;

            public int read() throws IOException {
                if (reads++ > 0) throw new AssertionError("read on after an I/O error");
                throw new IOException("connection reset");
            }
        }));
    }

    /**
     * Writes the state into a Parcel and rewinds to position 0 so CREATOR reads from the start. It
     * then rebuilds a new instance and recycles the parcel once it is read.
     */
    static SearchBoxStateInfo parcelled(SearchBoxStateInfo state) {
        Parcel p = Parcel.obtain();
        state.writeToParcel(p, 0);
        p.setDataPosition(0);
        state = (SearchBoxStateInfo) SearchBoxStateInfo.CREATOR.createFromParcel(p);
        p.recycle();
        return state;
    }

    @Test
    public void theSearchBoxStateSurvivesAParcel() {
        // The text and the searchable type's search URL must both come back equal after the round
        // trip.
        SearchBoxStateInfo state = new SearchBoxStateInfo(RuntimeEnvironment.getApplication());
        state.setText("java");
        SearchBoxStateInfo back = parcelled(state);
        assertEquals("java", back.getText());
        assertEquals(state.getSearchableType().getSearchUrl(), back.getSearchableType().getSearchUrl());

        // The parcel is written by hand as int, text, source, int, the order CREATOR reads. The
        // rebuilt state must keep web as its source through a second round trip.
        Parcel p = Parcel.obtain();
        p.writeInt(0);
        p.writeString("java");
        p.writeString("web");
        p.writeInt(0);
        p.setDataPosition(0);
        state = (SearchBoxStateInfo) SearchBoxStateInfo.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals("web", parcelled(state).getSource());
    }
}
