/*
 * Builds the navigation drawer's entries and turns a tapped position into an action. The
 * constructor resolves six titles from the Context and pairs each with an icon in a map keyed by
 * FIELD_TITLE and FIELD_ICON. getItems hands that list out for display, and onMenuClick maps a
 * tapped index back to the same order to start an activity, open a store link or show an email
 * chooser.
 */
package com.velveren.radioshqip.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velveren.radioshqip.MainActivity;
import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.ui.RegjistrimeActivity;
import com.velveren.radioshqip.radioutils.ui.WebviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawerMenuContents {
    public static final String FIELD_ICON = "icon";
    public static final String FIELD_TITLE = "title";
    /**
     * The initial capacity of 6 matches the six entries the constructor adds; getItems returns
     * this same list object, so changes made through it show up here.
     */
    private ArrayList<Map<String, ?>> items = new ArrayList<>(6);


    /**
     * The order of these add calls sets each entry's position, and onMenuClick depends on it, so
     * moving an entry here means moving its case in the switch too.
     */
    public DrawerMenuContents(Context ctx) {
        items.add(populateDrawerItem(ctx.getString(R.string.main_menu_drawer_radio), R.drawable.ic_launcher_white));
        items.add(populateDrawerItem(ctx.getString(R.string.main_menu_drawer_regjistrime), R.drawable.ikona_download));
        items.add(populateDrawerItem(ctx.getString(R.string.main_menu_drawer_apps), R.drawable.ic_apps));
        items.add(populateDrawerItem(ctx.getString(R.string.main_menu_drawer_vlereso), R.drawable.ic_vlereso));
        items.add(populateDrawerItem(ctx.getString(R.string.main_menu_drawer_kontakt), R.drawable.ic_kontakt));
        items.add(populateDrawerItem(ctx.getString(R.string.main_menu_drawer_informacione), R.drawable.ic_info_outline_grey600_48dp));
    }

    public List<Map<String, ?>> getItems() {
        return items;
    }

    /**
     * The values have mixed types, a String title and an int icon boxed to Integer, which is why
     * the map is typed with a wildcard.
     */
    private Map<String, ?> populateDrawerItem(String title, int icon) {
        HashMap<String, Object> item = new HashMap<>();
        item.put(FIELD_TITLE, title);
        item.put(FIELD_ICON, icon);
        return item;
    }

    /**
     * position is the zero-based index into getItems; 0 and any value above 5 match no case, so
     * nothing is started.
     */
    public void onMenuClick(final MainActivity actionActivity, int position) {
        switch (position) {
            case 1: {//Regjistrime
                actionActivity.startActivity(new Intent(actionActivity, RegjistrimeActivity.class));
                break;
            }
            case 2: {//Apps se avan
                // Both store cases build an ACTION_VIEW intent from a URL string resource and
                // differ only in which resource they read.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(actionActivity.getString(R.string.main_menu_market_publisher_url)));
                actionActivity.startActivity(i);
                break;
            }
            case 3: {//Vleréso app-in
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(actionActivity.getString(R.string.main_menu_market_url)));
                actionActivity.startActivity(i);
                break;
            }
            case 4: {//Na kontaktoni
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{actionActivity.getString(R.string.main_menu_kontakt_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, actionActivity.getString(R.string.main_menu_kontakt_subjekti));
                emailIntent.putExtra(Intent.EXTRA_TEXT, actionActivity.getString(R.string.main_menu_kontakt_txt));
                actionActivity.startActivity(Intent.createChooser(emailIntent,
                        actionActivity.getString(R.string.main_menu_kontakt_send)));
                break;
            }
            case 5: {//Rreth nesh
                Intent i = new Intent(actionActivity, WebviewActivity.class);
                // The title goes in as the resource id, an int, not as resolved text, alongside a
                // URL to a page bundled in the app's assets.
                i.putExtra("titulli", R.string.main_menu_about);
                i.putExtra("url", "file:///android_asset/about.html");
                actionActivity.startActivity(i);
                break;
            }
        }
    }

}
