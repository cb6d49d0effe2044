/*
 * Tests the component catalogue: the main-screen "DIY" entry, remote loading in pages of 40 both
 * through the loader and through the editor panel's load-more cell, and offline use, where the
 * editor falls back to stored categories and components or shows a network error dialog. The
 * loader and repository singletons are used directly. resetCatalogue clears the in-memory
 * catalogue between phases so later reads start from scratch. The editor controller is kept so
 * teardown can destroy it.
 */
package com.fentalix.screensaver.diy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.fentalix.screensaver.controler.content.editor.AssemblyLoader;
import com.fentalix.screensaver.controler.content.editor.AssemblyRepository;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.fentalix.screensaver.view.content.custom.activity.DIYEditorActivity;
import com.fentalix.screensaver.view.content.custom.toolview.ResourceGridAdapter;
import com.fentalix.tool.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

import static com.fentalix.screensaver.diy.DiyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The component catalogue: the main-screen entry, pages of 40 with load-more, and offline use. */
@RunWith(RobolectricTestRunner.class)
public class DiyCatalogueTest {
    /**
     * Kept so teardown can destroy an editor the test left open.
     */
    private ActivityController<DIYEditorActivity> editor;

    @Before
    public void start() throws Exception {
        startServer();
    }

    @After
    public void stop() {
        if (editor != null && !editor.get().isDestroyed()) {
            editor.pause().stop().destroy();
        }
        StandInServer.stop();
    }

    @Test
    public void theMainScreenEntryOpensTheEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performItemClick is given a null view; only the position of the "DIY" entry matters for
        // the started intent.
        main.getListView().performItemClick(null, indexOf(main, "DIY"), 0);
        assertEquals(DIYEditorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the entry by its exact title and fails the test if there is none.
     */
    private static int indexOf(MainActivity main, String title) {
        for (int i = 0; i < main.getListAdapter().getCount(); i++) {
            if (title.equals(main.getListAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void componentsComeInPagesOf40WithLoadMore() throws Exception {
        final java.util.List<String> results = new java.util.ArrayList<String>();
        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(String tag, String result) {
                // Each result records the status and the repository's count for category "2" at
                // the moment of the callback.
                results.add(result + " " + AssemblyRepository.getInstance().getAssemblies("2").size());
            }
        };
        // Pages are requested one at a time; each wait blocks until its own callback has arrived.
        for (int page = 1; page <= 3; page++) {
            AssemblyLoader.getInstance().loadRemoteAssemblies("2", page, 40, RuntimeEnvironment.getApplication(), listener);
            final int done = page;
            waitFor(() -> results.size() == done);
        }
        // Page 1 gives 40, page 2 adds 2 for 42, and page 3 reports no more and leaves the count
        // at 42.
        assertEquals("[success 40, success 42, assembly_resource_nomore 42]", results.toString());

        // the panel: 10 pages of 4 and the load-more cell, which reads on until there are no more
        resetCatalogue();
        // resetCatalogue runs first so the panel loads its pages itself instead of reading what
        // the loader above already fetched.
        editor = open(new Intent());
        final DIYEditorActivity activity = editor.get();
        chooseCategory(activity, "2");
        final ResourceGridAdapter grid = (ResourceGridAdapter) grid(activity, "edit_tags_gridview_resource").getAdapter();
        // Each poll, while load-more is still on, scrolls to the last cell and taps the cell just
        // after the real items, which is the load-more cell. The wait ends when load-more turns
        // off.
        waitFor(() -> {
            if (grid.isLoadMoreEnabled()) {
                scrollGridTo(activity, grid.getCount() - 1);
                tapComponent(activity, grid.getRealCount());
            }
            return !grid.isLoadMoreEnabled();
        });
        assertEquals(42, grid.getRealCount());
        // a page that ends in a row's second slot shows that component and then the load-more cell
        View row = new ResourceGridAdapter(activity, 480, 120, java.util.Arrays.asList(grid.getItem(40), grid.getItem(41)),
                new java.util.HashMap()).getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(ResourceUtil.getViewId(activity, "diy_resource_list_item_hor_layout2")).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(ResourceUtil.getViewId(activity, "diy_resource_list_item_hor_text3")).getVisibility());
    }

    @Test
    public void offlineTheLocalCatalogueOrTheNetworkDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // nothing read before: the network dialog
        editor = Robolectric.buildActivity(DIYEditorActivity.class, new Intent()).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("网络异常", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        editor.pause().stop().destroy();

        // online once: categories read and a component downloaded; then offline they come from storage
        shadowOf(network).setActiveNetworkInfo(online);
        editor = open(new Intent());
        // Adding component 0 of category "2" online downloads it, so it is stored on the device.
        add(editor.get(), "2", 0);
        editor.pause().stop().destroy();
        resetCatalogue();
        shadowOf(network).setActiveNetworkInfo(null);
        editor = open(new Intent());
        // Offline after the reset, the five categories come from storage, and category "2" lists
        // only the one downloaded component, "2001".
        assertEquals(5, grid(editor.get(), "edit_tags_gridview").getAdapter().getCount());
        chooseCategory(editor.get(), "2");
        ResourceGridAdapter grid = (ResourceGridAdapter) grid(editor.get(), "edit_tags_gridview_resource").getAdapter();
        assertEquals(1, grid.getRealCount());
        assertEquals("2001", ((com.fentalix.screensaver.controler.content.editor.ScreenAssembly) grid.getItem(0)).getId());
    }
}
