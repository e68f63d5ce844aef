/*
 * Follows one station through the favourites. A star in the station list stores the station on the
 * signed-in user's Backendless row and shows it in the favourites grid. The grid is checked after
 * a turn to landscape and back, its logo plays the station, and its star removes the station
 * again. For an anonymous user the star asks for login instead.
 */
package com.velveren.radioshqip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velveren.radioshqip.radioutils.model.Perdorues;
import com.velveren.radioshqip.radioutils.model.Radio;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class FavouritesTest extends AppTest {

    private static List<String> favourites(MainActivity main) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.page_pref).findViewById(R.id.cardList);
        List<String> names = new ArrayList<>();
        // Reads only attached children, so only the favourites laid out on screen are listed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.emri)).getText().toString());
        }
        return names;
    }

    private static List<Radio> storedFavourites() {
        // get(0) needs the user row for fb_id 1234, which signing in with that id must have
        // created.
        return rows(Perdorues.class, "fb_id = 1234").get(0).getPrefKanale();
    }

    @Test
    public void aStarAddsTheStationToTheFavouritesWhereItPlaysAndIsRemoved() {
        MainActivity main = loginToMain("1234", "Arta Hoxha");
        View noPrefs = main.findViewById(R.id.no_prefs_container);
        assertTrue(visible(noPrefs));

        View folk = PlayerTest.stationRow(main, "Radio Shqip Folk");
        folk.findViewById(R.id.but_pref).performClick();
        idleFor(100);
        assertEquals("Radio Shqip Folk", storedFavourites().get(0).getEmri());
        assertEquals("[Radio Shqip Folk]", favourites(main).toString());
        assertFalse(visible(noPrefs));
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.page_pref).findViewById(R.id.cardList);
        // Landscape, then portrait, before the spacing is measured, so the grid's item decoration
        // is checked after both changes.
        RuntimeEnvironment.setQualifiers("+land");
        mainController.configurationChange();
        RuntimeEnvironment.setQualifiers("+port");
        mainController.configurationChange();
        idle();
        Rect spacing = new Rect();
        // The top of the decoration rect must equal spacing_pref in pixels.
        grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(0), spacing);
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.spacing_pref), spacing.top);
        assertEquals(R.drawable.but_star_on, PlayerTest.background(PlayerTest.stationRow(main, "Radio Shqip Folk").findViewById(R.id.but_pref)));

        grid.getChildAt(0).findViewById(R.id.logo).performClick();
        idle();
        assertEquals("Radio Shqip Folk", PlayerTest.shown(main.findViewById(R.id.player), R.id.emri));

        // The grid's star removes the favourite; the stored list, the grid and the station row's
        // star must all follow.
        grid.getChildAt(0).findViewById(R.id.star_icon).performClick();
        idleFor(100);
        assertTrue(storedFavourites().isEmpty());
        assertEquals("[]", favourites(main).toString());
        assertTrue(visible(noPrefs));
        assertEquals(R.drawable.but_star_off, PlayerTest.background(PlayerTest.stationRow(main, "Radio Shqip Folk").findViewById(R.id.but_pref)));
    }

    @Test
    public void anAnonymousStarAsksForLogin() {
        MainActivity main = skipToMain();
        PlayerTest.stationRow(main, "Radio Shqip Pop").findViewById(R.id.but_pref).performClick();
        assertEquals(text(R.string.preferuar_login), toast());
    }
}
