/*
 * Exercises the theme group screen, a group's paged online grid, and download-then-apply, against
 * the local StandInServer started once for the class. openGroup asks the ResourceRepository
 * singleton for the groups, waits for both, then opens the grid for one group index and waits for
 * its first row. cell looks up a view inside a visible row, correcting for scrolling, while the
 * base class's waitFor pumps the main looper until the repository's threads answer. Tests that
 * stop the server to cut off network access restart it in a finally block, because later tests
 * share it.
 */
package com.fentalix.screensaver.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.ResourceRepository;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.view.content.activity.theme.ThemeGridActivity;
import com.fentalix.screensaver.view.content.activity.theme.ThemeGroupActivity;
import com.fentalix.screensaver.view.saver.LockScreenActivity;
import com.fentalix.screensaver.view.saver.module.clock.ClockModule;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;

/** The theme groups, a group's online grid, download and apply, against the stand-in theme server. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest extends ThemesTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One server serves every test here, so a test that stops it must start it again before
     * returning.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** the grid of group index, after the groups were read */
    private ThemeGridActivity openGroup(int index) throws Exception {
        final ResourceRepository repository = ResourceRepository.getInstance(app);
        repository.loadGroups(new ResultListener() {
        });
        waitFor(() -> repository.getGroups().size() == 2);
        ThemeGridActivity grid = Robolectric.buildActivity(ThemeGridActivity.class,
                new Intent(app, ThemeGridActivity.class).putExtra("group_index", index)).setup().get();
        ListView list = view(grid, "theme_grid_list");
        // At least one row must exist before any cell lookup, because cell indexes into the list's
        // children.
        waitFor(() -> list.getChildCount() > 0);
        return grid;
    }

    /**
     * getChildAt counts only on-screen rows, so the row number is offset by the first visible
     * position. For example, if rows 2..4 are showing, row 4 is child 2.
     */
    private static View cell(ListView list, int line, String id) {
        return list.getChildAt(line - list.getFirstVisiblePosition()).findViewById(
                list.getResources().getIdentifier(id, "id", list.getContext().getPackageName()));
    }

    @Test
    public void mainEntryShowsTheGroupIconsAndAGroupOpensItsGrid() throws Exception {
        Intent started = openMainEntry("锁屏主题");
        assertEquals(ThemeGroupActivity.class.getName(), started.getComponent().getClassName());

        ThemeGroupActivity groups = Robolectric.buildActivity(ThemeGroupActivity.class, started).setup().get();
        GridView grid = view(groups, "theme_group_grid");
        // Besides both cells existing, the second icon must already be a BitmapDrawable, meaning
        // its image has loaded from the server.
        waitFor(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(1).findViewById(grid.getResources().getIdentifier("home_icon_image", "id",
                app.getPackageName()))).getDrawable() instanceof BitmapDrawable);

        // Clicking position 1 must start the grid with group_index 1, the index openGroup passes
        // the same way.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(groups).getNextStartedActivity();
        assertEquals(ThemeGridActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("group_index", -1));
    }

    @Test
    public void gridShowsPagesWithThePromoCellAndStopsAfterTheLastPage() throws Exception {
        ThemeGridActivity grid = openGroup(0);
        ListView list = view(grid, "theme_grid_list");
        ResourceRepository repository = ResourceRepository.getInstance(app);
        assertEquals("精选", ((TextView) view(grid, "theme_grid_title")).getText().toString());
        // Row 0's first cell holds the first theme of group 0.
        assertEquals("星空", ((TextView) cell(list, 0, "item_network_title")).getText().toString());
        // 下标4（第二行第二格）是推广入口，第5个主题接在它后面
        assertEquals("晚霞", ((TextView) cell(list, 1, "item_network_title")).getText().toString());
        assertEquals("我的DIY", ((TextView) cell(list, 1, "item_network_title2")).getText().toString());
        assertEquals("雪山", ((TextView) cell(list, 1, "item_network_title3")).getText().toString());
        // Cell 1 of row 1 is grid position 4, the promo cell, and tapping it opens the DIY screen;
        // the class is compared by name.
        tapCell(list, 1, 1);
        assertEquals("com.fentalix.screensaver.view.content.activity.theme.DiyThemeActivity",
                shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        // The first page gives 12 themes. Scrolling to row 4 loads the rest, giving 14 themes;
        // with the promo cell that makes 15 cells, which is 5 rows of three. Row 4 then holds
        // themes 12 and 13 in its second and third cells.
        assertEquals(12, repository.getOnlineList("1").size());
        assertFalse(repository.isAllLoaded("1"));
        list.setSelection(4);
        waitFor(() -> repository.isAllLoaded("1") && list.getLastVisiblePosition() == 4);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("彩虹", ((TextView) cell(list, 4, "item_network_title2")).getText().toString());
        assertEquals(14, repository.getOnlineList("1").size());
    }

    @Test
    public void tappingTheComponentThemeDownloadsItAndTappingAgainMakesItTheLockScreenWithItsClock() throws Exception {
        ThemeGridActivity grid = openGroup(0);
        ListView list = view(grid, "theme_grid_list");
        ResourceRepository repository = ResourceRepository.getInstance(app);
        // 最后一个主题（时钟天气，组件锁屏）在第二页：第 4 行第 3 格
        list.setSelection(4);
        waitFor(() -> repository.isAllLoaded("1") && list.getLastVisiblePosition() == 4);
        // Theme index 13 sits in grid position 14 because the promo cell shifts it by one: row 4,
        // third cell.
        CommonResource last = (CommonResource) repository.getOnlineList("1").get(13);
        assertEquals("时钟天气", ((TextView) cell(list, 4, "item_network_title3")).getText().toString());
        ImageView badge = (ImageView) cell(list, 4, "item_network_download3");
        assertEquals(View.GONE, badge.getVisibility());

        // The first tap only starts the download. The extra idle runs UI work posted after the
        // state becomes "downloaded", so the toast and the badge are up to date before they are
        // checked.
        tapCell(list, 4, 2);
        waitFor(() -> "downloaded".equals(last.isResourceCanUse()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(100, last.getProgress());
        assertEquals("下载完成，再点一下设为锁屏", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ((ImageView) cell(list, 4, "item_network_download3")).getVisibility());
        assertTrue(new File(PathUtil.getResourcePath(last, app)).exists());

        // A second tap on a downloaded theme applies it, with no further download.
        tapCell(list, 4, 2);
        assertEquals("114", LockScreenConfig.getInstance(app).getCurrentId());
        assertEquals("已设为当前锁屏", ShadowToast.getTextOfLatestToast());
        // 锁屏（服务器停着：锁屏上的消息提醒不取推送）显示它的时钟
        StandInServer.stop();
        // The server is restarted even when an assertion fails, so the other tests still have it.
        try {
            Intent lock = openMainEntry("锁屏");
            LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
            // The theme's modules are children of the content view's first child's first child.
            // The loop keeps the last ClockModule found, and the time must read as two digits, a
            // colon, then two digits.
            ViewGroup theme = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            ClockModule clock = null;
            for (int i = 0; i < theme.getChildCount(); i++) {
                clock = theme.getChildAt(i) instanceof ClockModule ? (ClockModule) theme.getChildAt(i) : clock;
            }
            String time = ((TextView) clock.getChildAt(0)).getText().toString();
            assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesTheThemeNotDownloaded() throws Exception {
        ThemeGridActivity grid = openGroup(0);
        ListView list = view(grid, "theme_grid_list");
        CommonResource second = (CommonResource) ResourceRepository.getInstance(app).getOnlineList("1").get(1);
        StandInServer.stop();
        try {
            tapCell(list, 0, 1);
            waitFor(() -> "主题下载失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandInServer.start();
        }
        assertEquals("online", second.isResourceCanUse());
        assertFalse(new File(PathUtil.getResourcePath(second, app)).exists());
        assertEquals(View.GONE, ((TextView) view(grid, "theme_grid_progress")).getVisibility());
    }

    @Test
    public void rankingBadgesOnlyOnTheFirstRowOfARankingGroupAndTheDownloadedBadgeOnlyOnDownloadedThemes() throws Exception {
        CommonResource first = new CommonResource();
        first.setResourceId("107");
        File zip = new File(PathUtil.getResourcePath(first, app));
        zip.getParentFile().mkdirs();
        assertTrue(zip.createNewFile());

        ThemeGridActivity grid = openGroup(1);
        ListView list = view(grid, "theme_grid_list");
        waitFor(() -> list.getChildCount() == 2);
        String[] ids = {"item_ls_image_ranking1", "item_ls_image_ranking2", "item_ls_image_ranking3",
                "item_network_download", "item_network_download2"};
        int[] row0 = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], row0[i], cell(list, 0, ids[i]).getVisibility());
        }
        assertEquals("月夜", ((TextView) cell(list, 0, "item_network_title3")).getText().toString());
        assertEquals(View.GONE, cell(list, 1, "item_ls_image_ranking1").getVisibility());
        assertEquals(View.INVISIBLE, cell(list, 1, "item_gridview_wallpaper_relative2").getVisibility());
    }
}
