/*
 * Tests the online theme list: 12-theme pages loaded as the list scrolls to its end, the failure
 * footer and retry, a reopened list that continues from the data already held, the offline view
 * and its refresh broadcast, and the download icon leading to local themes. The ThemeRepository
 * singleton outlives each activity within a test, so several tests read its list directly and
 * watch it grow. Pages come from the server, which the tests stop and start to force the failure
 * paths.
 */
package com.fentalix.screensaver.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.fentalix.screensaver.view.content.activity.DeskTopActivity;
import com.fentalix.screensaver.view.content.activity.DesktopLocalActivity;
import com.fentalix.screensaver.view.content.activity.ThemeRepository;
import com.fentalix.tool.ResourceUtil;
import com.nq.interfaces.launcher.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DesktopThemesTest extends DesktopTestSupport {

    private static View view(Activity a, String id) {
        return a.findViewById(ResourceUtil.getViewId(a, id));
    }

    /**
     * Also checks that the main screen's "桌面主题" entry targets DeskTopActivity, not just that some
     * intent was started.
     */
    private static DeskTopActivity openFromMainScreen() {
        Intent intent = openEntry("桌面主题");
        assertEquals(DeskTopActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DeskTopActivity.class, intent).setup().get();
    }

    /** Scrolls the theme list to its top and then to its last row, as the user's flings do. */
    private static void scrollToEnd(DeskTopActivity activity) {
        // Going to the top first makes each call a new move to the last row, so a second call
        // triggers the end-of-list load again. Idling after each selection lets the scroll
        // callbacks run.
        ListView list = (ListView) view(activity, "desktop_listview");
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesOfTwelveSkipNoThemeEvenAfterAPageFailed() throws Exception {
        final DeskTopActivity activity = openFromMainScreen();
        final List themes = ThemeRepository.getInstance(activity).getOnlineThemes();
        // The list view becomes visible only once the first page is shown.
        waitFor(() -> view(activity, "desktop_listview").getVisibility() == View.VISIBLE);
        assertEquals(12, themes.size());
        // Twelve themes give four list rows plus one extra adapter item.
        assertEquals(4, ((ListView) view(activity, "desktop_listview")).getAdapter().getCount() - 1);

        // the store is down at the first scroll to the end: the footer says so, and the next scroll asks again
        StandInServer.stop();
        scrollToEnd(activity);
        waitFor(() -> view(activity, "footview_load_fail").isShown());
        // A failed page adds nothing, so the list still holds exactly the first page.
        assertEquals(12, themes.size());
        StandInServer.start();
        scrollToEnd(activity);
        // The retry loads the second page; with 2 themes it brings the total to 14.
        waitFor(() -> themes.size() > 12);
        assertEquals(14, themes.size());
        // Ids must run 1001 to 1014 with no gap or repeat, proving the failed page was requested
        // again and not skipped.
        for (int i = 0; i < themes.size(); i++) {
            assertEquals(String.valueOf(1001 + i), ((ThemeInfo) themes.get(i)).getResourceId());
        }
        // The short second page leaves the repository reporting that all themes are loaded.
        assertTrue(ThemeRepository.getInstance(activity).isAllLoaded());
    }

    @Test
    public void aReopenedListGoesOnAfterTheCachedPageAndAClosedOneIgnoresRefresh() throws Exception {
        ActivityController<DeskTopActivity> first = Robolectric.buildActivity(DeskTopActivity.class, openEntry("桌面主题")).setup();
        final List themes = ThemeRepository.getInstance(first.get()).getOnlineThemes();
        waitFor(() -> themes.size() == 12);
        // The first screen is destroyed before the refresh broadcast, so the broadcast must not
        // clear or reload the shared list.
        first.pause().stop().destroy();
        first.get().sendBroadcast(new Intent("screen_web_not_refresh")
                .putExtra("screen_web_socket_refresh_key", "desktop_refresh"));
        ShadowLooper.idleMainLooper();

        // A new list screen over the same repository: scrolling to its end must fetch the second
        // page and reach 14, not start over at page one.
        final DeskTopActivity again = Robolectric.buildActivity(DeskTopActivity.class).setup().get();
        scrollToEnd(again);
        waitFor(() -> ThemeRepository.getInstance(again).isAllLoaded());
        assertEquals(14, themes.size());
    }

    @Test
    public void offlineShowsNoNetworkUntilRefreshed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is saved so it can be restored after the screen has seen no
        // network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final DeskTopActivity activity = Robolectric.buildActivity(DeskTopActivity.class).setup().get();
        assertEquals(View.VISIBLE, view(activity, "desktop_netdisconnect").getVisibility());
        assertEquals(0, ThemeRepository.getInstance(activity).getOnlineThemes().size());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The "desktop_refresh" key in this broadcast makes the screen load again once the network
        // is back.
        activity.sendBroadcast(new Intent("screen_web_not_refresh")
                .putExtra("screen_web_socket_refresh_key", "desktop_refresh"));
        waitFor(() -> view(activity, "desktop_listview").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(activity, "desktop_netdisconnect").getVisibility());
        assertEquals(12, ThemeRepository.getInstance(activity).getOnlineThemes().size());
    }

    @Test
    public void downloadIconOpensLocalThemesOrTheEmptyView() throws Exception {
        DeskTopActivity activity = Robolectric.buildActivity(DeskTopActivity.class).setup().get();
        // The download icon opens DesktopLocalActivity. With nothing downloaded, its list becomes
        // visible together with the "no resources" view.
        view(activity, "desktop_title_download").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DesktopLocalActivity.class.getName(), intent.getComponent().getClassName());
        final DesktopLocalActivity empty = Robolectric.buildActivity(DesktopLocalActivity.class, intent).setup().get();
        waitFor(() -> view(empty, "desktop_local_listview").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(empty, "desktop_local_nores").getVisibility());
    }
}
