/*
 * Looks up resource ids by name at run time in the app's own package, so code can reach resources
 * without the generated R class.
 */
package com.lenovo.safespeed.util;

import android.content.Context;

/**
 * 按名字取资源id（应用包内，getIdentifier）
 */
public class ResourcesUtil {

    private Context mContext;

    public ResourcesUtil(Context context) {
        mContext = context;
    }

    /**
     * @param type "id"、"layout"、"string"、"drawable"…
     */
    public int get(String name, String type) {
        // Returns 0 when no resource has that name and type; a lookup by name is slower than
        // reading an R field directly.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
