/*
 * Exercises PopDialog through taps on the example game's ball. The tests cover where the popup
 * opens, how it fills from the server's reply, what it hides for another account and config, how a
 * refused or failed request shows, and that dissmiss can be called twice. GameActivity's onCreate
 * rewrites the token, config and host, so each test sets the values it needs after launch.
 */
package com.tellerel.sdk2.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.tellerel.sdk2.R;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class PopDialogTest extends GameTestBase {

    @Test
    public void popupOpensBelowTheBallFilledFromTheServer() throws Exception {
        GameActivity game = launch();
        View pop = openPopup(game);
        int[] ball = new int[2];
        game.floatView.getLocationOnScreen(ball);
        // The popup's own window params: x is 0, and its top sits just under the ball, at the
        // ball's screen y plus its height.
        WindowManager.LayoutParams at = place(pop);
        assertEquals(0, at.x);
        assertEquals(ball[1] + game.floatView.getMeasuredHeight(), at.y);
        assertEquals("小明", text(pop, R.id.tvName));
        assertEquals("128", text(pop, R.id.tvCoin));
        assertEquals("平台币", text(pop, R.id.tvCoinName));
        assertEquals("30", text(pop, R.id.tvBind));
        assertEquals("绑定币", text(pop, R.id.tvBindName));
        // With is_coin true and a reply carrying bind values, the coin row, both entry controls
        // and both grids are visible.
        for (int id : new int[]{R.id.linCoin, R.id.tvCoinEnter, R.id.tvBindEnter, R.id.grid1, R.id.grid2}) {
            assertEquals(View.VISIBLE, pop.findViewById(id).getVisibility());
        }
        assertEquals(2, ((GridView) pop.findViewById(R.id.grid1)).getAdapter().getCount());
        assertEquals(1, ((GridView) pop.findViewById(R.id.grid2)).getAdapter().getCount());
        ImageView head = pop.findViewById(R.id.head);
        // The head image loads on its own thread, so the test waits for the drawable instead of
        // asserting it at once.
        waitFor(() -> head.getDrawable() != null);
    }

    @Test
    public void popupAtTheRightHidesWhatTheAccountAndConfigLack() throws Exception {
        GameActivity game = launch();
        // Set after launch, because GameActivity's onCreate writes token-a and is_coin true.
        KyzhSpDatas.KYZHTOKEN = "token-b";
        KyzhSpDatas.KYZHCONFIG = new Gson().fromJson("{\"is_coin\":false}", Config.Data.class);
        // Dragged to x 250 and released, the ball snaps to the right, so the popup's x equals the
        // screen width.
        touch(game.floatView, MotionEvent.ACTION_DOWN, 10, 130);
        touch(game.floatView, MotionEvent.ACTION_MOVE, 250, 130);
        touch(game.floatView, MotionEvent.ACTION_UP, 250, 130);
        View pop = openPopup(game);
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, place(pop).x);
        assertEquals("阿花", text(pop, R.id.tvName));
        // For this account and is_coin false, the coin row, both entry controls and the second
        // grid are gone, while the first grid still shows.
        for (int id : new int[]{R.id.linCoin, R.id.tvCoinEnter, R.id.tvBindEnter, R.id.grid2}) {
            assertEquals(View.GONE, pop.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, pop.findViewById(R.id.grid1).getVisibility());
    }

    @Test
    public void refusedOrUnansweredRequestToastsAndKeepsTheDefaults() throws Exception {
        GameActivity game = launch();
        // The server refuses this token; the toast shows its msg, while the popup keeps its empty
        // name, a coin of 0 and no head image.
        KyzhSpDatas.KYZHTOKEN = "expired";
        tap(game.floatView);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        View pop = PopDialog.getWindow().getContentView();
        assertEquals("", text(pop, R.id.tvName));
        assertEquals("0", text(pop, R.id.tvCoin));
        assertNull(((ImageView) pop.findViewById(R.id.head)).getDrawable());

        // Port 0 lets the system choose a free port, and closing the socket at the end of the
        // block leaves nothing listening there, so the next request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            KyzhSpDatas.KYZHHOST = "http://localhost:" + closed.getLocalPort();
        }
        // Resetting means the wait below sees only the new toast; closing the popup lets the tap
        // open it afresh.
        ShadowToast.reset();
        PopDialog.dissmiss();
        tap(game.floatView);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A refused connection gives a toast that starts with the network error prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }

    @Test
    public void dissmissClosesThePopupOnce() throws Exception {
        GameActivity game = launch();
        openPopup(game);
        PopupWindow window = PopDialog.getWindow();
        assertNotNull(window);
        PopDialog.dissmiss();
        assertFalse(window.isShowing());
        // Once the popup is closed, getWindow returns null, and a second dissmiss with no window
        // must complete without throwing.
        assertNull(PopDialog.getWindow());
        PopDialog.dissmiss();
        assertNull(PopDialog.getWindow());
    }
}
