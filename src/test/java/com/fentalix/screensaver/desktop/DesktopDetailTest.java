/*
 * Drives the online theme detail screen end to end: it opens themes from the list or the local
 * list, downloads and applies them, and checks files on disk, button texts, toasts and the
 * launcher content provider. Each test builds its activities by hand with Robolectric and passes
 * the intent one screen started to the next. The tests share the ThemeRepository singleton, which
 * the support class resets before each test. Background work is awaited with waitFor. The server
 * can be stopped part-way through a test to force the failure paths.
 */
package com.fentalix.screensaver.desktop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.view.content.activity.DeskTopActivity;
import com.fentalix.screensaver.view.content.activity.DeskTopDetailActivity;
import com.fentalix.screensaver.view.content.activity.DesktopLocalActivity;
import com.fentalix.screensaver.view.content.activity.ThemeRepository;
import com.fentalix.screensaver.view.content.lfdesktop.LfSSProvider;
import com.fentalix.tool.ResourceUtil;
import com.nq.interfaces.launcher.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DesktopDetailTest extends DesktopTestSupport {

    /**
     * The Robolectric application; the package manager shadow, the content resolver and the
     * repository lookups all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks the view up by its resource name through ResourceUtil, so a renamed id fails here with
     * a null or cast error rather than in the assertion.
     */
    private static TextView text(Activity a, String id) {
        return (TextView) a.findViewById(ResourceUtil.getViewId(a, id));
    }

    private static void click(Activity a, String id) {
        a.findViewById(ResourceUtil.getViewId(a, id)).performClick();
    }

    /**
     * Makes "lf.launcher" look installed: it registers a launcher-category activity for the
     * package and installs a matching PackageInfo. Tests that skip this run the path where the
     * launcher is absent and a dialog offers it.
     */
    private void installLauncher() {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "lf.launcher";
        home.activityInfo.name = "lf.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("lf.launcher"), home);
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "lf.launcher";
        shadowOf(app.getPackageManager()).installPackage(launcher);
    }

    /**
     * The list is fetched before the activity starts so the wait can watch it grow; this only
     * works if getOnlineThemes returns the list the repository fills, not a copy. Twelve is the
     * size of one page.
     */
    private DeskTopActivity loadFirstPage() throws Exception {
        final List themes = ThemeRepository.getInstance(app).getOnlineThemes();
        DeskTopActivity list = Robolectric.buildActivity(DeskTopActivity.class, openEntry("桌面主题")).setup().get();
        waitFor(() -> themes.size() == 12);
        return list;
    }

    /** Loads the first page of online themes and opens the detail of the theme at index. */
    private DeskTopDetailActivity openDetail(int index) throws Exception {
        // The detail screen picks its theme by "res_index" from the repository's online list, so
        // the first page must be loaded before it is built.
        loadFirstPage();
        return Robolectric.buildActivity(DeskTopDetailActivity.class,
                new Intent(app, DeskTopDetailActivity.class).putExtra("res_index", index)).setup().get();
    }

    @Test
    public void secondPageThemeDownloadedAppliedAndReadBackThroughTheProvider() throws Exception {
        installLauncher();
        // After the second page the list holds 14 themes: 12 from the first page and 2 from the
        // second.
        DeskTopActivity list = loadFirstPage();
        list.loadNext();
        waitFor(() -> ThemeRepository.getInstance(app).getOnlineThemes().size() == 14);
        // The expected theme id is 1013, which is 1001 + 12, the first theme of the second page.
        list.onItemClick(0, null, null, 4, 0);
        final DeskTopDetailActivity detail = Robolectric.buildActivity(DeskTopDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The title, author and download count come from the server's data for theme 1013.
        assertEquals("机械", text(detail, "desktop_detail_title_text").getText().toString());
        assertEquals("乐蜂", text(detail, "desktop_detail_author_value").getText().toString());
        assertEquals("944", text(detail, "desktop_detail_downloadtime_value").getText().toString());
        // Screenshots are stored in a folder named after the theme id, beside the theme's zip
        // path; the test waits for the first two.
        String zip = ThemeRepository.getInstance(app).getThemePath("1013");
        final File shots = new File(new File(zip).getParent(), "1013");
        waitFor(() -> new File(shots, "0.jpg").exists() && new File(shots, "1.jpg").exists());

        // First tap downloads. When the button reads "应用" the zip must match the server's stub
        // file byte for byte.
        click(detail, "desktop_detail_down_btn_layout");
        waitFor(() -> "应用".contentEquals(text(detail, "desktop_detail_down_btn_text").getText()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/launcher/1013.zip").toPath()),
                Files.readAllBytes(new File(zip).toPath()));

        // Second tap applies. The zip is copied to currenttheme.zip in the files dir, a "1013.txt"
        // marker is written beside the zip, and an activity in the launcher package is started
        // because installLauncher ran.
        click(detail, "desktop_detail_down_btn_layout");
        File current = new File(detail.getFilesDir(), "currenttheme.zip");
        assertArrayEquals(Files.readAllBytes(new File(zip).toPath()), Files.readAllBytes(current.toPath()));
        assertTrue(new File(new File(zip).getParent(), "1013.txt").exists());
        assertEquals("lf.launcher", shadowOf(detail).getNextStartedActivity().getPackage());

        // The provider has to be registered under this authority for the content URI to resolve in
        // Robolectric.
        Robolectric.setupContentProvider(LfSSProvider.class, "com.lovephone.TTLauncherContentProvider");
        Cursor c = app.getContentResolver().query(
                Uri.parse("content://com.lovephone.TTLauncherContentProvider/theme_query"), null, null, null, null);
        // The row joins id, title, the path of the applied copy (not the download) and a value
        // built from the id.
        assertEquals("1013|机械|" + current.getPath() + "|1013_0",
                c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
        c.close();
    }

    @Test
    public void aScreenshotTheGalleryAsksForAgainIsShownAgain() throws Exception {
        // Waits until the selected gallery item has its image, then asks the adapter for position
        // 0 again with no recycled view; the fresh view must also get its image.
        DeskTopDetailActivity detail = openDetail(0);
        final Gallery gallery = (Gallery) detail.findViewById(ResourceUtil.getViewId(app, "desktop_detail_main_middle_gallery"));
        final int image = ResourceUtil.getViewId(app, "spdetail_gallery_item_img");
        waitFor(() -> ((ImageView) gallery.getSelectedView().findViewById(image)).getDrawable() != null);
        final View again = gallery.getAdapter().getView(0, null, gallery);
        waitFor(() -> ((ImageView) again.findViewById(image)).getDrawable() != null);
    }

    @Test
    public void failedDownloadSaysSoAndLeavesNoTheme() throws Exception {
        installLauncher();
        // The server is stopped only after the detail opened, so the theme's data is present and
        // only the download fails.
        final DeskTopDetailActivity detail = openDetail(0);
        StandInServer.stop();
        click(detail, "desktop_detail_down_btn_layout");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // After the failure the button goes back to "下载" and nothing is left at the zip path of
        // theme 1001 (index 0).
        assertEquals("下载", text(detail, "desktop_detail_down_btn_text").getText().toString());
        assertFalse(new File(ThemeRepository.getInstance(app).getThemePath("1001")).exists());
    }

    @Test
    public void withoutTheLauncherItIsOfferedDownloadedAndThenTheTheme() throws Exception {
        // With no launcher installed, opening the detail shows a dialog. Its download button
        // fetches the launcher and then the theme.
        final DeskTopDetailActivity detail = openDetail(1);
        final List<String> shown = new ArrayList<String>();
        // Records every text the button shows so the order of states can be checked once the flow
        // ends.
        text(detail, "desktop_detail_down_btn_text").addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(app, "desktop_detail_down_btn_layout"))
                .performClick();
        waitFor(() -> shown.contains("应用"));
        // The launcher progress must reach "100%" before the theme's "下载中" appears. If "下载中" never
        // appears, indexOf gives -1 and the check fails.
        assertTrue(shown.toString(), shown.indexOf("100%") >= 0 && shown.indexOf("100%") < shown.indexOf("下载中"));
        assertTrue(new File(ThemeRepository.getInstance(app).getThemePath("1002")).exists());
    }

    @Test
    public void aLauncherDownloadThatCannotReachThePromotionServerSaysSo() throws Exception {
        // Same launcher dialog as above, but with the server down the launcher download fails, a
        // toast reports it and the button stays "下载".
        final DeskTopDetailActivity detail = openDetail(2);
        StandInServer.stop();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(app, "desktop_detail_down_btn_layout"))
                .performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载", text(detail, "desktop_detail_down_btn_text").getText().toString());
    }

    @Test
    public void localThemesListWhatWasDownloaded() throws Exception {
        final ThemeRepository repository = ThemeRepository.getInstance(app);
        loadFirstPage();
        final String[] result = new String[1];
        // Index 4 is downloaded straight through the repository, without any screen; the listener
        // only signals that it finished.
        repository.downloadTheme((ThemeInfo) repository.getOnlineThemes().get(4), app, new ResultListener() {
            @Override
            public void onResult(String tag, String status) {
                result[0] = status;
            }
        });
        waitFor(() -> result[0] != null);
        final DesktopLocalActivity local = Robolectric.buildActivity(DesktopLocalActivity.class).setup().get();
        // The local list may fill after the activity starts, so the test waits rather than
        // asserting at once.
        waitFor(() -> repository.getLocalThemes().size() == 1);
        local.onItemClick(0, null, null, 0, 0);
        Intent intent = shadowOf(local).getNextStartedActivity();
        // The local screen marks its intent with "res_from_local", and the detail screen then
        // reads the theme from local storage.
        assertEquals("res_from_local", intent.getStringExtra("res_from"));
        DeskTopDetailActivity detail = Robolectric.buildActivity(DeskTopDetailActivity.class, intent).setup().get();
        assertEquals("极简白", text(detail, "desktop_detail_title_text").getText().toString());
        // Already downloaded, so the button offers "应用" straight away.
        assertEquals("应用", text(detail, "desktop_detail_down_btn_text").getText().toString());
        // applied while the launcher is not installed: the theme is kept for it
        click(detail, "desktop_detail_down_btn_layout");
        assertTrue(new File(detail.getFilesDir(), "currenttheme.zip").exists());
    }
}
