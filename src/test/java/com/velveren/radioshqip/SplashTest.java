/*
 * Robolectric tests of the start-up path through SplashActivity: skipping login, Facebook login
 * for new and known users, a token that is still live, an fb_id kept in shared preferences, and a
 * missing network. Users are stored in the data store through the save and rows helpers, and each
 * test checks the result through the main screen's tab titles and header lines, the values kept in
 * the "prefs" file, toast text, which splash page is visible, and whether another activity was
 * started. The tab titles tell the two cases apart: an anonymous user gets two tabs, and a
 * signed-in user also gets the favourites tab.
 */
package com.velveren.radioshqip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.velveren.radioshqip.radioutils.model.Perdorues;
import com.velveren.radioshqip.radioutils.model.Radio;
import com.velveren.radioshqip.radioutils.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class SplashTest extends AppTest {

    /**
     * The preferences file the login is read from and written to; fb_id, username and fb_token are
     * the keys checked below.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * Joins the tab titles with "|", for example "Radio|Chat" for two tabs.
     */
    private static String tabs(MainActivity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i > 0 ? "|" : "").append(tabs.getTabAt(i).getText());
        }
        return titles.toString();
    }

    /**
     * The header's two user lines, joined by "|".
     */
    private static String header(MainActivity main) {
        return ((TextView) main.findViewById(R.id.user_line_1)).getText() + "|"
                + ((TextView) main.findViewById(R.id.user_line_2)).getText();
    }

    /**
     * Stores a user with the given favourite channels; a null list stores the user without
     * favourites.
     */
    private static void saveUser(String fbId, String name, List<Radio> prefs) {
        Perdorues user = new Perdorues();
        user.setFb_id(fbId);
        user.setUsername(name);
        user.setPrefKanale(prefs);
        save(user);
    }

    @Test
    public void startLoadsEmoticonsAndShowsTheLoginPage() {
        // App start has already loaded 72 emoticons, keyed by codes such as "[smile]".
        assertEquals(72, MainApp.emos.size());
        assertNotNull(MainApp.emos.get("[smile]"));
        assertNotNull(MainApp.getRadioProvider());

        SplashActivity splash = splash();
        assertTrue(visible(splash.findViewById(R.id.page_login)));
        assertFalse(visible(splash.findViewById(R.id.page_loading)));
        // A null from nextStarted means no activity was started, so the app waits on the login
        // page.
        assertNull(nextStarted());
    }

    @Test
    public void withoutNetworkTheDialogsOkClosesTheSplash() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = splash();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.splash_no_internet_mgs), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's OK button closes the splash without opening anything else.
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void skipOpensTheMainScreenAnonymously() {
        MainActivity main = skipToMain();
        // An anonymous user gets two tabs, without the favourites tab.
        assertEquals("Radio|Chat", tabs(main));
        assertEquals(text(R.string.main_user_anonim) + "|" + text(R.string.main_user_msg_anonim), header(main));
    }

    @Test
    public void facebookLoginSavesANewUserAndOpensTheMainScreen() {
        MainActivity main = loginToMain("1234", "Arta Hoxha");

        assertEquals("1234", prefs().getString("fb_id", null));
        assertEquals("Arta Hoxha", prefs().getString("username", null));
        assertEquals("token-1234", prefs().getString("fb_token", null));
        // Exactly one stored user row has this fb_id, so the login saved the user once.
        assertEquals(1, rows(Perdorues.class, "fb_id = '1234'").size());
        // A signed-in user gets three tabs, with the favourites tab in the middle.
        assertEquals("Radio|Të preferuarat|Chat", tabs(main));
        assertEquals(text(R.string.main_user_miresevjen) + " Arta Hoxha|" + text(R.string.main_user_msg), header(main));
    }

    @Test
    public void facebookLoginFindsAKnownUserWithItsFavourites() {
        // The favourites are the stored Radio rows whose objectId is R-JAZZ, so the test then
        // expects that channel's name back as the user's first favourite.
        List<Radio> prefs = new ArrayList<>(rows(Radio.class, "objectId = R-JAZZ"));
        saveUser("1234", "Arta Hoxha", prefs);

        loginToMain("1234", "Arta Hoxha");
        // A second row for the known user would make this 2. The value is unquoted here and quoted
        // in the test above, and both forms are accepted.
        assertEquals(1, rows(Perdorues.class, "fb_id = 1234").size());
        Perdorues user = MainApp.getRadioProvider().getUser();
        assertEquals("Radio Shqip Jazz", user.getPrefKanale().get(0).getEmri());
    }

    @Test
    public void aLiveTokenLogsInWithoutATap() {
        signIn("77", "Besa");
        SplashActivity splash = splash();
        assertEquals("Besa", mainFrom(splash).username);
    }

    @Test
    public void aTokenWithoutAProfileShowsTheErrorAndTheLoginPage() {
        signIn("77", "Besa");
        // A live token but no Facebook profile, so the login cannot go on.
        com.facebook.Profile.setCurrentProfile(null);
        SplashActivity splash = splash();
        assertEquals(text(R.string.splash_login_error), toast());
        assertTrue(visible(splash.findViewById(R.id.page_login)));
        assertNull(nextStarted());
    }

    @Test
    public void aSavedFbIdReloadsTheUser() {
        saveUser("555", "Dritan", null);
        // commit writes at once, so the splash started next already finds the saved fb_id.
        prefs().edit().putString("fb_id", "555").putString("username", "Dritan").commit();

        MainActivity main = mainFrom(splash());
        assertEquals("Dritan", MainApp.getRadioProvider().getUser().getUsername());
        // Three tabs means the reloaded user counts as signed in.
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void aSavedFbIdOnAStoreWithoutUsersSavesTheUserAndOpensTheMainScreen() {
        // No user has been saved, so the store holds no user table, yet the app still saves the
        // user and opens the main screen.
        prefs().edit().putString("fb_id", "555").putString("username", "Dritan").commit();

        mainFrom(splash());
        assertEquals("Dritan", MainApp.getRadioProvider().getUser().getUsername());
        assertEquals(1, rows(Perdorues.class, "fb_id = 555").size());
    }

    @Test
    public void aSavedFbIdThatTheStoreLacksShowsTheErrorAndTheLoginPage() {
        // Saving one other user makes the user table exist, so the lookup for 999 finds no row
        // instead of failing on a missing table.
        saveUser("1", "Besa", null);
        prefs().edit().putString("fb_id", "999").commit();

        SplashActivity splash = splash();
        assertEquals(text(R.string.splash_login_profil), toast());
        assertTrue(visible(splash.findViewById(R.id.page_login)));
        assertFalse(visible(splash.findViewById(R.id.page_loading)));
        assertNull(nextStarted());
    }

    @Test
    public void aUserHeldAlreadyOpensTheMainScreenOnce() {
        loginToMain("1234", "Arta Hoxha");
        // With the token cleared, the second splash can only go on with the user the app already
        // holds.
        AccessToken.setCurrentAccessToken(null);

        splash();
        assertNotNull(nextStarted());
        // The second null shows that the main screen was started exactly once.
        assertNull(nextStarted());
    }
}
