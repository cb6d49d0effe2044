/*
 * Checks the home-app chooser. Three home activities are registered for the MAIN/HOME intent, and
 * the entry opened through DesktopTestSupport must start DesktopChooserActivity, whose dialog
 * lists the home apps but leaves one out. Picking an entry and confirming stores its package in
 * UserSettings under false_desktop and closes the dialog. A new DesktopChooserDialog must then
 * show that entry already checked. withText finds views by their label in the dialog's view tree.
 */
package com.fentalix.screensaver.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentalix.screensaver.controler.tools.UserSettings;
import com.fentalix.screensaver.view.content.desktopchooser.DesktopChooserActivity;
import com.fentalix.screensaver.view.content.desktopchooser.DesktopChooserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DesktopChooserTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a minimal ResolveInfo for a home activity from a package and a label. The label is
     * set as the non-localized label, which the chooser shows as the entry text that the test
     * later searches for.
     */
    private static ResolveInfo home(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = pkg + ".Home";
        info.activityInfo.packageName = pkg;
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        return info;
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given text, or
     * null. The loop condition also ends the search at views that are not groups.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theChosenHomeAppIsKeptAndPreselected() {
        List<ResolveInfo> homes = new ArrayList<ResolveInfo>();
        homes.add(home("com.example.one", "桌面一"));
        homes.add(home("com.example.lock", "好用锁屏"));
        homes.add(home("com.example.two", "桌面二"));
        // Robolectric returns these three entries, in this order, for the home intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), homes);

        Intent intent = DesktopTestSupport.openEntry("选择桌面");
        assertEquals(DesktopChooserActivity.class.getName(), intent.getComponent().getClassName());
        DesktopChooserActivity chooser = Robolectric.buildActivity(DesktopChooserActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The middle of the three registered entries must not be listed at all.
        assertNull(withText(root, "好用锁屏"));
        ((View) withText(root, "桌面二").getParent()).performClick();
        // The confirm button is also found by its label, and clicking it saves the choice.
        withText(root, "确定").performClick();
        assertEquals("com.example.two", UserSettings.getInstance(app).getValue("false_desktop"));
        assertTrue(!dialog.isShowing());

        // A new dialog must read the stored choice back: the radio button that is the row's first
        // child is checked only for the saved package.
        View again = new DesktopChooserDialog(chooser).getWindow().getDecorView();
        LinearLayout row = (LinearLayout) withText(again, "桌面二").getParent();
        assertTrue(((RadioButton) row.getChildAt(0)).isChecked());
        row = (LinearLayout) withText(again, "桌面一").getParent();
        assertTrue(!((RadioButton) row.getChildAt(0)).isChecked());
    }
}
