/*
 * Shows the shared PopDialog window pinned to the screen edge on the anchor view's side, picking
 * top, center or bottom from the anchor's vertical position on screen. It must run after the
 * anchor is on screen and while PopDialog.getWindow() is non-null.
 */
package com.tellerel.sdk2.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.tellerel.sdk2.utils.AppUtils;
import com.tellerel.sdk2.utils.ViewUtils;

class PopPlacementTask implements Runnable {
    final View view;
    final boolean left;
    final Activity context;

    PopPlacementTask(View view, boolean left, Activity context) {
        this.view = view;
        this.left = left;
        this.context = context;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int y = location[1];
        int gravity = Gravity.BOTTOM | Gravity.START;
        if (left) {
            // A y under 140 dp pins the panel to the top. Otherwise it is centered up to 200 dp in
            // landscape or 727 dp in portrait, and placed at the bottom beyond that; for example,
            // a portrait anchor at 300 dp centers it.
            if (y < ViewUtils.dpToPx(context, 140)) {//上
                gravity = Gravity.TOP | Gravity.START;
            } else {
                if (AppUtils.isLand(context)) {
                    if (y <= ViewUtils.dpToPx(context, 200)) {//中
                        gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                    }
                } else {
                    if (y <= ViewUtils.dpToPx(context, 727)) {//中
                        gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                    }
                }

            }
        } else {
            if (y < ViewUtils.dpToPx(context, 140)) {//上
                gravity = Gravity.TOP | Gravity.END;
            } else {
                if (AppUtils.isLand(context) ? y <= ViewUtils.dpToPx(context, 200)
                        : y <= ViewUtils.dpToPx(context, 727)) {//中
                    gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                } else {
                    gravity = Gravity.BOTTOM | Gravity.END;
                }
            }
        }
        // Both offsets are 0, so gravity alone sets the window against the screen edge.
        PopDialog.getWindow().showAtLocation(view, gravity, 0, 0);
    }
}
