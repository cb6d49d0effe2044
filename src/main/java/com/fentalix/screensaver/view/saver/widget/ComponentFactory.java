/*
 * ComponentFactory maps the type names used in screensaver layouts to component and group classes,
 * and builds instances of them by reflection. Two static maps are filled once when the class
 * loads, one for single components and one for groups. The create methods look up the name, call
 * that class's public constructor that takes a Context, and return the new object. For unknown
 * names or failed construction they log a message and return null instead of throwing, so callers
 * must check for null.
 */
package com.fentalix.screensaver.view.saver.widget;

import android.content.Context;

import com.calranix.fragment.AttributeReader;
import com.fentalix.screensaver.view.saver.module.BaseModule;
import com.fentalix.screensaver.view.saver.module.ComponentGroup;
import com.fentalix.screensaver.view.saver.module.BaseImageModule;
import com.fentalix.screensaver.view.saver.module.alarm.AlarmModule;
import com.fentalix.screensaver.view.saver.module.battery.BatteryHorizontalModule;
import com.fentalix.screensaver.view.saver.module.battery.BatteryModule;
import com.fentalix.screensaver.view.saver.module.battery.BatteryTextModule;
import com.fentalix.screensaver.view.saver.module.battery.BatteryVerticalModule;
import com.fentalix.screensaver.view.saver.component.background.BgGroup;
import com.fentalix.screensaver.view.saver.component.background.BgModule;
import com.fentalix.screensaver.view.saver.component.background.ColorBgModule;
import com.fentalix.screensaver.view.saver.module.call.CallModule;
import com.fentalix.screensaver.view.saver.module.clock.ClockModule;
import com.fentalix.screensaver.view.saver.module.clock.LunarNumberModule;
import com.fentalix.screensaver.view.saver.module.clock.SolarNumberModule;
import com.fentalix.screensaver.view.saver.module.clock.TimeNumHorizontalModule;
import com.fentalix.screensaver.view.saver.module.clock.WeekNumberModule;
import com.fentalix.screensaver.view.saver.component.wifi.WifiModule;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstAtopModule;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstInModule;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstOutModule;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstOverModule;
import com.fentalix.screensaver.view.saver.component.mask.MaskSrcAtopModule;
import com.fentalix.screensaver.view.saver.component.mask.MaskSrcInModule;
import com.fentalix.screensaver.view.saver.component.mask.MaskSrcOutModule;
import com.fentalix.screensaver.view.saver.module.sms.SmsModule;
import com.fentalix.screensaver.view.saver.component.unlock.UnlockModule;
import com.fentalix.screensaver.view.saver.component.wallclock.WallClockNoSecondModule;
import com.fentalix.screensaver.view.saver.component.wallclock.WallClockSecondModule;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;
import com.fentalix.screensaver.view.saver.weather.WeatherBackgroundModule;
import com.fentalix.screensaver.view.saver.weather.WeatherDetailsModule;
import com.fentalix.screensaver.view.saver.weather.WeatherIconModule;
import com.fentalix.screensaver.view.saver.weather.WeatherSummaryModule;

import java.util.HashMap;

public final class ComponentFactory {
    /**
     * Both maps are raw, from type string to Class object, and are written only by the static
     * initialiser below; a new component type needs an entry here.
     */
    private static HashMap componentClasses;
    private static HashMap groupClasses;

    static {
        // Component and group names are looked up in separate maps, so a name registered only as a
        // group is unknown to createComponent, and vice versa.
        componentClasses = new HashMap();
        groupClasses = new HashMap();
        componentClasses.put("base_image_module", BaseImageModule.class);
        componentClasses.put("bg", BgModule.class);
        componentClasses.put("unlock", UnlockModule.class);
        componentClasses.put("data_number_lunar", LunarNumberModule.class);
        componentClasses.put("data_number_solar", SolarNumberModule.class);
        componentClasses.put("mask_src_in", MaskSrcInModule.class);
        componentClasses.put("mask_src_out", MaskSrcOutModule.class);
        componentClasses.put("mask_dst_in", MaskDstInModule.class);
        componentClasses.put("mask_dst_out", MaskDstOutModule.class);
        componentClasses.put("mask_dst_atop", MaskDstAtopModule.class);
        componentClasses.put("mask_src_atop", MaskSrcAtopModule.class);
        componentClasses.put("mask_dst_over", MaskDstOverModule.class);
        componentClasses.put("time_num_horizontal", TimeNumHorizontalModule.class);
        componentClasses.put("clock", ClockModule.class);
        componentClasses.put("wall_clock_no_second", WallClockNoSecondModule.class);
        componentClasses.put("wall_clock_second", WallClockSecondModule.class);
        componentClasses.put("week_number", WeekNumberModule.class);
        componentClasses.put("battery_horizontal", BatteryHorizontalModule.class);
        componentClasses.put("battery_vertical", BatteryVerticalModule.class);
        componentClasses.put("weather_details", WeatherDetailsModule.class);
        componentClasses.put("weather_icon", WeatherIconModule.class);
        componentClasses.put("weather_summary", WeatherSummaryModule.class);
        componentClasses.put("color_bg", ColorBgModule.class);
        componentClasses.put("sms", SmsModule.class);
        componentClasses.put("call", CallModule.class);
        componentClasses.put("alarm_clock", AlarmModule.class);
        componentClasses.put("battery_horizontal_summary", BatteryModule.class);
        componentClasses.put("battery_text", BatteryTextModule.class);
        componentClasses.put("wifi", WifiModule.class);
        componentClasses.put("base_text_module", BaseTextModule.class);
        // Group types live in their own map; each class registered here must be assignable to
        // ComponentGroup, or the cast in createGroup fails.
        groupClasses.put("group_base", ComponentGroup.class);
        groupClasses.put("group_weather_bg", WeatherBackgroundModule.class);
        groupClasses.put("group_bg", BgGroup.class);
    }

    public static BaseModule createComponent(String type, Context context) {
        BaseModule module = null;
        try {
            // The registered class needs a public constructor taking exactly a Context;
            // getConstructor does not find non-public ones, and the class must extend BaseModule
            // for the cast.
            module = (BaseModule) ((Class) componentClasses.get(type)).getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
        } catch (Exception e) {
            // Every failure lands here. An unknown type makes get return null and the
            // getConstructor call throw, so containsKey selects the not-found message. For a known
            // type, the message uses the cause when one exists, which for an exception thrown
            // inside the constructor is that exception rather than the reflective wrapper.
            AttributeReader.log("", componentClasses.containsKey(type) ? type + "组件创建失败：" + (e.getCause() != null ? e.getCause() : e) : "没有" + type + "这个组件，仔细核查一下");
        }
        // module stays null after any failure, so callers get null instead of an exception.
        return module;
    }

    public static ComponentGroup createGroup(String type, Context context) {
        ComponentGroup group = null;
        try {
            // Same lookup and reflective construction as createComponent, against groupClasses and
            // cast to ComponentGroup.
            group = (ComponentGroup) ((Class) groupClasses.get(type)).getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
        } catch (Exception e) {
            // Reports unknown names and construction failures for groups in the same way as for
            // components.
            AttributeReader.log("", groupClasses.containsKey(type) ? type + "组件群创建失败：" + (e.getCause() != null ? e.getCause() : e) : "没有" + type + "这个组件群，仔细核查一下");
        }
        // Null for an unknown type or failed construction.
        return group;
    }
}
