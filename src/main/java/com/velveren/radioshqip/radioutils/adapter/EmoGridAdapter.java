/*
 * Feeds the emoticon GridView one ImageView for each drawable in MainApp.emos, in the map's
 * iteration order when the adapter is built, so grid positions follow that order.
 */
package com.velveren.radioshqip.radioutils.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velveren.radioshqip.MainApp;

import java.util.ArrayList;
import java.util.List;

/** The emoticon grid: one image for each key of MainApp.emos, in key order. */
public class EmoGridAdapter extends BaseAdapter {

    private Activity mContext;
    private List<Drawable> emos;

    public EmoGridAdapter(Activity context) {
        mContext = context;
        // The values are copied once, so later changes to MainApp.emos don't reach this grid.
        emos = new ArrayList<>(MainApp.emos.values());
    }

    @Override
    public int getCount() {
        return emos.size();
    }

    @Override
    public Object getItem(int position) {
        return emos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to ImageView, because every view this adapter makes is
        // one.
        ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        imageView.setImageDrawable(emos.get(position));
        return imageView;
    }
}
