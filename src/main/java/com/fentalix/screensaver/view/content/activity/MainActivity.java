/*
 * Start screen that lists TITLES; a tap opens the Activity at the same index in SCREENS or, where
 * that slot is null, runs an action chosen by the title text. The city entry edits the stored
 * weather city and then asks for new weather; the speed-up, whitelist, rating and follow entries
 * call helpers.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.tools.UserSettings;
import com.fentalix.screensaver.view.content.activity.theme.DiyThemeActivity;
import com.fentalix.screensaver.view.content.activity.theme.ThemeGroupActivity;
import com.fentalix.screensaver.view.content.desktopchooser.DesktopChooserActivity;
import com.fentalix.screensaver.view.content.util.AppUtils;
import com.fentalix.screensaver.view.saver.LockScreenActivity;
import com.fentalix.screensaver.view.content.custom.activity.DIYEditorActivity;
import com.fentalix.service.ServiceManager;
import com.lenovo.safespeed.Controller;

/**
 * 启动界面：一个入口列表，每个入口打开应用的一个顶层界面
 */
public class MainActivity extends ListActivity {

    /** 入口标题 */
    static final String[] TITLES = {
            "搜索",
            "一键加速",
            "加速白名单",
            "桌面主题",
            "选择桌面",
            "锁屏",
            "锁屏主题",
            "编辑锁屏",
            "锁屏密码",
            "天气城市",
            "我的DIY",
            "DIY",
            "赚积分",
            "消息提醒",
            "积分兑换",
            "评分",
            "关注微信",
    };
    /** 入口对应的界面（null：入口是一个动作，见 runAction） */
    static final Class<?>[] SCREENS = {
            com.baidu.searchsdk.MainActivity.class,
            null,
            null,
            DeskTopActivity.class,
            DesktopChooserActivity.class,
            LockScreenActivity.class,
            ThemeGroupActivity.class,
            com.fentalix.screensaver.view.content.view.edit.EditHost.class,
            PasswordSettingsActivity.class,
            null,
            DiyThemeActivity.class,
            DIYEditorActivity.class,
            com.fentalix.entrance.task.TaskListActivity.class,
            com.lf.remind.message.RemindAppsActivity.class,
            com.calranix.order.ExchangeActivity.class,
            null,
            null,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter shows TITLES in order, so a list position is also an index into SCREENS;
        // both arrays must keep the same order and length, 17 entries each.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TITLES));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The null slots are positions 1, 2, 9, 15 and 16; their titles must match the strings
        // tested in runAction exactly, because a title with no match there has no visible effect.
        if (SCREENS[position] == null) {
            runAction(TITLES[position]);
            return;
        }
        startActivity(new Intent(this, SCREENS[position]));
    }

    /** 天气模块取天气的城市（设置里的 city），存下后就去取 */
    private void editCity() {
        final EditText input = new EditText(this);
        // The field starts with the current "city" value read through SettingsManager.
        input.setText(SettingsManager.getInstance(this).getString("city"));
        new AlertDialog.Builder(this).setTitle("天气城市").setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is trimmed before saving, so " Paris " is stored as "Paris",
                        // and an empty box stores an empty string.
                        UserSettings.getInstance(MainActivity.this).setValue("city", input.getText().toString().trim());
                        // The weather request is made only after the value has been saved.
                        ServiceManager.getInstance(MainActivity.this).getWeatherResult();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /** 不是界面的入口 */
    private void runAction(String title) {
        // The city entry returns early, so no Controller is created for it.
        if ("天气城市".equals(title)) {
            editCity();
            return;
        }
        Controller speed = new Controller(this);
        if ("一键加速".equals(title)) {
            speed.killProcess();
            int[] result = speed.getKillingProcessResult();
            // result[0] is shown as the number of apps, and result[1] is a byte count formatted as
            // a size; for example, 3 and 52428800 show three apps and a size in MB.
            Toast.makeText(this, "已加速 " + result[0] + " 个应用，释放内存 " + Formatter.formatFileSize(this, result[1]),
                    Toast.LENGTH_LONG).show();
        } else if ("加速白名单".equals(title)) {
            speed.enterWhitelistActivity();
        } else if ("评分".equals(title)) {
            AppUtils.showEvaluateDialog(this);
        } else if ("关注微信".equals(title)) {
            AppUtils.openWeChatFollow(this);
        }
    }
}
