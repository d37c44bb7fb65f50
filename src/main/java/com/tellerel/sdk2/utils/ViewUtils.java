/*
 * Helpers for view visibility and pixel sizes.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class ViewUtils {

    /**
     * true shows the view, false takes it out of the layout.
     */
    public static void setVisibility(boolean visible, View view) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static int getScreenWidth() {
        // Reads the system resources' display metrics, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 10 dp at density
        // 1.75 is 17.5, plus 0.5 gives 18.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
