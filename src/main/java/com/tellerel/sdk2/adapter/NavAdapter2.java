/*
 * Adds nothing to NavAdapter; its cells look and behave exactly as NavAdapter's do.
 */
package com.tellerel.sdk2.adapter;

import android.content.Context;

/**
 * The float menu's second grid (nav_3); it shows and opens its navs as NavAdapter does.
 */
public class NavAdapter2 extends NavAdapter {

    public NavAdapter2(Context context, int type) {
        super(context, type);
    }
}
