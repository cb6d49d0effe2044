package com.fentalix.screensaver.diy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.content.ResourceRepository;
import com.fentalix.screensaver.controler.content.editor.AssemblyRepository;
import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

import com.fentalix.screensaver.view.content.custom.activity.DIYEditorActivity;
import com.fentalix.screensaver.view.content.custom.diy.ScreenSaverEditor;
import com.fentalix.screensaver.view.saver.LockScreenActivity;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.AnimationEngine;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.view.HorizontalDoubleGridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opening the editor, reaching its parts, touching it, and waiting for its background work. */
final class DiyTestSupport {

    /** Starts the stand-in servers. */
    static void startServer() throws Exception {
        // The catalogue is reset first so no test reads entries that point into a previous test's
        // storage.
        resetCatalogue();
        server.StandInServer.start();
    }

    /** forgets the catalogue read so far (what a previous test read points into that test's storage) */
    static void resetCatalogue() throws Exception {
        // The repository singleton is dropped by nulling its static "instance" field. The target
        // is null because the field is static.
        Field repository = AssemblyRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
    }

    /** scrolls the component grid to the page */
    static void scrollGridTo(DIYEditorActivity activity, int page) {
        GridView grid = grid(activity, "edit_tags_gridview_resource");
        ((View) grid.getParent()).scrollTo(grid.getChildAt(0).getWidth() * page, 0);
        // Idling runs the layout and any loading the scroll set off.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor and waits until the catalogue and the scene are loaded (the wait dialog is gone). */
    static ActivityController<DIYEditorActivity> open(Intent intent) throws Exception {
        final ActivityController<DIYEditorActivity> editor = Robolectric.buildActivity(DIYEditorActivity.class, intent).setup();
        // The editor counts as ready only when the progress dialog field is cleared and the
        // component grid has an adapter.
        waitFor(() -> field(editor(), "progressDialog") == null && grid(editor.get(), "edit_tags_gridview_resource").getAdapter() != null);
        return editor;
    }

    static ScreenSaverEditor editor() {
        return ScreenSaverEditor.getInstance(null, null);
    }

    static AnimationEngine scene() {
        return (AnimationEngine) field(editor(), "scene");
    }

    static Object moduleEditor() {
        return field(editor(), "pagePanel");
    }

    /** the module selected for editing, or null */
    static Module selected() {
        return (Module) field(moduleEditor(), "module");
    }

    static Map records() {
        return (Map) field(editor(), "beanCache");
    }

    static GridView grid(DIYEditorActivity activity, String id) {
        View view = activity.findViewById(ResourceUtil.getViewId(activity, id));
        // A missing view gives an empty GridView, so callers see a count of zero instead of a
        // null.
        return view == null ? new GridView(activity) : ((HorizontalDoubleGridView) view).getGridView();
    }

    /** taps the component at index (of the page) in the component grid of the chosen category */
    static void tapComponent(DIYEditorActivity activity, int index) {
        GridView grid = grid(activity, "edit_tags_gridview_resource");
        // Each grid item is a page of 4 cells, so index 6 is cell 2 of page 1. The child index is
        // counted from the first visible page.
        View page = grid.getChildAt(index / 4 - grid.getFirstVisiblePosition());
        // The x falls 1 pixel inside the cell's quarter of the page. For a page 480 wide and index
        // 6, that is left + 240 + 1.
        int x = page.getLeft() + page.getWidth() * (index % 4) / 4 + 1;
        // The down event carries the x of the cell, while the item click only names the page.
        touch(grid, MotionEvent.ACTION_DOWN, x, 5);
        grid.performItemClick(page, index / 4, 0);
    }

    /** taps the category's tag and waits until the component grid shows that category */
    static void chooseCategory(final DIYEditorActivity activity, String id) throws Exception {
        final GridView tags = grid(activity, "edit_tags_gridview");
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            final CustomAssemblyType type = (CustomAssemblyType) tags.getAdapter().getItem(i);
            if (id.equals(type.getId())) {
                tags.performItemClick(tags.getChildAt(i), i, 0);
                // The category counts as shown once the grid has cells and its first item has the
                // type's class id.
                waitFor(() -> {
                    ArrayAdapter shown = (ArrayAdapter) grid(activity, "edit_tags_gridview_resource").getAdapter();
                    return shown.getCount() > 0 && grid(activity, "edit_tags_gridview_resource").getChildCount() > 0
                            && type.getClassId().equals(((ScreenAssembly) shown.getItem(0)).getClassId());
                });
            }
        }
    }

    /** chooses the category and taps its component at index; returns the added module once it is selected */
    static Module add(final DIYEditorActivity activity, String category, int index) throws Exception {
        chooseCategory(activity, category);
        final Module before = selected();
        tapComponent(activity, index);
        // A selected module other than the one before marks the new component as added.
        waitFor(() -> selected() != null && selected() != before);
        return selected();
    }

    /** taps the preview (selects the topmost module there) */
    static void tapPreview(int x, int y) {
        touch((View) field(editor(), "previewView"), MotionEvent.ACTION_DOWN, x, y);
        touch((View) field(editor(), "previewView"), MotionEvent.ACTION_UP, x, y);
    }

    /** where a tool icon is: the corner (sx, sy = -1 or 1) of the selection frame, turned with the module */
    static int[] corner(Module module, int sx, int sy) {
        float cx = module.getRect().centerX(), cy = module.getRect().centerY();
        // Icons sit 40 pixels beyond half the width and height, and this offset turns with the
        // module. For a 100×60 module at 0 degrees, corner (1, 1) lies at the centre + (90, 70).
        double x = sx * (module.getRect().width() / 2 + 40), y = sy * (module.getRect().height() / 2 + 40);
        double a = Math.toRadians(module.getRotation());
        return new int[] { (int) (cx + x * Math.cos(a) - y * Math.sin(a)), (int) (cy + x * Math.sin(a) + y * Math.cos(a)) };
    }

    /** draws the editing layer (this places the tool icons) */
    static View canvas() {
        View canvas = (View) call(moduleEditor(), "getView");
        // Bitmap.createBitmap rejects a zero size, which a layer not yet laid out would have.
        canvas.draw(new Canvas(Bitmap.createBitmap(Math.max(1, canvas.getWidth()), Math.max(1, canvas.getHeight()), Bitmap.Config.ARGB_8888)));
        return canvas;
    }

    /** taps the selected module's "more" icon; returns the tool panel (null when the tool opens a screen) */
    static ViewGroup tapMoreIcon(Module module) {
        int[] c = corner(module, -1, 1);
        View canvas = canvas();
        touch(canvas, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(canvas, MotionEvent.ACTION_UP, c[0], c[1]);
        return (ViewGroup) field(moduleEditor(), "toolPanel");
    }

    static void drag(View view, int fromX, int fromY, int toX, int toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // A midpoint move puts at least one intermediate step between down and up.
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    static boolean touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        // recycle() returns the event to the pool, so the event must not be used after this.
        event.recycle();
        return handled;
    }

    static Object field(Object owner, String name) {
        return reach(owner, name, true);
    }

    static Object call(Object owner, String name) {
        return reach(owner, name, false);
    }

    /** reads the field or calls the method (no arguments) of that name, declared in the owner's class or above */
    private static Object reach(Object owner, String name, boolean isField) {
        // getDeclaredField and getDeclaredMethod see one class only, so the lookup walks up the
        // superclasses.
        for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.AccessibleObject member = isField ? c.getDeclaredField(name) : c.getDeclaredMethod(name);
                member.setAccessible(true);
                return isField ? ((Field) member).get(owner) : ((java.lang.reflect.Method) member).invoke(owner);
            } catch (NoSuchFieldException | NoSuchMethodException e) {
                // declared further up
            } catch (Exception e) {
                // Any other reflection failure fails the test.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no " + name);
    }

    static Module named(String name) {
        for (Object module : (List) scene().getModules()) {
            if (name.equals(((Module) module).getName())) {
                return (Module) module;
            }
        }
        return null;
    }

    /** taps 保存 and waits for the editor to close; returns the new theme's folder */
    static File save(final DIYEditorActivity activity) throws Exception {
        activity.findViewById(ResourceUtil.getViewId(activity, "edit_tags_gridview_save")).performClick();
        waitFor(() -> activity.isFinishing());
        // Exactly one theme folder is expected, so each test may save only once before this check.
        File[] themes = new File(PathUtil.getRootPath(activity) + "resource").listFiles();
        assertEquals(1, themes.length);
        return themes[0];
    }

    /** the DIY theme saved in that folder, as it is registered */
    static CommonResource registered(File theme) throws Exception {
        for (Object cr : ResourceRepository.getInstance(RuntimeEnvironment.getApplication()).getLocalList(RuntimeEnvironment.getApplication(), "7")) {
            if (theme.getName().equals(((CommonResource) cr).getResourceId())) {
                return (CommonResource) cr;
            }
        }
        return null;
    }

    /** applies the theme and opens the lock screen (with the stand-in servers stopped: no pushed reminder); returns its view */
    static View lockScreen(CommonResource theme) throws Exception {
        // The servers are stopped before the lock screen is built; the tests that call this do not
        // use them afterwards.
        server.StandInServer.stop();
        LockScreenConfig.getInstance(RuntimeEnvironment.getApplication()).setCurrent(theme);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        return ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** the modules of the theme's lock screen (see lockScreen) */
    static List lockScreenModules(CommonResource theme) throws Exception {
        return ((AnimationEngine) field(lockScreen(theme), "animation")).getModules();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 10 s. Each round drains the main looper first, because background work
        // posts its results there.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // A real sleep lets background threads make progress between checks.
            Thread.sleep(20);
        }
    }
}
