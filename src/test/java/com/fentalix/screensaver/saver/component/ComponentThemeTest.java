/*
 * Shows the component lock theme 114 through ComponentGroup and checks each kind of component
 * against the platform state it follows. That state covers time and date, battery broadcasts,
 * Wi-Fi state, SMS and call counts from Provider, the next alarm, masks, backgrounds, text style,
 * placement, weather from StandInServer, and unlock drags. load() unpacks the theme, points
 * FileLoader at its directory and attaches a new ComponentGroup to a Host activity that records
 * unlocks. find and text then pull one component and its shown text out of that group. The server
 * and three singletons are reset before and after every test, and the static helpers current,
 * weather, dialer and drag are shared with other tests.
 */
package com.fentalix.screensaver.saver.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchsdk.SearchFlowTest;
import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.content.PathUtil;
import com.fentalix.screensaver.controler.tools.FileLoader;
import com.fentalix.screensaver.unlock.PasswordSetTest;
import com.fentalix.screensaver.view.content.activity.MainActivity;
import com.fentalix.screensaver.view.saver.LockScreenActivity;
import com.fentalix.screensaver.view.saver.component.background.BgModule;
import com.fentalix.screensaver.view.saver.component.background.ColorBgModule;
import com.fentalix.screensaver.view.saver.component.mask.MaskModule;
import com.fentalix.screensaver.view.saver.component.unlock.UnlockModule;
import com.fentalix.screensaver.view.saver.component.wallclock.WallClockNoSecondModule;
import com.fentalix.screensaver.view.saver.component.wallclock.WallClockSecondModule;
import com.fentalix.screensaver.view.saver.component.wifi.WifiModule;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.module.ComponentGroup;
import com.fentalix.screensaver.view.saver.module.alarm.AlarmModule;
import com.fentalix.screensaver.view.saver.module.battery.BatteryHorizontalModule;
import com.fentalix.screensaver.view.saver.module.battery.BatteryModule;
import com.fentalix.screensaver.view.saver.module.battery.BatteryTextModule;
import com.fentalix.screensaver.view.saver.module.battery.BatteryVerticalModule;
import com.fentalix.screensaver.view.saver.module.call.CallModule;
import com.fentalix.screensaver.view.saver.module.clock.ClockModule;
import com.fentalix.screensaver.view.saver.module.clock.LunarNumberModule;
import com.fentalix.screensaver.view.saver.module.clock.SolarNumberModule;
import com.fentalix.screensaver.view.saver.module.clock.TimeNumHorizontalModule;
import com.fentalix.screensaver.view.saver.module.clock.WeekNumberModule;
import com.fentalix.screensaver.view.saver.module.sms.SmsModule;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;
import com.fentalix.screensaver.view.saver.touch.UnlockListener;
import com.fentalix.screensaver.view.saver.weather.WeatherBackgroundModule;
import com.fentalix.screensaver.view.saver.weather.WeatherDetailsModule;
import com.fentalix.screensaver.view.saver.weather.WeatherIconModule;
import com.fentalix.screensaver.view.saver.weather.WeatherSummaryModule;
import com.fentalix.screensaver.view.saver.widget.ComponentFactory;
import com.fentalix.service.ServiceManager;
import com.fentalix.weather.data.WeatherResult;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 组件锁屏（锁屏主题替身服务器的 114）经 ComponentGroup.loadModules 显示 */
@RunWith(RobolectricTestRunner.class)
public class ComponentThemeTest {

    /** 锁屏宿主 */
    public static class Host extends Activity implements UnlockListener {
        /**
         * Counts onUnlockNow calls, so a test can tell how many drags unlocked.
         */
        int unlocked;
        /**
         * Last intent passed to onPostUnlock; it stays null when an unlock opens no app.
         */
        Intent started;
        public void onUnlockNow() { unlocked++; }
        public void onPostUnlock(Intent intent) { started = intent; }
    }

    /** 短信、通话记录：按 rows 给出条数 */
    public static class Provider extends ContentProvider {
        /**
         * Static so a test can change the count between queries; both authorities registered with
         * this class read the same value.
         */
        static int rows;
        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and sort order: every query returns rows rows
         * with ids 0 to rows-1.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id"});
            for (int i = 0; i < rows; i++) c.addRow(new Object[] {i});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    Host host;
    ComponentGroup group;

    /** 替身服务器上的锁屏主题 id 解开到它的资源目录并设为当前锁屏，返回这个目录 */
    public static String current(String id) {
        CommonResource cr = new CommonResource();
        cr.setResourceId(id);
        String dir = PathUtil.getResourceDir(cr, androidx());
        try {
            AppUtil.unzip("stubs/server/lockthemes/themes/" + id + ".zip", dir, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        androidx().getSharedPreferences("lock_screen_config", 0).edit().putString("current_id", id).commit();
        return dir;
    }

    ComponentGroup load() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        // The root path is set before loadModules so that the bare name "modules.xml" is found in
        // theme 114's unpacked directory.
        FileLoader.getInstance().setRootPath(current("114"));
        group = new ComponentGroup(host);
        host.setContentView(group);
        group.loadModules("modules.xml");
        return group;
    }

    <T extends View> T find(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Compares the exact class rather than using instanceof, and looks only at direct
            // children, so neither a subclass nor a nested component matches.
            if (parent.getChildAt(i).getClass() == type) return type.cast(parent.getChildAt(i));
        }
        // Fails the test when no direct child has that class.
        throw new AssertionError("no " + type.getSimpleName());
    }

    String text(View module) {
        // Assumes the component keeps its TextView as the first child.
        return ((TextView) ((ViewGroup) module).getChildAt(0)).getText().toString();
    }

    static String path(Object imageDrawable) {
        // Robolectric records the file a bitmap was decoded from; this returns that path.
        return shadowOf(((BitmapDrawable) imageDrawable).getBitmap()).getCreatedFromPath();
    }

    void battery(int level) {
        // The broadcast is sticky, so a receiver registered later still gets the level; a scale of
        // 100 makes the level a percentage.
        host.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Idling delivers the broadcast before the caller checks the components.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 在主界面的“天气城市”里填城市、确定，等天气服务器（替身）回答 */
    static void weather(String city) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        @SuppressWarnings("unchecked")
        int entry = ((ArrayAdapter<String>) main.getListAdapter()).getPosition("天气城市");
        shadowOf(main.getListView()).performItemClick(entry);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(city);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ServiceManager service = ServiceManager.getInstance(androidx());
        // Polls up to 200 times at 50 ms, 10 seconds in all, until the service's result names the
        // city. A city the server has no weather for runs out the full wait, while "" matches at
        // once when there is no result, because city maps null to "".
        for (int i = 0; i < 200 && !city.equals(city(service.getWeatherResult())); i++) Thread.sleep(50);
    }

    static String city(WeatherResult result) {
        return result == null ? "" : result.getCity();
    }

    @Before
    @After
    public void resetCenter() throws Exception {
        // Each test then starts with no running server and with no weather result, config or
        // information state left from an earlier test.
        StandInServer.stop();
        for (Class<?> type : new Class<?>[] {InformationCenter.class, LockScreenConfig.class, ServiceManager.class}) {
            Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void clockDateAndWallClocksShowTheTime() throws Exception {
        // Waits if the minute is about to end, so the time read below matches what the components
        // show.
        awayFromMinuteEnd();
        // Forces 24-hour time so the clock text matches the HH:mm pattern below.
        Settings.System.putString(androidx().getContentResolver(), Settings.System.TIME_12_24, "24");
        load();
        long now = System.currentTimeMillis();
        assertEquals(DateFormat.format("HH:mm", now).toString(), text(find(group, ClockModule.class)));
        assertEquals(DateFormat.format("M月d日", now).toString(), text(find(group, SolarNumberModule.class)));
        assertTrue(text(find(group, WeekNumberModule.class)).startsWith("星期"));
        // A month with an optional leap mark, then a day such as 初一, 十五 or 廿三.
        assertTrue(text(find(group, LunarNumberModule.class)).matches("闰?[正二三四五六七八九十冬腊]月[初十廿三二][一二三四五六七八九十]"));
        Calendar c = Calendar.getInstance();
        ViewGroup hands = (ViewGroup) find(group, WallClockSecondModule.class).getChildAt(0);
        assertEquals(4, hands.getChildCount());
        // Child 2 turns 6 degrees per minute: at minute 15 it stands at 90.
        assertEquals(c.get(Calendar.MINUTE) * 6f, hands.getChildAt(2).getRotation(), 0.01);
        // The wall clock without seconds has one child fewer than the four of the clock with
        // seconds.
        assertEquals(3, ((ViewGroup) find(group, WallClockNoSecondModule.class).getChildAt(0)).getChildCount());
        TimeNumHorizontalModule digits = find(group, TimeNumHorizontalModule.class);
        assertTrue(path(((ImageView) digits.getChildAt(2)).getDrawable()).endsWith("digits/colon.png"));
        // Child 4 shows the last minute digit: at 09:47, charAt(4) is '7', so the image must be
        // digits/7.png.
        assertTrue(path(((ImageView) digits.getChildAt(4)).getDrawable()).endsWith("digits/" + DateFormat.format("HH:mm", now).charAt(4) + ".png"));
    }

    @Test
    public void batteryFormsFollowTheBatteryBroadcast() {
        load();
        battery(85);
        assertEquals("85%", text(find(group, BatteryTextModule.class)));
        assertEquals("85%", text(find(group, BatteryModule.class)));
        ImageView bar = (ImageView) find(group, BatteryHorizontalModule.class).getChildAt(0);
        // ClipDrawable levels run from 0 to 10000, so 85 percent is 8500.
        assertEquals(8500, ((ClipDrawable) bar.getDrawable()).getLevel());
        battery(40);
        assertEquals("40%", text(find(group, BatteryTextModule.class)));
        // The vertical bar uses the same scale: 40 percent is 4000.
        assertEquals(4000, ((ClipDrawable) ((ImageView) find(group, BatteryVerticalModule.class).getChildAt(0)).getDrawable()).getLevel());
    }

    @Test
    public void wifiShowsItsState() {
        load();
        ImageView icon = (ImageView) find(group, WifiModule.class).getChildAt(0);
        // Wi-Fi starts out enabled here, so the on icon shows first.
        assertTrue(path(icon.getDrawable()).endsWith("wifi_on.png"));
        host.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(path(icon.getDrawable()).endsWith("wifi_off.png"));
    }

    @Test
    public void unreadMessagesAndMissedCallsAreCounted() {
        Provider.rows = 2;
        // Both authorities are served by Provider, so the SMS count and the call count both come
        // from rows.
        Robolectric.setupContentProvider(Provider.class, "sms");
        Robolectric.setupContentProvider(Provider.class, "call_log");
        load();
        assertEquals("2", text(find(group, SmsModule.class)));
        assertEquals("2", text(find(group, CallModule.class)));
        Provider.rows = 3;
        // Only the SMS inbox uri is notified, so the SMS count reads 3 while the call count must
        // stay at 2.
        host.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", text(find(group, SmsModule.class)));
        assertEquals("2", text(find(group, CallModule.class)));
    }

    @Test
    public void nextAlarmIsShown() {
        // 3600000 ms puts the alarm one hour in the future.
        long at = System.currentTimeMillis() + 3600000;
        AlarmManager am = (AlarmManager) androidx().getSystemService(android.content.Context.ALARM_SERVICE);
        am.setAlarmClock(new AlarmManager.AlarmClockInfo(at, null),
                android.app.PendingIntent.getBroadcast(androidx(), 0, new Intent("alarm"), android.app.PendingIntent.FLAG_IMMUTABLE));
        load();
        assertEquals(DateFormat.format("HH:mm", at).toString(), text(find(group, AlarmModule.class)));
    }

    static android.content.Context androidx() {
        // Returns the Robolectric application, which serves as the context for preferences,
        // content and system services.
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void masksComposeImageOverMask() {
        load();
        int masks = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof MaskModule) masks++;
        }
        // The theme holds seven mask components among the group's direct children.
        assertEquals(7, masks);
        // Child 21 is one of the mask components; its first child shows the composed bitmap.
        ImageView out = (ImageView) ((ViewGroup) group.getChildAt(21)).getChildAt(0);
        String drawn = shadowOf(((BitmapDrawable) out.getDrawable()).getBitmap()).getDescription();
        // The bitmap description lists drawing steps in order: mask.png must appear after the
        // start and image.png after it, meaning the image is drawn over the mask.
        assertTrue(drawn, drawn.indexOf("mask/mask.png") > 0 && drawn.indexOf("mask/image.png") > drawn.indexOf("mask/mask.png"));
    }

    @Test
    public void backgroundsShowImageAndColour() {
        load();
        assertTrue(path(((ImageView) find(group, BgModule.class).getChildAt(0)).getDrawable()).endsWith("bg/bg.png"));
        ColorDrawable colour = (ColorDrawable) find(group, ColorBgModule.class).getBackground();
        // The delta of 1 allows the alpha to be one off from rounding.
        assertEquals(96, colour.getAlpha(), 1);
        // Only the RGB part is compared here; the alpha is checked above.
        assertEquals(Color.BLACK & 0xffffff, colour.getColor() & 0xffffff);
    }

    @Test
    @Config(qualifiers = "w240dp-h400dp-mdpi")
    public void textHasTheThemesFontColourAlphaAndSize() {
        load();
        TextView text = (TextView) find(group, BaseTextModule.class).getChildAt(0);
        assertEquals("向右滑动解锁", text.getText().toString());
        assertEquals(18f, text.getTextSize(), 0.01);
        // Alpha 200, red 0xff, green 0xcc, blue 0.
        assertEquals(Color.argb(200, 0xff, 0xcc, 0), text.getCurrentTextColor());
        String font = shadowOf(text.getTypeface()).getFontDescription().getFamilyName();
        // The typeface was built from the theme's fonts.ttf file.
        assertEquals("fonts.ttf", font);
    }

    @Test
    @Config(qualifiers = "w240dp-h400dp-mdpi")
    public void componentsArePlacedScaledFromTheStandardScreen() {
        // On this 240x400 mdpi screen, positions and sizes are checked in raw pixels.
        load();
        AbsoluteLayout.LayoutParams clock = (AbsoluteLayout.LayoutParams) find(group, ClockModule.class).getLayoutParams();
        assertEquals(20, clock.x);
        assertEquals(40, clock.y);
        assertEquals(60, clock.height);
        AbsoluteLayout.LayoutParams wall = (AbsoluteLayout.LayoutParams) find(group, WallClockSecondModule.class).getLayoutParams();
        assertEquals(70, wall.width);
        assertEquals(35, wall.y);
    }

    @Test
    public void unknownTypesGiveNull() {
        // An unknown component name gives null rather than a component.
        assertNull(ComponentFactory.createComponent("no_such_component", androidx()));
        // "clock" names no group type, so createGroup gives null for it.
        assertNull(ComponentFactory.createGroup("clock", androidx()));
    }

    @Test
    public void weatherOfTheSetCityShowsAndFollowsChanges() throws Exception {
        StandInServer.start();
        // weather sets the city through the main screen and waits for its result, so load finds
        // the result ready.
        weather("北京");
        load();
        assertTrue(path(((ImageView) find(group, WeatherIconModule.class).getChildAt(0)).getDrawable()).endsWith("weather_icon/sun_day.png"));
        assertEquals("16~25°C", text(find(group, WeatherSummaryModule.class)));
        ViewGroup details = (ViewGroup) find(group, WeatherDetailsModule.class).getChildAt(0);
        assertEquals("北京", ((TextView) details.getChildAt(0)).getText().toString());
        weather("上海");
        // TIME_TICK makes the weather components take up the new city's result.
        host.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(path(((ImageView) find(group, WeatherIconModule.class).getChildAt(0)).getDrawable()).endsWith("weather_icon/rain_day.png"));
        ColorDrawable bg = (ColorDrawable) find(find(group, WeatherBackgroundModule.class), ColorBgModule.class).getBackground();
        // The RGB part of the background colour for this weather is 0x3070b0.
        assertEquals(0x3070b0, bg.getColor() & 0xffffff);
    }

    @Test
    public void withoutWeatherTheWeatherModulesHideAndToast() throws Exception {
        StandInServer.start();
        // The server has no weather for 火星, so weather() waits out its full 10 seconds.
        weather("火星");
        load();
        assertEquals(View.GONE, find(group, WeatherDetailsModule.class).getVisibility());
        assertEquals(View.GONE, find(group, WeatherSummaryModule.class).getVisibility());
        assertEquals("天气加载失败，请检查网络和设置或关闭天气！", ShadowToast.getTextOfLatestToast());
        ColorDrawable none = (ColorDrawable) find(find(group, WeatherBackgroundModule.class), ColorBgModule.class).getBackground();
        // Without weather, the background colour is fully transparent.
        assertEquals(0, none.getAlpha());
        // 城市清空：请用户编辑城市
        weather("");
        load();
        assertEquals(View.GONE, find(group, WeatherSummaryModule.class).getVisibility());
        // With an empty city the toast asks the user to edit the city rather than check the
        // network.
        assertEquals("天气加载失败，请到设置中编辑城市或关闭天气！", ShadowToast.getTextOfLatestToast());
    }

    static void dialer() {
        // Registers a launcher activity for the dialer package, so an unlock that opens it can
        // resolve and start it.
        Intent dialer = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.dialer");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.dialer";
        info.activityInfo.name = "Dialer";
        shadowOf(androidx().getPackageManager()).addResolveInfoForIntent(dialer, info);
    }

    @Test
    @Config(qualifiers = "w240dp-h400dp-mdpi")
    public void draggingFromTheDownRectToAnUpRectUnlocks() {
        dialer();
        load();
        UnlockModule zone = find(group, UnlockModule.class);
        // In this layout, a drag from x 10 to 60 and a drag from 120 to 220 both fail to unlock.
        drag(zone, 10, 60);
        drag(zone, 120, 220);
        assertEquals(0, host.unlocked);
        // A drag from 10 to 220 unlocks without opening an app, while a drag from 10 to 120
        // unlocks and opens the dialer.
        drag(zone, 10, 220);
        assertEquals(1, host.unlocked);
        assertNull(host.started);
        drag(zone, 10, 120);
        assertEquals(2, host.unlocked);
        assertEquals("com.android.dialer", host.started.getComponent().getPackageName());
    }

    @Test
    @Config(qualifiers = "w240dp-h400dp-mdpi")
    public void withAPinSetTheZoneLeadsToThePinPadAndOnlyTheRightPinUnlocksAndOpensItsApp() {
        dialer();
        androidx().getSharedPreferences("settings", 0).edit().putString("lock_password_group", "lock_password_number")
                .putString("lock_password", "2409").commit();
        current("114");
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        // The theme is the first child of the lock layout.
        ComponentGroup theme = (ComponentGroup) layout.getChildAt(0);
        // BACK leaves the lock screen up, on the theme and on the pad
        SearchFlowTest.pressBack(lock);
        assertFalse(lock.isFinishing());
        drag(find(theme, UnlockModule.class), 10, 120);
        SearchFlowTest.pressBack(lock);
        assertFalse(lock.isFinishing());
        // After the drag the theme is hidden and the PIN pad takes its place.
        assertEquals(View.GONE, theme.getVisibility());
        PasswordSetTest.typeOnLockScreen(layout, "2490");
        assertFalse(lock.isFinishing());
        PasswordSetTest.typeOnLockScreen(layout, "2409");
        assertTrue(lock.isFinishing());
        // The correct PIN unlocks, and the dialer tied to the drag's end is then started.
        assertEquals("com.android.dialer", shadowOf(lock).getNextStartedActivity().getComponent().getPackageName());
    }

    /** 读时间和显示之间不跨分钟 */
    static void awayFromMinuteEnd() throws InterruptedException {
        long ms = System.currentTimeMillis() % 60000;
        // Sleeping 60500 - ms lands half a second into the next minute; at ms = 57000 it sleeps
        // 3500 ms. Otherwise at least 6 s remain in the current minute.
        if (ms > 54000) Thread.sleep(60500 - ms);
    }

    static void drag(View zone, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and spread over 100 ms; y stays at 20 for the whole
        // drag.
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        // A single move at the midpoint (fromX + toX) / 2 comes between the down and the up.
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 20, 0));
    }
}
