/*
 * Fills the floating user panel once a user-info request returns. On success it writes the avatar,
 * name and currency texts into the views it holds, shows or hides the two navigation grids, and
 * rebinds three click handlers; on failure it only shows a long toast. The constructor hands in
 * all views and both adapters, which must belong to one inflated panel. Each adapter must already
 * be attached to its grid so that setData alone refreshes what is shown.
 */
package com.tellerel.sdk2.floatview;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellerel.sdk2.adapter.NavAdapter;
import com.tellerel.sdk2.adapter.NavAdapter2;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.pager.weal.KyzhWealActivity;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.ViewUtils;
import com.tellerel.sdk2.weight.CircleImageView;

import java.util.HashMap;

class FloatInfoListener implements RequestListener<UserBallBean> {

    final Activity context;
    final CircleImageView head;
    final TextView tvName;
    final TextView tvCoinName;
    final TextView tvCoinEnter;
    final TextView tvBind;
    final TextView tvBindName;
    final TextView tvBindEnter;
    final TextView tvCoin;
    final GridView grid1;
    final NavAdapter navAdapter;
    final GridView grid2;
    final NavAdapter2 navAdapter2;
    final TextView tvSwitch;

    FloatInfoListener(Activity context, CircleImageView head, TextView tvName, TextView tvCoinName, TextView tvCoinEnter, TextView tvBind, TextView tvBindName, TextView tvBindEnter, TextView tvCoin, GridView grid1, NavAdapter navAdapter, GridView grid2, NavAdapter2 navAdapter2, TextView tvSwitch) {
        this.context = context;
        this.head = head;
        this.tvName = tvName;
        this.tvCoinName = tvCoinName;
        this.tvCoinEnter = tvCoinEnter;
        this.tvBind = tvBind;
        this.tvBindName = tvBindName;
        this.tvBindEnter = tvBindEnter;
        this.tvCoin = tvCoin;
        this.grid1 = grid1;
        this.navAdapter = navAdapter;
        this.grid2 = grid2;
        this.navAdapter2 = navAdapter2;
        this.tvSwitch = tvSwitch;
    }

    @Override
    public void error(String message) {
        ToastUtils.showL(context, message);
    }

    @Override
    public void onSuccess(final UserBallBean result) {
        // Every value below is read through result.getUser(), so a result whose user is null would
        // throw here before any view changes.
        ImageUtils.loadImage(context, result.getUser().getHead(), head);
        tvName.setText(result.getUser().getPet_name());
        tvCoinName.setText(result.getUser().getCoin_name());
        // The coin_pay and bind_pay flags decide whether the two entry buttons are visible; their
        // click handlers below are bound either way.
        ViewUtils.setVisibility(result.getUser().getCoin_pay(), tvCoinEnter);
        tvBind.setText(result.getUser().getBind());
        tvBindName.setText(result.getUser().getBind_name());
        ViewUtils.setVisibility(result.getUser().getBind_pay(), tvBindEnter);
        tvCoin.setText(result.getUser().getCoin());
        // 导航按钮
        // A grid is hidden when its list is null or empty. nav_1 feeds the first grid and nav_3
        // the second.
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
        // setOnClickListener replaces any earlier handler, so each success binds the three buttons
        // to the newest result captured in these closures.
        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and clears PopDialog's shared window first, then opens the activity
                // with the whole result.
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
                // The recharge page gets the balance and account name as one JSON object string
                // under the keys coin and account, passed through setContent rather than a URL.
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("coin", result.getUser().getCoin());
                hashMap.put("account", result.getUser().getUser_name());
                String s = new Gson().toJson(hashMap);
                KyzhWealActivity.startNav(context, new Nav.NavBuilder("充值平台币", "SDK2004").setBack(false)
                        .setContent(s).build());
            }
        });
    }
}
