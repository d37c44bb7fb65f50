/*
 * Opens in one of two modes, chosen by which extra the Intent carries: startNav puts a Nav under
 * nav, and start puts a UserBallBean under result. Without a Nav, the screen fills its title and
 * info from the user and lists nav_1 then nav_3 in one grid, whose taps start this activity again
 * for the chosen nav. With a Nav, it shows the nav's title, loads its url into the web view when
 * there is one, and for one code fills the info from the nav's JSON content.
 */
package com.tellerel.sdk2.pager.weal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellerel.sdk2.R;
import com.tellerel.sdk2.adapter.NavAdapter;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The SDK screen: either one nav (its page or, for the recharge nav, the coin and account), or the
 * whole float info with all its navs.
 */
public class KyzhWealActivity extends Activity {
    private static final String EXTRA_NAV = "nav";
    private static final String EXTRA_RESULT = "result";

    public static void start(Activity activity, UserBallBean result) {
        activity.startActivity(new Intent(activity, KyzhWealActivity.class).putExtra(EXTRA_RESULT, result));
    }

    public static void startNav(Activity activity, Nav nav) {
        activity.startActivity(new Intent(activity, KyzhWealActivity.class).putExtra(EXTRA_NAV, nav));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kyzh_activity_weal);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvInfo = findViewById(R.id.tvInfo);
        // The Nav extra is checked first, so an Intent carrying both extras opens in nav mode.
        Nav nav = (Nav) getIntent().getSerializableExtra(EXTRA_NAV);
        if (nav == null) {
            // This branch needs a result extra with a user, because both are dereferenced without
            // a check.
            UserBallBean result = (UserBallBean) getIntent().getSerializableExtra(EXTRA_RESULT);
            tvTitle.setText(result.getUser().getPet_name());
            // For example, coin 128 and coin_name 平台币 show as "128 平台币".
            tvInfo.setText(result.getUser().getCoin() + " " + result.getUser().getCoin_name());
            // A fresh list is built, so the null checks below let either nav list be missing
            // without an error.
            ArrayList<Nav> navs = new ArrayList<>();
            if (result.getNav_1() != null) {
                navs.addAll(result.getNav_1());
            }
            if (result.getNav_3() != null) {
                navs.addAll(result.getNav_3());
            }
            NavAdapter navAdapter = new NavAdapter(this, 0);
            navAdapter.setData(navs);
            GridView grid = findViewById(R.id.grid);
            grid.setAdapter(navAdapter);
            ViewUtils.setVisibility(true, grid);
            return;
        }
        tvTitle.setText(nav.getTitle());
        // The web view is only made visible when a url exists; otherwise it keeps the visibility
        // the layout gives it.
        if (nav.getUrl() != null) {
            WebView web = findViewById(R.id.web);
            ViewUtils.setVisibility(true, web);
            web.loadUrl(nav.getUrl());
        }
        // 充值平台币: the popup hands coin and account as JSON, read by key.
        if ("SDK2004".equals(nav.getCode())) {
            // content must be a JSON object with account and coin values; anything else throws
            // here.
            JsonObject content = JsonParser.parseString(nav.getContent()).getAsJsonObject();
            tvInfo.setText("账号：" + content.get("account").getAsString() + "\n平台币：" + content.get("coin").getAsString());
        }
    }
}
