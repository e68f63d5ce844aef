/*
 * Base for the Robolectric app tests. Each test runs on a phone-sized screen with the app package
 * instrumented, launches SplashActivity, and reaches MainActivity through the intent the splash
 * starts, either by Skip or by a faked Facebook sign-in. Shared Backendless, Firebase, Facebook
 * and player state is reset before each test, and the main screen is torn down after it. The tests
 * drive the main looper by hand.
 */
package com.velveren.radioshqip;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.BackendlessDataQuery;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.firebase.client.Query;
import com.velveren.radioshqip.radioutils.ui.SplashActivity;
import com.velveren.radioshqip.view.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Runs the app as the start does: from the manifest's application and the splash. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = "com.velveren.radioshqip")
public abstract class AppTest {

    /** The controller of the main screen that mainFrom opened last. */
    protected static ActivityController<MainActivity> mainController;

    @Before
    public void freshServices() {
        // With true the store holds the station rows the tests read; PlayerTest's empty-store case
        // calls reset again with false.
        Backendless.Persistence.reset(true);
        Query.reset();
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
        // These player fields are static, so they are cleared here instead of carrying over from
        // an earlier test.
        PlayerView.kanali = null;
        PlayerView.isPlaying = false;
    }

    /** Robolectric keeps activities past their test: the main screen goes, with its receivers. */
    @After
    public void closeMain() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
            mainController = null;
        }
    }

    protected static void idle() {
        // Runs the tasks already queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper's clock forward and runs each task that falls due; the tests wait out
        // delays this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Intent nextStarted() {
        // Takes the next started intent off Robolectric's queue, or returns null; a second call
        // won't return the same intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        // String.valueOf makes a missing toast read as "null", so an equality check fails instead
        // of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    protected static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return splash;
    }

    /** The main screen that the splash started, laid out. */
    protected static MainActivity mainFrom(SplashActivity splash) {
        // Runs work the splash posted before its started intent is read.
        idle();
        Intent started = nextStarted();
        if (started == null || !MainActivity.class.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("the splash started no MainActivity");
        }
        // Builds the main screen from the splash's own intent, so its extras reach MainActivity;
        // the controller is kept for closeMain and configuration changes.
        mainController = Robolectric.buildActivity(MainActivity.class, started).setup();
        // A 100 ms step lets short delayed work after layout run.
        idleFor(100);
        return mainController.get();
    }

    protected static MainActivity skipToMain() {
        SplashActivity splash = splash();
        splash.findViewById(R.id.buttonSkip).performClick();
        return mainFrom(splash);
    }

    protected static void signIn(String fbId, String name) {
        Profile.setCurrentProfile(new Profile(fbId, null, null, null, name, null));
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + fbId, "app", fbId, null, null, null, null, null));
    }

    protected static MainActivity loginToMain(String fbId, String name) {
        SplashActivity splash = splash();
        // Signing in before the button is pressed means the splash finds a current profile and
        // token.
        signIn(fbId, name);
        splash.findViewById(R.id.buttonFb).performClick();
        return mainFrom(splash);
    }

    protected static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Saves a row in the Backendless stand-in and gives back what it stored. */
    @SuppressWarnings("unchecked")
    protected static <T> T save(T row) {
        // A one-slot array carries the result out of the anonymous callback; it stays null if the
        // callback never ran.
        final Object[] saved = new Object[1];
        Backendless.Persistence.save(row, new AsyncCallback<T>() {
            public void handleResponse(T response) {
                saved[0] = response;
            }

            public void handleFault(BackendlessFault fault) {
                throw new AssertionError(fault.getMessage());
            }
        });
        idle();
        return (T) saved[0];
    }

    /** The rows of a table in the Backendless stand-in whose where clause matches. */
    protected static <T> List<T> rows(Class<T> table, String where) {
        BackendlessDataQuery query = new BackendlessDataQuery();
        query.setWhereClause(where);
        // Only the first page is returned, so at most 100 matching rows are seen.
        query.setPageSize(100);
        // Loads each row's prefKanale relation, which FavouritesTest reads from the user row.
        query.getQueryOptions().addRelated("prefKanale");
        final Object[] page = new Object[1];
        Backendless.Persistence.of(table).find(query, new AsyncCallback<BackendlessCollection<T>>() {
            public void handleResponse(BackendlessCollection<T> response) {
                page[0] = response.getCurrentPage();
            }

            public void handleFault(BackendlessFault fault) {
                throw new AssertionError(fault.getMessage());
            }
        });
        idle();
        @SuppressWarnings("unchecked") List<T> result = (List<T>) page[0];
        return result;
    }
}
