/*
 * Shared Robolectric helpers for driving the example game. launch builds and lays out
 * GameActivity, touch and tap feed raw MotionEvents to the ball, idleFor and waitFor advance the
 * main looper, and place reads the window LayoutParams that the ball or popup sits in. launch must
 * come before touch or idleFor, because frames only follow the looper's clock once launch pauses
 * the choreographer.
 */
package com.tellerel.sdk2.floatview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellerel.sdk2.R;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.example.GameActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the example's GameActivity and plays the player's touches on its ball.
 */
public abstract class GameTestBase {

    @Before
    public void forgetSavedPlace() {
        // The saved place lives in static fields that a drag in an earlier test fills, so it is
        // reset before every test; with -1, launch uses the default place that FloatBallTest
        // expects.
        KyzhSpDatas.floatX = -1;
        KyzhSpDatas.floatY = -1;
    }

    /**
     * Starts the game and lays out its ball; from then on frames follow the looper's clock, so the
     * ball's slide lasts its second.
     */
    static GameActivity launch() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Runs the work already posted before pausing frames, so the ball has its measured size
        // and its first place.
        idleFor(0);
        ShadowChoreographer.setPaused(true);
        return game;
    }

    static WindowManager.LayoutParams place(View view) {
        // A window's root view carries the WindowManager.LayoutParams it was added with, so x and
        // y give the window's place on screen.
        return (WindowManager.LayoutParams) view.getRootView().getLayoutParams();
    }

    static void touch(View view, int action, float rawX, float rawY) {
        // Down time and event time are both 0. The coordinates given become the event's position,
        // which the tests treat as the raw finger position.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // A frame passes, which lifts the layout's barrier off the posted click.
        idleFor(20);
    }

    static void tap(View view) {
        WindowManager.LayoutParams at = place(view);
        // The touch lands one pixel inside the window's corner, and down and up use the same
        // point, so the ball does not move.
        touch(view, MotionEvent.ACTION_DOWN, at.x + 1, at.y + 1);
        touch(view, MotionEvent.ACTION_UP, at.x + 1, at.y + 1);
    }

    /**
     * Runs the main looper through the time in small steps, so that the frames posted on the way
     * run too.
     */
    static void idleFor(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // idle first runs whatever is due now, then each 10 ms step advances the clock; for
        // example, idleFor(25) makes three steps, 30 ms in total.
        looper.idle();
        for (long step = 0; step < millis; step += 10) {
            looper.idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Runs the main looper until the condition holds, while the SDK's threads do their work.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of real time, because the request runs on a real thread that the looper's
        // clock does not drive.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Sleeping lets the background thread make progress, and idling then runs what it
            // posted to the main looper.
            idleFor(10);
        }
    }

    /**
     * Taps the ball and waits until the popup is filled from the server's reply.
     */
    static View openPopup(GameActivity game) throws InterruptedException {
        tap(game.floatView);
        // The popup window exists right after the tap, but its name field stays empty until the
        // reply fills it.
        View pop = PopDialog.getWindow().getContentView();
        waitFor(() -> ((TextView) pop.findViewById(R.id.tvName)).length() > 0);
        return pop;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
