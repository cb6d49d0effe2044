package com.fentalix.screensaver.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.editor.EditorStore;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.content.editor.ScreenEditorManager;
import com.fentalix.screensaver.view.content.activity.edit.EditVoiceActivity;
import com.fentalix.screensaver.view.content.desktopchooser.SelectedAssemblyStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EditPartsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        EditorStore.getInstance(app).release();
        SelectedAssemblyStore.getInstance().clear();
        ScreenEditorManager.getInstance().release();
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Loads the parts of a lock theme the way the edit overview does; returns the broadcast it ended in. */
    private String load(CommonResource cr) throws Exception {
        ScreenEditorManager.getInstance().loadResource(app, cr);
        waitFor(() -> !SelectedAssemblyStore.getInstance().isBusy());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    private static CommonResource theme(String id) {
        CommonResource cr = new CommonResource();
        cr.setResourceId(id);
        return cr;
    }

    @Test
    public void voiceEditorChangesTheThemesUnlockSound() throws Exception {
        CommonResource cr = theme("default");
        assertEquals("screen_deitor_finish", load(cr));
        assertEquals("default-5", SelectedAssemblyStore.getInstance().getSelectedId("5"));

        EditVoiceActivity editor = Robolectric.buildActivity(EditVoiceActivity.class,
                new Intent(app, EditVoiceActivity.class).putExtra("whichindex", 4).putExtra("resourceid", "default"))
                .setup().get();
        final ListView grid = (ListView) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> grid.getAdapter() != null);
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        // second cell of the first row: 风铃
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 10, 0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        assertTrue(editor.isFinishing());
        assertEquals("voice-502", SelectedAssemblyStore.getInstance().getSelectedId("5"));
        assertEquals("风铃", ScreenEditorManager.getInstance().findAssembly("5").getResourceName());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("edit_allview_change", sent.get(sent.size() - 1).getAction());

        // the choice stays with the theme: loading it again shows the new sound
        SelectedAssemblyStore.getInstance().clear();
        CommonResource again = theme("default");
        assertEquals("screen_deitor_finish", load(again));
        for (Object o : again.getAssemblys()) {
            if (((ScreenAssembly) o).getClassId().equals("5")) assertEquals("voice-502", ((ScreenAssembly) o).getId());
        }
    }

    @Test
    public void loadErrorEndsInTheErrorBroadcast() throws Exception {
        // a theme the store doesn't know, then the store unreachable
        assertEquals("screen_deitor_error", load(theme("no-such-theme")));
        StandInServer.stop();
        assertEquals("screen_deitor_error", load(theme("default")));
        assertFalse(SelectedAssemblyStore.getInstance().isReady());
    }
}
