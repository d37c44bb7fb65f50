/*
 * Checks the ball's movement in the example game: where it first appears, its slide partly off an
 * edge after idling, dragging and snapping, the rule for replacing the click listener, and
 * removal. Each test launches a fresh GameActivity and reads positions from the LayoutParams of
 * the ball's window. Those params change in place, so a single reference to them follows the ball.
 */
package com.tellerel.sdk2.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.WindowManager;

import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.example.GameActivity;
import com.tellerel.sdk2.listener.EmptyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest extends GameTestBase {

    @Test
    public void ballShowsAtItsPlaceThenSlidesOffTheNearerEdge() {
        GameActivity game = launch();
        WindowManager.LayoutParams at = place(game.floatView);
        int width = game.floatView.getMeasuredWidth();
        int screenWidth = game.getResources().getDisplayMetrics().widthPixels;
        assertTrue(width > 0);
        assertEquals(0, at.x);
        // With no saved place, the ball starts at the left edge, a quarter of the way down the
        // screen.
        assertEquals(game.getResources().getDisplayMetrics().heightPixels / 4, at.y);
        idleFor(2500);
        // After the slide, two thirds of the ball are hidden past the left edge; with a width of
        // 144, x becomes -(144 / 3 * 2) = -96.
        assertEquals(-(width / 3 * 2), at.x);

        // A saved place set before launching is used instead of the default one.
        KyzhSpDatas.floatX = 100;
        KyzhSpDatas.floatY = 50;
        GameActivity saved = launch();
        at = place(saved.floatView);
        assertEquals(100, at.x);
        assertEquals(50, at.y);
        idleFor(2500);
        // This slide ends at the right edge with only a third of the ball left on screen, at x =
        // screenWidth - width / 3.
        assertEquals(screenWidth - width / 3, at.x);
    }

    @Test
    public void dragFollowsTheFingerAndSnapsToTheNearerSide() {
        GameActivity game = launch();
        WindowManager.LayoutParams at = place(game.floatView);
        int width = game.floatView.getMeasuredWidth();
        int height = game.floatView.getMeasuredHeight();
        int screenWidth = game.getResources().getDisplayMetrics().widthPixels;
        touch(game.floatView, MotionEvent.ACTION_DOWN, 10, 130);
        touch(game.floatView, MotionEvent.ACTION_MOVE, 250, 300);
        // After the move, the ball's top left is the finger position minus half the ball, so the
        // ball is centred under the finger.
        assertEquals(250 - width / 2, at.x);
        assertEquals(300 - height / 2, at.y);
        touch(game.floatView, MotionEvent.ACTION_UP, 250, 300);
        // Released at x 250, the ball snaps flush to the right edge, and its place is saved into
        // KyzhSpDatas.
        assertEquals(screenWidth - width, at.x);
        assertEquals(at.x, KyzhSpDatas.floatX, 0);
        assertEquals(at.y, KyzhSpDatas.floatY, 0);

        // 1.5 s into the next slide the ball is pressed again; the move to (20, 20) is expected to
        // leave y unchanged, and the slide still completes.
        idleFor(1500);
        int y = at.y;
        touch(game.floatView, MotionEvent.ACTION_DOWN, 250, 300);
        touch(game.floatView, MotionEvent.ACTION_MOVE, 20, 20);
        assertEquals(y, at.y);
        idleFor(1000);
        assertEquals(screenWidth - width / 3, at.x);

        // Landscape qualifiers give a new screen size, and the snap is measured against that
        // screen's width.
        RuntimeEnvironment.setQualifiers("+land");
        GameActivity land = launch();
        touch(land.floatView, MotionEvent.ACTION_DOWN, 10, 100);
        touch(land.floatView, MotionEvent.ACTION_MOVE, 400, 100);
        touch(land.floatView, MotionEvent.ACTION_UP, 400, 100);
        assertEquals(land.getResources().getDisplayMetrics().widthPixels - width, place(land.floatView).x);
    }

    @Test
    public void tapRunsTheClickListenerOnlySetWithAnEmptyListener() {
        GameActivity game = launch();
        // Because this call passes null instead of an EmptyListener, the game's popup listener
        // must stay in place, so the tap below still opens the popup.
        game.manager.setOnClickListener(v -> {
            throw new AssertionError("replaced without an EmptyListener");
        }, null);
        // A manager with no view added keeps floatListener null, even when an EmptyListener is
        // given.
        FloatManager noView = new FloatManager(game, game.getWindowManager());
        noView.setOnClickListener(v -> {
        }, new EmptyListener() {
        });
        assertNull(noView.floatListener);

        tap(game.floatView);
        assertNotNull(PopDialog.getWindow());
        assertTrue(PopDialog.getWindow().isShowing());
    }

    @Test
    public void removeTakesTheBallOffTheWindow() {
        GameActivity game = launch();
        idleFor(1500);
        // Removed mid-slide: the slide's last updates fail quietly.
        game.manager.removeWindowView(game.floatView);
        // 600 ms lets the slide run out after the removal; the ball must end detached and without
        // any translation.
        idleFor(600);
        assertFalse(game.manager.isAddedWindow());
        assertFalse(game.floatView.isAttachedToWindow());
        assertEquals(0, game.floatView.getTranslationX(), 0);
    }
}
