/*
 * Robolectric tests that drive the search page, its suggestion list, the stored search history and
 * the in-app browser through their views and intents. StandInServer is started before each test
 * and stopped after it. The static helpers find views by resource name, read suggestion rows by
 * building each adapter row, read the history table directly, and wait for background work by
 * alternating looper idling with short real sleeps. Tests that start the browser check the next
 * started intent's action and key_url, then feed such intents to MainActivity to check the web
 * view and its toolbar.
 */
package com.baidu.searchsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchsdk.search.SearchActivity;
import com.baidu.searchsdk.search.SearchManager;
import com.baidu.searchsdk.search.database.HistoryControl;
import com.baidu.searchsdk.search.database.MutableSuggestion;
import com.baidu.searchsdk.ui.SuggestionsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** The search jobs as a user meets them: the search page, suggestions, history and the light browser. */
@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest {

    /**
     * Expected key_url for the query java, compared against started intents and against the web
     * view's last loaded URL.
     */
    static final String JAVA_URL = "http://m.baidu.com/s?from=com.fentalix.screensaver&tn=hwsdk&word=java";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Polls up to 100 times. Each round advances the main looper clock by 100 ms, checks the
     * condition, then sleeps 20 ms of real time so background threads can progress. After about 10
     * s of looper clock it fails with timed out.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Resolves a view id from its resource entry name in the app package; an unknown name gives 0.
     */
    static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    /**
     * Reads every stored query through HistoryControl with an empty prefix and the source all; a
     * null cursor yields an empty list.
     */
    static List<String> history() {
        List<String> words = new ArrayList<String>();
        Cursor c = HistoryControl.getInstance(RuntimeEnvironment.getApplication()).queryHistory("", "all");
        while (c != null && c.moveToNext()) words.add(c.getString(c.getColumnIndex("query")));
        if (c != null) c.close();
        return words;
    }

    /** The search page, opened as the main screen's search box opens it, shown and initialised. */
    static SearchActivity openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("extra_key_query", "");
        // After setup and visible, the 1600 ms idle runs all main-looper work due within that time
        // before the caller continues.
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        return a;
    }

    /**
     * Builds each row afresh, with no recycled view, and collects its title text. Rows without a
     * title view, such as the clear-history row, are left out.
     */
    static List<String> rows(Activity a) {
        ListView list = (ListView) a.findViewById(id("search_suggestion_list"));
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = (TextView) adapter.getView(i, null, list).findViewById(id("suggestion_item_title"));
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    static View row(Activity a, String text, String child) {
        ListView list = (ListView) a.findViewById(id("search_suggestion_list"));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) v.findViewById(id("suggestion_item_title"));
            // A null text matches the first row that has no title view; otherwise the title must
            // equal text exactly.
            if (text == null ? title == null : title != null && text.equals(title.getText().toString())) {
                return v.findViewById(id(child));
            }
        }
        throw new AssertionError("no row " + text);
    }

    static Intent startedBrowser(Activity a) {
        // Takes the next started activity off the shadow's queue, so each call consumes one
        // intent.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.baidu.searchbox.action.BROWSER", intent.getAction());
        return intent;
    }

    @Test
    public void mainScreenBoxOpensTheSearchPage() {
        // Clicking the main screen's search box must start SearchActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id("SearchTextInput")).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void typingShowsWebSuggestions() throws Exception {
        final SearchActivity a = openSearch();
        ((EditText) a.findViewById(id("SearchTextInput"))).setText("天气");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for one expected suggestion, then checks the others against the same list.
                return rows(a).contains("天气预报");
            }
        });
        assertTrue(rows(a).contains("上海天气"));
        assertFalse(rows(a).contains("北京"));

        // an app row shown in the view another row used keeps none of that row's text
        ListView list = (ListView) a.findViewById(id("search_suggestion_list"));
        SuggestionsAdapter adapter = (SuggestionsAdapter) list.getAdapter();
        // A row view built for position 0 is kept to be passed back later as the recycled view.
        View used = adapter.getView(0, null, list);
        MutableSuggestion app = new MutableSuggestion();
        app.setSourceName("web");
        app.setWebSuggestionType(2);
        app.setText1("天气通");
        adapter.setSuggestions(new ArrayList<Object>(java.util.Collections.singletonList(app)), SuggestionsAdapter.SuggestionType.NORMAL, "天气");
        ShadowLooper.idleMainLooper();
        // Passing used as convertView makes the adapter rebind the earlier row's view with the new
        // suggestion.
        TextView title = (TextView) adapter.getView(0, used, list).findViewById(id("suggestion_item_title"));
        assertEquals("天气通", title.getText().toString());
    }

    @Test
    public void submitSavesHistoryAndTheBrowserShowsTheResult() throws Exception {
        SearchActivity a = openSearch();
        ((EditText) a.findViewById(id("SearchTextInput"))).setText("java");
        // Clicking the search button submits the typed word; 200 ms of idling lets the page start
        // the browser and finish.
        a.findViewById(id("float_search_or_cancel")).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent intent = startedBrowser(a);
        assertEquals(JAVA_URL, intent.getStringExtra("key_url"));
        assertTrue(a.isFinishing());
        // History is written in the background, so it is polled rather than checked at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return history().contains("java");
            }
        });

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The captured browser intent is delivered to a running MainActivity as a new intent; its
        // web view must load the URL, and the box must show the query again.
        main.newIntent(intent);
        WebView web = webView(main.get());
        assertEquals(JAVA_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("java", ((EditText) main.get().findViewById(id("SearchTextInput"))).getText().toString());
    }

    @Test
    public void tappingAWebSuggestionSearchesItAndSavesIt() throws Exception {
        final SearchActivity a = openSearch();
        ((EditText) a.findViewById(id("SearchTextInput"))).setText("天");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a).contains("天安门");
            }
        });
        // Clicks the row's suggstion_item_texts view, then checks the started browser's URL and
        // that the page finishes.
        row(a, "天安门", "suggstion_item_texts").performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("http://m.baidu.com/s?from=com.fentalix.screensaver&tn=hwsdk&word=%E5%A4%A9%E5%AE%89%E9%97%A8",
                startedBrowser(a).getStringExtra("key_url"));
        assertTrue(a.isFinishing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return history().contains("天安门");
            }
        });
    }

    public static void pressBack(Activity a) {
        // Sends a down event, then an up event, as a real key press does.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backStepsBackThroughThePagesThenClosesTheBrowser() {
        Intent intent = new Intent("com.baidu.searchbox.action.BROWSER").putExtra("key_url", JAVA_URL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        WebView web = webView(main);
        // the result page, then a link tapped on it
        shadowOf(web).pushEntryToHistory(JAVA_URL);
        web.loadUrl("http://m.baidu.com/s?word=java+%E6%95%99%E7%A8%8B");
        shadowOf(web).pushEntryToHistory("http://m.baidu.com/s?word=java+%E6%95%99%E7%A8%8B");

        // The first back goes back in the web view once and leaves one entry, so canGoBack turns
        // false.
        pressBack(main);
        assertFalse(main.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(web.canGoBack());

        // With nothing left to go back to, back finishes the activity and goBack is not called
        // again.
        pressBack(main);
        assertTrue(main.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    static WebView webView(Activity a) {
        // Relies on the nesting webview_content, then a container, then the WebView, each as a
        // first child; a layout change breaks these casts.
        android.view.ViewGroup browser = (android.view.ViewGroup) a.findViewById(id("webview_content"));
        return (WebView) ((android.view.ViewGroup) browser.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void browserReadsTheWordBackAndItsToolbarFollowsTheLoad() {
        String url = "http://m.baidu.com/s?word=%E5%A4%A9%E6%B0%94&tn=hwsdk";
        Intent intent = new Intent("com.baidu.searchbox.action.BROWSER").putExtra("key_url", url);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        WebView web = webView(main);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // At 40 % progress the refresh button is hidden and cancel is shown.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.GONE, main.findViewById(id("browser_refresh")).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(id("browser_cancel")).getVisibility());

        // When a page finishes, the box shows the word taken from its URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("天气", ((EditText) main.findViewById(id("SearchTextInput"))).getText().toString());
        // A word ending in a bare % is not a valid escape, so the box keeps its earlier word;
        // refresh returns once loading is done.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.baidu.com/s?word=100%");
        assertEquals("天气", ((EditText) main.findViewById(id("SearchTextInput"))).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(id("browser_refresh")).getVisibility());

        // With two history entries at 100 % progress only back is enabled; going back flips both
        // buttons.
        shadowOf(web).pushEntryToHistory(JAVA_URL);
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        View back = main.findViewById(id("browser_back"));
        View forward = main.findViewById(id("browser_forward"));
        assertTrue(back.isEnabled() && !forward.isEnabled());
        back.performClick();
        assertTrue(!back.isEnabled() && forward.isEnabled());

        // The close button finishes the browser activity directly.
        main.findViewById(id("browser_close")).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchingAgainFromTheResultPageUsesThePanel() {
        // key_value gives the word the box starts with.
        Intent intent = new Intent("com.baidu.searchbox.action.BROWSER").putExtra("key_url", JAVA_URL).putExtra("key_value", "java");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Clicking the box opens an in-page panel whose own input is prefilled with that word.
        main.findViewById(id("SearchTextInput")).performClick();
        View panel = main.findViewById(id("search_root_id"));
        assertNotNull(panel);
        EditText input = (EditText) panel.findViewById(id("SearchTextInput"));
        assertEquals("java", input.getText().toString());

        input.setText("天气");
        panel.findViewById(id("float_search_or_cancel")).performClick();
        // Searching from the panel loads the new URL in the same web view and removes the panel.
        ShadowLooper.idleMainLooper();
        assertEquals("http://m.baidu.com/s?from=com.fentalix.screensaver&tn=hwsdk&word=%E5%A4%A9%E6%B0%94",
                shadowOf(webView(main)).getLastLoadedUrl());
        assertNull(main.findViewById(id("search_root_id")));
    }

    /** Shows the history as the empty box lists it. */
    static void showHistory(SearchActivity a) {
        EditText input = (EditText) a.findViewById(id("SearchTextInput"));
        // Going from non-empty to empty text puts the box into the state that lists history.
        input.setText("x");
        input.setText("");
    }

    @Test
    public void historyIsListedWhateverFormTheSourceTakes() throws Exception {
        SearchManager.saveSearchHistory("北京", RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return history().contains("北京");
            }
        });
        HistoryControl control = HistoryControl.getInstance(RuntimeEnvironment.getApplication());
        // Both a null source and a new String equal to all, which is a different object from the
        // literal, must give a non-null cursor.
        for (String source : new String[] {null, new String("all")}) {
            Cursor c = control.queryHistory("北", source);
            assertNotNull(c);
            c.close();
        }
    }

    @Test
    public void tappingAHistoryRowSearchesIt() throws Exception {
        // Saved before the page opens so the history list has a row to tap.
        SearchManager.saveSearchHistory("北京", RuntimeEnvironment.getApplication());
        final SearchActivity a = openSearch();
        showHistory(a);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a).contains("北京");
            }
        });
        row(a, "北京", "suggstion_item_texts").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://m.baidu.com/s?from=com.fentalix.screensaver&tn=hwsdk&word=%E5%8C%97%E4%BA%AC",
                startedBrowser(a).getStringExtra("key_url"));
    }

    @Test
    public void clearHistoryEmptiesItAfterItsDialog() throws Exception {
        SearchManager.saveSearchHistory("北京", RuntimeEnvironment.getApplication());
        final SearchActivity a = openSearch();
        showHistory(a);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a).contains("北京");
            }
        });
        // The clear row has no title. Clicking it only opens a dialog, so history is unchanged
        // until the dialog's positive button is pressed.
        row(a, null, "suggestion_clear_history").performClick();
        assertTrue(history().contains("北京"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clearing runs in the background; both the table and the visible list must become empty.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return history().isEmpty() && rows(a).isEmpty();
            }
        });
    }
}
