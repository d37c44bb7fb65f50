/*
 * Backs a GridView with a list of Nav entries, inflating kyzh_item_nav as a TextView for each cell
 * and wiring each cell's tap to KyzhWealActivity.startNav. setData swaps in the list and triggers
 * a redraw. getView reuses a recycled cell when it is given one, but always resets that cell's
 * text and listener, so a reused cell never opens the nav it showed before.
 */
package com.tellerel.sdk2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerel.sdk2.R;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.pager.weal.KyzhWealActivity;

import java.util.ArrayList;

/**
 * Grid of navs: each item shows its title, and a tap opens that nav on the SDK screen. The context
 * must be an Activity.
 */
public class NavAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount returns 0 before setData. setData keeps the caller's list object
     * itself, so a null list would make getCount throw.
     */
    private ArrayList<Nav> navs = new ArrayList<>();

    /**
     * type names the caller's grid; every caller passes 0 and all grids look the same.
     */
    public NavAdapter(Context context, int type) {
        this.context = context;
    }

    public void setData(ArrayList<Nav> navs) {
        this.navs = navs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return navs.size();
    }

    @Override
    public Nav getItem(int position) {
        return navs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only while the layout's root is a TextView; a recycled view is used as it
        // is.
        TextView item = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.kyzh_item_nav, parent, false));
        final Nav nav = getItem(position);
        item.setText(nav.getTitle());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to Activity fails unless the adapter was built with an Activity
                // context.
                KyzhWealActivity.startNav((Activity) context, nav);
            }
        });
        return item;
    }
}
