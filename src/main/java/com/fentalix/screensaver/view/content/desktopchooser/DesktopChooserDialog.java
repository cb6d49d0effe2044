/*
 * Lists the installed home-screen activities as radio rows, each with icon and label, and saves
 * the chosen package under the "false_desktop" user setting. The constructor builds a title, a
 * scrollable list from buildListView and a confirm button whose listener gets this dialog.
 * buildListView fills items and checks the row whose package matches the stored value, recording
 * its position in selectedIndex. saveChoice turns selectedIndex back into a package through the
 * same items list, so items must not change between building and saving.
 */
package com.fentalix.screensaver.view.content.desktopchooser;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.tools.UserSettings;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.view.SettingsButton;
import com.fentalix.view.tools.settings.view.SettingsRadioButton;
import com.fentalix.view.tools.settings.view.SettingsResources;
import com.fentalix.view.tools.settings.view.SettingsTextView;
import com.fentalix.view.tools.settings.view.SettingsTitleView;

import java.util.List;

public final class DesktopChooserDialog extends Dialog {

    /**
     * Position in items of the chosen entry, not a row count; -1 means nothing is chosen yet, and
     * saveChoice then does nothing.
     */
    int selectedIndex = -1;
    private ScrollView scrollView;
    private List items;
    RadioGroup radioGroup;

    public DesktopChooserDialog(Context c) {
        super(c);
        Window w = this.getWindow();
        // The no-title feature has to be requested before any content is set on the window, which
        // happens only at the end of the constructor.
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawable(new ColorDrawable());

        LinearLayout main = new LinearLayout(this.getContext());
        main.setOrientation(LinearLayout.VERTICAL);

        // Dialog width is 80% of the display width: shifting left by 3 multiplies by 8, then
        // dividing by 10 gives the share, so a 1080-pixel display yields 8640 / 10 = 864.
        int width =
                (this.getWindow().getWindowManager().getDefaultDisplay()
                        .getWidth() << 3) / 10;
        LinearLayout.LayoutParams p =
                new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        main.setLayoutParams(p);

        LinearLayout mainLayout = new LinearLayout(this.getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(p);
        mainLayout.setBackgroundResource(SettingsResources.panelBackground);
        mainLayout.setPadding(10, 10, 10, 10);

        SettingsTitleView titleTv = new SettingsTitleView(this.getContext());
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(18f);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        AppUtil.dipToPx(getContext(), 50f));
        main.addView(titleTv, lp);

        LinearLayout.LayoutParams lpp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // The list is measured with no constraint to learn its full natural height before deciding
        // whether to cap it.
        View target = buildListView();
        target.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Lists taller than two thirds of the display are capped at that height and scroll inside
        // the ScrollView; on a 1920-pixel display the limit is (1920 << 1) / 3 = 1280. Shorter
        // lists keep WRAP_CONTENT.
        if (target.getMeasuredHeight() > (this.getWindow().getWindowManager()
                .getDefaultDisplay().getHeight() << 1) / 3)
            lpp.height =
                    (this.getWindow().getWindowManager().getDefaultDisplay()
                            .getHeight() << 1) / 3;
        lpp.leftMargin = 5;
        lpp.rightMargin = 5;
        lpp.topMargin = 5;
        mainLayout.addView(target, lpp);

        SettingsButton okBtn = new SettingsButton(this.getContext());
        okBtn.setOnClickListener(new ConfirmClickListener(this));

        LinearLayout.LayoutParams btnLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        AppUtil.dipToPx(getContext(), 45f));
        btnLp.leftMargin = 5;
        btnLp.rightMargin = 5;
        btnLp.bottomMargin = 5;
        btnLp.topMargin = 5;
        mainLayout.addView(okBtn, btnLp);

        main.addView(mainLayout);

        titleTv.setText(getContext().getString(ResourceUtil.getStringId(getContext(), "settings_set_third_step")));

        okBtn.setText("确定");

        LinearLayout.LayoutParams pp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        main.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        w.setContentView(main, pp);
    }

    /**
     * Creates the scroll view and radio group, queries home activities into items and adds one row
     * per entry that survives the filters, then returns the scroll view. Row and button ids are
     * the entry's index in items, so ids have gaps where entries were skipped: if index 1 is this
     * app, the rows carry ids 0, 2, 3.
     */
    private View buildListView() {
        scrollView = new ScrollView(this.getContext());

        items = AppUtil.queryHomeActivities(getContext());
        radioGroup = new RadioGroup(this.getContext());
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        radioGroup.setId(0);
        radioGroup.setFocusable(false);

        PackageManager pm = getContext().getPackageManager();
        for (int i = 0; i < items.size(); i++) {
            String pkgName =
                    ((ResolveInfo) items.get(i)).activityInfo.applicationInfo.packageName;
            // skip this app itself and other lock screen apps
            if (pkgName.equals(getContext().getPackageName()))
                continue;
            String appName =
                    ((ResolveInfo) items.get(i)).activityInfo.loadLabel(pm)
                            .toString();

            // Second filter on the loaded label: entries whose label ends with this suffix get no
            // row.
            if (appName.endsWith("锁屏"))
                continue;

            SettingsRadioButton rb = new SettingsRadioButton(this.getContext());
            // The id is the index in items, not the row count, so it stays valid for items.get
            // after skipped entries.
            rb.setId(i);
            rb.setOnClickListener(new RadioButtonClickListener(this, rb));

            ImageView iv = new ImageView(this.getContext());
            LinearLayout.LayoutParams ivLp =
                    new LinearLayout.LayoutParams(80, 80);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageDrawable(((ResolveInfo) items.get(i)).activityInfo
                    .loadIcon(pm));

            SettingsTextView appTv = new SettingsTextView(this.getContext());
            appTv.setText(appName);
            appTv.setTextSize(17f);
            appTv.setGravity(Gravity.CENTER);
            LinearLayout ll = new LinearLayout(this.getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setId(i);
            // Each radio button sits inside a horizontal row rather than directly in the
            // RadioGroup, so the group's built-in single-choice handling does not see it; clicks
            // on the button and on the row go to the listeners created above.
            ll.addView(rb);
            ll.addView(iv, ivLp);
            ll.addView(appTv);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setOnClickListener(new RowClickListener(this, ll));
            radioGroup.addView(ll, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // The stored choice is read on every pass; a null value, when nothing has been saved
            // yet, leaves all rows unchecked and selectedIndex at -1.
            String choosePkg =
                    UserSettings
                            .getInstance(this.getContext()).getValue(
                                    "false_desktop");

            if (choosePkg != null && choosePkg.equals(pkgName)) {
                rb.setChecked(true);
                selectedIndex = i;
            }
        }
        scrollView.addView(radioGroup, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return scrollView;
    }

    /**
     * Saves the package of the entry at selectedIndex and closes the dialog. With selectedIndex
     * still -1 or outside items, it neither saves nor dismisses, so the dialog stays open.
     */
    public final void saveChoice() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            String pkgName =
                    ((ResolveInfo) items.get(selectedIndex)).activityInfo.applicationInfo.packageName;
            UserSettings
                    .getInstance(this.getContext())
                    .setValue("false_desktop",
                            pkgName);
            dismiss();
        }
    }
}
