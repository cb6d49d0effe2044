package com.fentalix.screensaver.diy;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.view.content.custom.activity.DIYEditorActivity;
import com.fentalix.screensaver.view.content.custom.model.AssemblyRecord;
import com.fentalix.screensaver.view.content.custom.toolview.ResourceListAdapter;
import com.fentalix.view.tools.anim.AnimationEngine;
import com.fentalix.view.tools.anim.modules.Module;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

import static com.fentalix.screensaver.diy.DiyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor on a new theme: the catalogue, adding a component, and moving, resizing, rotating and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class DiyEditorTest {
    private ActivityController<DIYEditorActivity> editor;

    @Before
    public void start() throws Exception {
        startServer();
    }

    @After
    public void stop() {
        if (editor != null) {
            editor.pause().stop().destroy();
        }
        StandInServer.stop();
    }

    @Test
    public void opensANewThemeOnTheCatalogue() throws Exception {
        editor = open(new Intent());
        assertEquals(5, grid(editor.get(), "edit_tags_gridview").getAdapter().getCount());
        // the first category (背景) shows its two components behind the "add a photo" cell: one page of 4
        assertEquals(1, grid(editor.get(), "edit_tags_gridview_resource").getAdapter().getCount());
        // so does the tall list: its last cell is the second component
        android.widget.ListAdapter list = ((android.widget.ListView) editor.get().findViewById(
                com.fentalix.tool.ResourceUtil.getViewId(editor.get(), "edit_tags_list_resource"))).getAdapter();
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
        // the wrapper is unwrapped to reach the cells.
        ResourceListAdapter cells = (ResourceListAdapter) (list instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list).getWrappedAdapter() : list);
        // Cell 0 is the "add a photo" cell, so cell 2 holds item 1, the second component.
        assertSame(cells.getItem(1), cells.getAssemblyAt(2));
        // the default scene: background, time and pattern lock, each bound to its category
        assertEquals(3, scene().getModules().size());
        assertEquals("unlock16", ((AssemblyRecord) records().get(named("unlock_nine"))).getWebValue());
    }

    /** 装饰 (no restrictions): a tapped component is downloaded, added and selected; then moved, resized, rotated, deleted. */
    @Test
    public void addsAComponentAndEditsIt() throws Exception {
        editor = open(new Intent());
        final Module star = add(editor.get(), "2", 0);
        assertEquals("star", star.getName());
        assertTrue(records().containsKey(star));

        View canvas = canvas();
        // The left edge is read before the drag so the move can be measured.
        int x = (int) star.getRect().left;
        drag(canvas, (int) star.getRect().centerX(), (int) star.getRect().centerY(),
                (int) star.getRect().centerX() + 30, (int) star.getRect().centerY());
        // The tolerance of 1 absorbs the cut from float positions to int.
        assertEquals(x + 30, (int) star.getRect().left, 1);

        // the corner icon dragged along the diagonal makes it bigger, across it turns it
        int width = (int) star.getRect().width();
        // Corner (1, 1) is the bottom-right icon, 40 pixels beyond the frame. Dragging it 30 right
        // and 30 down must widen the star by more than 20.
        int[] c = corner(star, 1, 1);
        drag(canvas(), c[0], c[1], c[0] + 30, c[1] + 30);
        assertTrue(star.getRect().width() > width + 20);
        // The corner is read again because the icon moved with the resized frame.
        c = corner(star, 1, 1);
        // The move of +40, -40 goes across the diagonal, so it turns the star rather than resizing
        // it.
        drag(canvas(), c[0], c[1], c[0] + 40, c[1] - 40);
        assertNotEquals(0, star.getRotation());

        // tapping elsewhere puts it back into the scene; selected again, its delete icon removes it
        touch(canvas(), MotionEvent.ACTION_DOWN, 5, 460);
        assertNull(selected());
        assertTrue(scene().getModules().contains(star));
        // The star is selected again by a tap just inside the top of its frame.
        tapPreview((int) star.getRect().centerX(), (int) star.getRect().top + 3);
        assertSame(star, selected());
        // Corner (-1, -1) is the delete icon.
        c = corner(star, -1, -1);
        // The layer is drawn again so the icons are placed for the reselected star.
        View canvas2 = canvas();
        touch(canvas2, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(canvas2, MotionEvent.ACTION_UP, c[0], c[1]);
        assertNull(selected());
        assertFalse(scene().getModules().contains(star));
        // Deleting the star also drops its record.
        assertFalse(records().containsKey(star));
    }

    /** 背景 may not move, resize or rotate; 解锁 may not be deleted and replaces the old unlock group. */
    @Test
    public void restrictionFlagsAndTheUnlockGroup() throws Exception {
        editor = open(new Intent());
        Module background = named("background");
        // The point (160, 30) lies on the background only.
        tapPreview(160, 30);
        assertSame(background, selected());
        drag(canvas(), 160, 30, 190, 60);
        // The background's left edge stays 0 after the drag because it may not move.
        assertEquals(0, (int) background.getRect().left);
        // With moving, resizing and rotating barred, only one tool icon is left.
        assertEquals(1, ((java.util.List) field(moduleEditor(), "tools")).size());  // only the delete icon

        // Index 1 of category "5" is "unlock_number", which replaces the default "unlock_nine"
        // together with its record.
        Module pin = add(editor.get(), "5", 1);
        assertEquals("unlock_number", pin.getName());
        assertNull(named("unlock_nine"));
        assertFalse(records().containsKey(named("unlock_nine")));
        int[] c = corner(pin, -1, -1);
        View canvas = canvas();
        touch(canvas, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(canvas, MotionEvent.ACTION_UP, c[0], c[1]);
        // Tapping the delete icon of an unlock module leaves it selected, because it may not be
        // deleted.
        assertSame(pin, selected());
    }

    /** the time group, of the default scene and of the 时间 pack, shows the current time; on the lock screen it is redrawn frame after frame */
    @Test
    public void theTimeGroupShowsTheTime() throws Exception {
        // A pattern password is set so that saving does not stop at the password prompt.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("lock_password_group", "lock_password_nine").commit();
        editor = open(new Intent());
        Module pack = add(editor.get(), "3", 0);
        assertShowsTheTime(pack);
        assertShowsTheTime(named("time_text"));

        // Saving closes the editor. The saved theme is then applied and its lock screen is built.
        View lock = lockScreen(registered(save(editor.get())));
        for (Object module : ((AnimationEngine) field(lock, "animation")).getModules()) {
            if ("time_text".equals(((Module) module).getName())) {
                assertShowsTheTime(module);
            }
        }
        shadowOf(lock).clearWasInvalidated();
        // Moving 200 ms of main-looper time must bring another frame, which invalidates the lock
        // view again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(lock).wasInvalidated());
    }

    /** shows the hour and minute of now (the minute may turn while it is read) */
    private static void assertShowsTheTime(Object module) {
        String before = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();
        String shown = (String) call(module, "getText");
        // Either reading is accepted, because the minute may turn between them.
        assertTrue(shown, shown.equals(before) || shown.equals(DateFormat.format("HH:mm", System.currentTimeMillis()).toString()));
    }

    @Test
    public void aFailedDownloadShowsItsToast() throws Exception {
        editor = open(new Intent());
        final DIYEditorActivity activity = editor.get();
        chooseCategory(activity, "2");
        int modules = scene().getModules().size();
        tapComponent(activity, 2);   // 已下架: listed, but its pack is gone from the server
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("组件下载失败，请重试", ShadowToast.getTextOfLatestToast());
        // A failed download adds no module and selects nothing.
        assertEquals(modules, scene().getModules().size());
        assertNull(selected());
    }
}
