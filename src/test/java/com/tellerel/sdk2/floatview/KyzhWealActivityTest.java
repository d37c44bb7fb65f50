/*
 * Follows the popup into KyzhWealActivity. Each test opens the popup from a fresh game, taps one
 * of its controls or navs, then builds the activity from the Intent that the tap started and reads
 * its title, info, grid and web view. started takes the newest Intent recorded on the starting
 * activity's shadow, so each tap needs its own started call afterwards.
 */
package com.tellerel.sdk2.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.tellerel.sdk2.R;
import com.tellerel.sdk2.example.GameActivity;
import com.tellerel.sdk2.pager.weal.KyzhWealActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KyzhWealActivityTest extends GameTestBase {

    /**
     * Starts the SDK screen that the activity asked for last.
     */
    private static KyzhWealActivity started(Activity from) {
        // setup runs create, start and resume, so onCreate has filled the views by the time they
        // are read.
        return Robolectric.buildActivity(KyzhWealActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps a control of the popup and returns the SDK screen that it opens.
     */
    private static View openFromPopup(int control) throws InterruptedException {
        GameActivity game = launch();
        // openPopup waits for the reply first, so the control acts on filled data.
        openPopup(game).findViewById(control).performClick();
        return started(game).getWindow().getDecorView();
    }

    private static void tapNav(View pop, int grid, int position) {
        GridView gridView = pop.findViewById(grid);
        // Builds a fresh cell from the adapter and clicks it, which runs the listener that getView
        // sets without laying out the grid.
        gridView.getAdapter().getView(position, null, gridView).performClick();
    }

    @Test
    public void switchClosesThePopupAndShowsTheWholeResult() throws Exception {
        GameActivity game = launch();
        View pop = openPopup(game);
        PopupWindow window = PopDialog.getWindow();
        pop.findViewById(R.id.tvSwitch).performClick();
        // The switch control both closes the popup and starts the screen in result mode.
        assertFalse(window.isShowing());
        KyzhWealActivity screen = started(game);
        View shown = screen.getWindow().getDecorView();
        assertEquals("小明", text(shown, R.id.tvTitle));
        assertEquals("128 平台币", text(shown, R.id.tvInfo));
        // Three navs: the reply's two nav_1 entries and its one nav_3 entry, joined in that order.
        assertEquals(3, ((GridView) shown.findViewById(R.id.grid)).getAdapter().getCount());

        // Position 2 is the nav_3 entry, so tapping it opens the screen again, this time in nav
        // mode.
        tapNav(shown, R.id.grid, 2);
        assertEquals("公告", text(started(screen).getWindow().getDecorView(), R.id.tvTitle));
    }

    @Test
    public void recordOpensTheBindUrl() throws Exception {
        View screen = openFromPopup(R.id.tvBindEnter);
        assertEquals("记录", text(screen, R.id.tvTitle));
        WebView web = screen.findViewById(R.id.web);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The record control's nav carries the bind url from the reply, and the screen loads that
        // url into its web view.
        assertEquals(GameActivity.server.url() + "/records/xiaoming01", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rechargeShowsTheCoinAndAccount() throws Exception {
        View screen = openFromPopup(R.id.tvCoinEnter);
        assertEquals("充值平台币", text(screen, R.id.tvTitle));
        // Filled from the nav's JSON content; the web view stays hidden because this nav has no
        // url.
        assertEquals("账号：xiaoming01\n平台币：128", text(screen, R.id.tvInfo));
        assertEquals(View.GONE, screen.findViewById(R.id.web).getVisibility());
    }

    @Test
    public void navInEitherGridOpensThatNav() throws Exception {
        GameActivity game = launch();
        View pop = openPopup(game);
        tapNav(pop, R.id.grid1, 1);
        View screen = started(game).getWindow().getDecorView();
        assertEquals("客服", text(screen, R.id.tvTitle));
        assertEquals(GameActivity.server.url() + "/pages/service", shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl());
        // The popup stays usable after the first tap, so a second nav can be tapped; started then
        // picks the newer Intent.
        tapNav(pop, R.id.grid2, 0);
        assertEquals("公告", text(started(game).getWindow().getDecorView(), R.id.tvTitle));
    }
}
