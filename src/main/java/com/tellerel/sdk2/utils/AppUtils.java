/*
 * Reports whether the activity's current configuration is landscape; every other orientation value
 * counts as not landscape.
 */
package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class AppUtils {

    /**
     * 是否横屏
     */
    public static boolean isLand(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
