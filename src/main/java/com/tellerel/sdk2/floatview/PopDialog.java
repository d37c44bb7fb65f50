/*
 * Shows the floating user panel as a PopupWindow kept in one static field that the package shares.
 * showPop builds a new window, inflates the panel layout looked up by name, and calls
 * showViewData, which wires the views and adapters and starts the user-info request whose callback
 * fills them. The window is then placed just below the anchor view at the left or right screen
 * edge. dissmiss closes and clears the field, and PopPlacementTask shows whatever getWindow
 * returns, so showPop must run before it and dissmiss must not have cleared the field.
 */
package com.tellerel.sdk2.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellerel.sdk2.adapter.NavAdapter;
import com.tellerel.sdk2.adapter.NavAdapter2;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.request.user.UserRequest;
import com.tellerel.sdk2.pager.weal.KyzhWealActivity;
import com.tellerel.sdk2.utils.AppUtils;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.ViewUtils;
import com.tellerel.sdk2.weight.CircleImageView;

import java.util.HashMap;

public class PopDialog {

    /**
     * Single shared instance: each showPop call overwrites it, and dissmiss resets it to null only
     * when it was showing.
     */
    private static PopupWindow window;

    // Gives the other classes of this package access to the current popup
    static PopupWindow getWindow() {
        return window;
    }

    public static void showPop(Activity context, View view, boolean left) {

        window = new PopupWindow(context);

        // The layout is resolved by name through CPResourceUtil, as are all view ids below, and is
        // inflated with the application context and no parent.
        View popView = View.inflate(context.getApplicationContext(), CPResourceUtil.getLayoutId("kyzh_pop_float"),
                null);
        showViewData(context, popView);
        window.setContentView(popView);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the transparent background, this lets touches outside the panel close the
        // window.
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        int screenWidth = ViewUtils.getScreenWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the panel measure to its natural size, independent of any parent.
        popView.measure(w, h);

        // y puts the panel's top at the anchor's bottom edge, so an anchor at screen y 300 with
        // height 60 gives y 360. x is 0 on the left and the screen width on the right. With
        // NO_GRAVITY both are offsets from the screen's top-left corner. Both orientation branches
        // compute the same position and differ only in the log text.
        if (left) {// 左边
            if (AppUtils.isLand(context)) {
                int y = view.getMeasuredHeight() + location[1];
                Log.e("TAGPop", "run:  left landx:" + 0 + " y:" + y);
                window.showAtLocation(popView, Gravity.NO_GRAVITY, 0, y);
            } else {
                int y = view.getMeasuredHeight() + location[1];
                Log.e("TAGPop", "run:  left prox:" + 0 + " y:" + y);
                window.showAtLocation(popView, Gravity.NO_GRAVITY, 0, y);
            }
        } else {// 右边
            if (AppUtils.isLand(context)) {
                int y = view.getMeasuredHeight() + location[1];
                Log.e("TAGPop", "run:  right landx:" + screenWidth + " y:" + y);
                window.showAtLocation(popView, Gravity.NO_GRAVITY, screenWidth, y);
            } else {
                int y = view.getMeasuredHeight() + location[1];
                Log.e("TAGPop", "run:  right prox:" + screenWidth + " y:" + y);
                window.showAtLocation(popView, Gravity.NO_GRAVITY, screenWidth, y);
            }
        }

    }

    /**
     * 设置界面的数据
     */
    private static void showViewData(Activity context, View popView) {
        /**
         * 导航栏
         */
        final NavAdapter navAdapter = new NavAdapter(context, 0);
        final NavAdapter2 navAdapter2 = new NavAdapter2(context, 0);
        TextView tvSwitch = popView.findViewById(CPResourceUtil.getId("tvSwitch"));
        CircleImageView circleImageView = popView.findViewById(CPResourceUtil.getId("head"));
        TextView tvName = popView.findViewById(CPResourceUtil.getId("tvName"));
        TextView tvCoin = popView.findViewById(CPResourceUtil.getId("tvCoin"));
        TextView tvCoinName = popView.findViewById(CPResourceUtil.getId("tvCoinName"));
        TextView tvCoinEnter = popView.findViewById(CPResourceUtil.getId("tvCoinEnter"));
        TextView tvBind = popView.findViewById(CPResourceUtil.getId("tvBind"));
        TextView tvBindName = popView.findViewById(CPResourceUtil.getId("tvBindName"));
        TextView tvBindEnter = popView.findViewById(CPResourceUtil.getId("tvBindEnter"));
        GridView grid1 = popView.findViewById(CPResourceUtil.getId("grid1"));
        GridView grid2 = popView.findViewById(CPResourceUtil.getId("grid2"));
        LinearLayout linCoin = popView.findViewById(CPResourceUtil.getId("linCoin"));
        // The stored config's is_coin flag shows or hides the whole coin row, apart from the
        // per-user coin_pay flag applied in the callback.
        ViewUtils.setVisibility(KyzhSpDatas.KYZHCONFIG.getIs_coin(), linCoin);
        // The adapters are attached while still empty, so the callback only needs setData to fill
        // the grids.
        grid2.setAdapter(navAdapter2);
        grid1.setAdapter(navAdapter);

        // Sends the stored token; the callback matches FloatInfoListener.onSuccess and writes into
        // the views found above.
        UserRequest.floatInfo(KyzhSpDatas.KYZHTOKEN, new RequestListener<UserBallBean>() {

            @Override
            public void error(String message) {
                ToastUtils.showL(context, message);
            }

            @Override
            public void onSuccess(final UserBallBean result) {
                // Every value comes from result.getUser(), which must be non-null.
                ImageUtils.loadImage(context, result.getUser().getHead(), circleImageView);
                tvName.setText(result.getUser().getPet_name());
                tvCoinName.setText(result.getUser().getCoin_name());
                ViewUtils.setVisibility(result.getUser().getCoin_pay(), tvCoinEnter);
                tvBind.setText(result.getUser().getBind());
                tvBindName.setText(result.getUser().getBind_name());
                ViewUtils.setVisibility(result.getUser().getBind_pay(), tvBindEnter);
                tvCoin.setText(result.getUser().getCoin());
                // 导航按钮
                // A grid is hidden when its list is null or empty. nav_1 feeds the first grid and
                // nav_3 the second.
                if (result.getNav_1() != null && !result.getNav_1().isEmpty()) {
                    ViewUtils.setVisibility(true, grid1);
                    navAdapter.setData(result.getNav_1());
                } else {
                    ViewUtils.setVisibility(false, grid1);
                }
                if (result.getNav_3() != null && !result.getNav_3().isEmpty()) {
                    ViewUtils.setVisibility(true, grid2);
                    navAdapter2.setData(result.getNav_3());
                } else {
                    ViewUtils.setVisibility(false, grid2);
                }
                // Rebinding replaces earlier handlers, and each closure keeps this result for its
                // click.
                tvSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the static window before the activity opens with the full result.
                        PopDialog.dissmiss();
                        KyzhWealActivity.start(context, result);
                    }
                });
                // 记录
                tvBindEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KyzhWealActivity.startNav(context, new Nav.NavBuilder("记录", "SDK2006").setBack(false)
                                .setUrl(result.getUser().getBind_url()).build());
                    }
                });
                // 充值平台币
                tvCoinEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Balance and account name go to the recharge page as one JSON string
                        // under the keys coin and account.
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("coin", result.getUser().getCoin());
                        hashMap.put("account", result.getUser().getUser_name());
                        String s = new Gson().toJson(hashMap);

                        KyzhWealActivity.startNav(context, new Nav.NavBuilder("充值平台币", "SDK2004").setBack(false)
                                .setContent(s).build());
                    }
                });
            }
        });
    }

    public static void dissmiss() {
        // Only a showing window is dismissed and cleared. A window that exists but is not showing
        // keeps its reference, so PopPlacementTask can still show it.
        if (window != null && window.isShowing()) {
            window.dismiss();
            window = null;
        }
    }
}
