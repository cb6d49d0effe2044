/*
 * Looks up resource ids by name in the app's own package through getIdentifier, one method per
 * resource type. Several methods are aliases that give the same result: getLayoutId and
 * getLayoutRes; getViewId, getId and getIdRes; getDrawableId and getDrawableRes. An unknown name
 * gives 0 instead of throwing.
 */
package com.fentalix.tool;

import android.content.Context;

/**
 * 按名字取资源id（应用包内，getIdentifier）
 */
public class ResourceUtil {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getLayoutRes(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getIdRes(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getDrawableRes(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }

    /** 颜色值（不是id） */
    public static int getColor(Context context, String name) {
        // An unknown name gives id 0, which getColor rejects with Resources.NotFoundException.
        return context.getResources().getColor(getColorId(context, name));
    }

    public static int getDimenId(Context context, String name) {
        return get(context, name, "dimen");
    }

    public static int getRawId(Context context, String name) {
        return get(context, name, "raw");
    }
}
