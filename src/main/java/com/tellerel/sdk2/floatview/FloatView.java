/*
 * Builds the ball entirely in code: a 48 dp square TextView whose background is a
 * StateListDrawable of two ovals. StateListDrawable uses the first state set that matches, so the
 * pressed entry must come first. The empty state set matches every state and serves as the
 * fallback.
 */
package com.tellerel.sdk2.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.tellerel.sdk2.utils.ViewUtils;

/**
 * The floating ball that FloatManager drags. Its look is a placeholder: a round blue shape, darker
 * while pressed, with a short word on it.
 */
public class FloatView extends TextView {

    public FloatView(Context context) {
        super(context);
        // dpToPx rounds to the nearest pixel; for example, 48 dp at density 2.0 gives 96 px.
        int size = ViewUtils.dpToPx(context, 48);
        setWidth(size);
        setHeight(size);
        setGravity(Gravity.CENTER);
        setText("SDK");
        setTextColor(Color.WHITE);
        StateListDrawable ball = new StateListDrawable();
        ball.addState(new int[]{android.R.attr.state_pressed}, oval(0xFF1E4E9C));
        ball.addState(new int[0], oval(0xFF3F7FE0));
        setBackground(ball);
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }
}
