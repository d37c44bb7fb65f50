/*
 * Plays one scripted session against the example game and prints the ball's window position after
 * each step, then the popup's position and its filled fields. Positions come from the LayoutParams
 * of the ball's root window, so each print shows where the window itself sits. Each step waits
 * with idleFor so that the slide and the posted frames finish before anything is printed.
 */
package com.tellerel.sdk2.floatview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.tellerel.sdk2.R;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example under Robolectric: the game shows the ball, the player drags and taps it, and
 * what happened is printed. The README runs it on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun extends GameTestBase {

    @Test
    public void run() throws Exception {
        GameActivity game = launch();
        print("ball shown at", game);
        // 2.5 s is enough for the slide, which GameTestBase says lasts a second.
        idleFor(2500);
        print("ball slid off the left edge to", game);
        // Raw screen coordinates drive the drag; the move to (250, 300) is expected to centre the
        // ball under the finger.
        touch(game.floatView, MotionEvent.ACTION_DOWN, 5, 130);
        touch(game.floatView, MotionEvent.ACTION_MOVE, 250, 300);
        print("ball dragged to", game);
        touch(game.floatView, MotionEvent.ACTION_UP, 250, 300);
        print("ball released, snapped to", game);
        idleFor(2500);
        print("ball slid off the right edge to", game);

        // openPopup has already waited for the server's reply, so the fields printed below hold
        // its values.
        View pop = openPopup(game);
        System.out.println("tapped: popup at x " + place(pop).x + " y " + place(pop).y + " shows "
                + text(pop, R.id.tvName) + ", " + text(pop, R.id.tvCoin) + " " + text(pop, R.id.tvCoinName)
                + ", " + text(pop, R.id.tvBind) + " " + text(pop, R.id.tvBindName) + ", navs" + navs(pop, R.id.grid1) + navs(pop, R.id.grid2));
    }

    private static void print(String what, GameActivity game) {
        System.out.println(what + " x " + place(game.floatView).x + " y " + place(game.floatView).y);
    }

    /**
     * Joins the grid's nav titles with a leading space before each one; for example, two navs A
     * and B give " A B".
     */
    private static String navs(View pop, int grid) {
        StringBuilder titles = new StringBuilder();
        GridView gridView = pop.findViewById(grid);
        for (int i = 0; i < gridView.getAdapter().getCount(); i++) {
            titles.append(" ").append(((Nav) gridView.getAdapter().getItem(i)).getTitle());
        }
        return titles.toString();
    }
}
