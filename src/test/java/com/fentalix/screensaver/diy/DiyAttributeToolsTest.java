/*
 * Tests the editor's "more" panel for text modules: colour, shadow colour, size sliders, font
 * download with and without the mobile-data prompt, the memorial-day date picker, and a group's
 * tools applied to every child. Helpers from DiyTestSupport open the editor, add a module by
 * category and index, open its panel, save and read back the result. The local helpers below find
 * tools by the text they show and walk view trees recursively. Each test starts the server and
 * sets a lock-password preference before the editor opens, and the editor controller is kept so
 * teardown can destroy it.
 */
package com.fentalix.screensaver.diy;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.view.content.custom.activity.DIYEditorActivity;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.Module;
import com.fentalix.view.tools.view.HorizontalDoubleGridView;
import com.fentalix.view.tools.wheel.view.TimePickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.ZipFile;

import server.StandInServer;

import static com.fentalix.screensaver.diy.DiyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The "more" icon's attribute tools of a text module: colours, sizes, font, memorial day, and a group's shared tools. */
@RunWith(RobolectricTestRunner.class)
public class DiyAttributeToolsTest {
    /**
     * Kept so teardown can destroy an editor the test left open.
     */
    private ActivityController<DIYEditorActivity> editor;

    /**
     * Runs before each test, so the "settings" preference is in place when the editor opens.
     */
    @Before
    public void start() throws Exception {
        startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("lock_password_group", "lock_password_nine").commit();
    }

    @After
    public void stop() {
        // The isDestroyed check matters because some tests destroy the editor themselves.
        if (editor != null && !editor.get().isDestroyed()) {
            editor.pause().stop().destroy();
        }
        StandInServer.stop();
    }

    /** the tool in the panel that shows this label */
    private static View tool(ViewGroup panel, String label) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (shows(panel.getChildAt(i), label)) {
                return panel.getChildAt(i);
            }
        }
        throw new AssertionError("no tool " + label);
    }

    /**
     * Depth-first search. A TextView, and so also a Button, matches only if its whole text equals
     * the label; a TextView is never searched further.
     */
    private static boolean shows(View view, String label) {
        if (view instanceof TextView) {
            return label.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    /** taps the colour swatch at index of a ColorChoiceView (title, then one row of swatches) */
    private static void pickColour(View colours, int index) {
        ((ViewGroup) ((ViewGroup) colours).getChildAt(1)).getChildAt(index).performClick();
    }

    /**
     * Calls the bar's listener directly with fromUser true instead of moving the bar, so the
     * SeekBar's own progress is not changed.
     */
    private static void slide(View size, int progress) {
        SeekBar bar = (SeekBar) size.findViewById(ResourceUtil.getViewId(size.getContext(), "diy_size_seekbar"));
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /**
     * Each attribute name maps to a HashMap that holds the value under the same name again, as a
     * String.
     */
    private static String value(Module module, String attribute) {
        return (String) ((HashMap) module.getAttributes().get(attribute)).get(attribute);
    }

    /** colour, shadow colour and sizes change the text at once; saved, the lock screen shows the styled text */
    @Test
    public void textColourShadowAndSize() throws Exception {
        // Category "7", index 1 gives a text module, whose panel has six tools.
        editor = open(new Intent());
        Module text = add(editor.get(), "7", 1);
        ViewGroup panel = tapMoreIcon(text);
        assertEquals(6, panel.getChildCount());
        // Swatch 2 gives text colour "ffff0000" and swatch 5 gives shadow colour "ff00cc00"; the
        // sizes 60 and 4 show up as text_size and s_radius.
        pickColour(tool(panel, "文字颜色"), 2);
        pickColour(tool(panel, "阴影颜色"), 5);
        slide(tool(panel, "文字大小"), 60);
        slide(tool(panel, "阴影大小"), 4);
        assertEquals("ffff0000", value(text, "color"));

        File theme = save(editor.get());
        // The saved theme folder holds a zip named after the folder itself.
        ZipFile zip = new ZipFile(new File(theme, theme.getName() + ".zip"));
        String modules = new String(zip.getInputStream(zip.getEntry("modules.xml")).readAllBytes(), StandardCharsets.UTF_8);
        zip.close();
        // The four attributes must appear side by side, in this order, in modules.xml.
        assertTrue(modules, modules.contains("color=\"ffff0000\" color_s=\"ff00cc00\" text_size=\"60\" s_radius=\"4\""));
        CommonResource saved = registered(theme);
        // The editor is destroyed before the saved theme is read back through the lock screen's
        // modules.
        editor.pause().stop().destroy();
        // Only the first custom_text module is checked; the loop returns as soon as it finds one.
        for (Object module : lockScreenModules(saved)) {
            if ("custom_text".equals(((Module) module).getName())) {
                assertEquals("ff00cc00", value((Module) module, "color_s"));
                return;
            }
        }
        fail("the lock screen has no custom_text");
    }

    /** a font from the catalogue, on mobile data after the prompt; it goes into the theme's folder */
    @Test
    public void fontDownloadAfterTheMobileDataPrompt() throws Exception {
        editor = open(new Intent());
        Module text = add(editor.get(), "7", 1);
        final GridView fonts = fontGrid(tapMoreIcon(text));
        // Without the "no more" flag, tapping a font over mobile data first shows a prompt, and
        // the download starts only after "确定".
        fonts.performItemClick(fonts.getChildAt(0), 0, 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(shows(prompt.getWindow().getDecorView(), "检测到正在使用流量,是否继续下载"));
        click(prompt.getWindow().getDecorView(), "确定");
        waitFor(() -> value(text, "fonts").length() > 0);
        // The font path is stored relative to the edit folder, under the font's id.
        assertEquals("fonts/13001/font.ttf", value(text, "fonts"));
        assertTrue(new File(PathUtil.getEditDir(editor.get()), "fonts/13001/font.ttf").isFile());
    }

    @Test
    public void aFontThatDoesNotDownloadShowsItsToast() throws Exception {
        // With this flag set the test expects no prompt: the tap goes straight to the download.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_diy", 0).edit().putBoolean("sp_netjudge_nomore", true).commit();
        editor = open(new Intent());
        Module text = add(editor.get(), "7", 1);
        final GridView fonts = fontGrid(tapMoreIcon(text));
        fonts.performItemClick(fonts.getChildAt(1), 1, 0);
        waitFor(() -> "资源下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed font leaves the attribute empty, not null.
        assertEquals("", value(text, "fonts"));
    }

    /**
     * Uses ResourceUtil.getId here, not getViewId. The wait needs the adapter and at least two
     * laid-out children because tests tap children 0 and 1.
     */
    private static GridView fontGrid(ViewGroup panel) throws Exception {
        final GridView grid = ((HorizontalDoubleGridView) panel.findViewById(
                ResourceUtil.getId(panel.getContext(), "diy_font_horizontalgridview"))).getGridView();
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() >= 2);
        return grid;
    }

    /**
     * Clicks every Button in the tree whose text equals the label, and keeps searching after a
     * match.
     */
    private static void click(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            click(((ViewGroup) view).getChildAt(i), label);
        }
    }

    /** the memorial day's date picker sets the date; the module counts the days from it */
    @Test
    public void memorialDay() throws Exception {
        editor = open(new Intent());
        // Index 3 of category "7" is the memorial-day module.
        Module memorial = add(editor.get(), "7", 3);
        tool(tapMoreIcon(memorial), "纪念日").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Months are zero-based, so (2025, 0, 1) is 1 January and is stored as "2025-01-01".
        findPicker(dialog.getWindow().getDecorView()).updateDate(2025, 0, 1);
        click(dialog.getWindow().getDecorView(), "确定");
        assertFalse(dialog.isShowing());
        assertEquals("2025-01-01", value(memorial, "memorial_day"));
        // Whole days are the elapsed milliseconds divided by 86400000 and rounded down, e.g. 36
        // hours gives 1. The date is parsed in the default time zone.
        long days = (System.currentTimeMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2025-01-01").getTime()) / 86400000L;
        assertEquals(days + "天", call(memorial, "getText"));
    }

    /**
     * Takes the first child of a TimePickerView as the DatePicker, and returns null if the tree
     * has no TimePickerView.
     */
    private static android.widget.DatePicker findPicker(View view) {
        if (view instanceof TimePickerView) {
            return (android.widget.DatePicker) ((ViewGroup) view).getChildAt(0);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.DatePicker picker = findPicker(((ViewGroup) view).getChildAt(i));
            if (picker != null) {
                return picker;
            }
        }
        return null;
    }

    /** a group's tool edits the same attribute of every child */
    @Test
    public void aGroupsToolChangesEveryChild() throws Exception {
        editor = open(new Intent());
        // Index 2 of category "7" is a group. Colour swatch 7, picked once on the group, must set
        // "ff0000ff" on each child.
        Module pair = add(editor.get(), "7", 2);
        ViewGroup panel = tapMoreIcon(pair);
        pickColour(tool(panel, "文字颜色"), 7);
        for (Object child : ((BaseModuleGroup) pair).getChildren()) {
            assertEquals("ff0000ff", value((Module) child, "color"));
        }
    }
}
