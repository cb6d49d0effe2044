package com.baidu.searchsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.searchsdk.browser.Browser;
import com.baidu.searchsdk.search.SearchListener;
import com.baidu.searchsdk.search.SearchManager;
import com.baidu.searchsdk.search.WebSuggestionProvider;
import com.baidu.searchsdk.search.database.Suggestion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StandInServer;

/** The rules the search jobs rest on: what is asked of the server, how URLs are built and routed. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    private volatile int finished;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aBlankBoxAsksTheServerNothing() throws Exception {
        final WebSuggestionProvider provider = new WebSuggestionProvider(RuntimeEnvironment.getApplication());
        provider.setListener(new SearchListener() {
            public void onQueryChanged() {
            }

            public void onClear() {
            }

            public void onFinish() {
                finished++;
            }
        });
        provider.setQuery("   ");
        Thread.sleep(300);
        assertEquals(0, finished);
        assertTrue(provider.getSuggestions().isEmpty());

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
        assertEquals("http://m.baidu.com/s?from=com.fentalix.screensaver&tn=hwsdk&word=a+b%26c%E5%A4%A9",
                SearchManager.buildSearchUrl(RuntimeEnvironment.getApplication(), "a b&c天", null));
    }

    @Test
    public void specialUrlsAreRoutedAndOthersLeftToThePage() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Browser.handleUrl(a, "search://box/hello%20w?a=b"));
        assertEquals("http://m.baidu.com/s?from=com.fentalix.screensaver&tn=hwsdk&word=hello+w",
                shadowOf(a).getNextStartedActivity().getStringExtra("key_url"));

        assertTrue(Browser.handleUrl(a, "bds://openurl?weburl=http%3A%2F%2Fm.baidu.com%2Fs%3Fword%3Dx"));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("com.baidu.searchbox.action.BROWSER", web.getAction());
        assertEquals("http://m.baidu.com/s?word=x", web.getStringExtra("key_url"));

        assertFalse(Browser.handleUrl(a, "http://m.baidu.com/s?word=x"));
    }
}
