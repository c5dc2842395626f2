/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry here serves.
 * The app only reports its screens' foreground sessions to this analytics service; this plain
 * stand-in keeps those calls and does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
