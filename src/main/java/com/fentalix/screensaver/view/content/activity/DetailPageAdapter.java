/*
 * Takes a context and the owning detail page, and keeps neither.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

/** 详情页的分页适配器（详情页只建不用） */
final class DetailPageAdapter {

    DetailPageAdapter(Context context, BaseDeskDetail owner) {
    }
}
