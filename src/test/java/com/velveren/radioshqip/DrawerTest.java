/*
 * Checks what each drawer entry starts, plus the main screen's share button and ad slot. Entries
 * are picked with the drawer opened and closed without animation, and each started intent is taken
 * off Robolectric's queue.
 */
package com.velveren.radioshqip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.velveren.radioshqip.radioutils.ui.RegjistrimeActivity;
import com.velveren.radioshqip.radioutils.ui.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DrawerTest extends AppTest {

    /** Picks a drawer entry; the drawer closes and the entry's screen is started. */
    private static Intent choose(MainActivity main, int position) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        ListView entries = (ListView) main.findViewById(R.id.drawer_list);
        // The view at the same index stands for the clicked row, and the position also serves as
        // the id.
        entries.performItemClick(entries.getChildAt(position), position, position);
        drawer.closeDrawer(GravityCompat.START, false);
        return nextStarted();
    }

    @Test
    public void theDrawerEntriesOpenTheirScreens() {
        MainActivity main = skipToMain();

        assertEquals(RegjistrimeActivity.class.getName(), choose(main, 1).getComponent().getClassName());
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        drawer.closeDrawer(GravityCompat.START, false);
        // Opening and closing with no pick must start nothing; choose already took the first
        // intent, so null here shows the queue is empty.
        assertNull(nextStarted());

        Intent apps = choose(main, 2);
        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        assertEquals(text(R.string.main_menu_market_publisher_url), apps.getDataString());
        // Entry 3 opens the store page of a fixed package id.
        assertEquals("market://details?id=com.velveren.laradio", choose(main, 3).getDataString());

        Intent contact = choose(main, 4);
        assertEquals(Intent.ACTION_CHOOSER, contact.getAction());
        // The chooser wraps the email intent, whose first recipient comes from a string resource.
        Intent email = contact.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(R.string.main_menu_kontakt_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent about = choose(main, 5);
        // The about intent is passed to WebviewActivity to check the toolbar title it sets and the
        // asset page it loads.
        AppCompatActivity web = Robolectric.buildActivity(WebviewActivity.class, about).setup().get();
        assertEquals(text(R.string.main_menu_about), web.getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void theHeaderSharesAndTheBannerSlotHoldsTheAd() {
        MainActivity main = skipToMain();
        main.findViewById(R.id.buttonShare).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text(R.string.main_share), share.getStringExtra(Intent.EXTRA_TEXT));

        ViewGroup banner = (ViewGroup) main.findViewById(R.id.reklamat);
        assertTrue(visible(banner));
        // The ad view must be the slot's first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
