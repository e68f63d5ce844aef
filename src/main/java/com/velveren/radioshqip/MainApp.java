/*
 * Sets up process-wide state when the app starts, before any activity is created. It builds the
 * single RadioProviderImpl that activities reach through getRadioProvider, then initializes
 * Vitamio, Crashlytics through Fabric, the Facebook SDK, Backendless with the BuildConfig keys and
 * Firebase. It then fills the static emos table, which maps chat tokens such as "[smile]" to
 * drawables, and starts AnalyticsTrackers. Static getters read fields that onCreate assigns, so
 * they return null until the Application has been created.
 */
package com.velveren.radioshqip;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.radioutils.model.RadioProviderImpl;
import com.velveren.radioshqip.utils.RadioProvider;
import com.backendless.Backendless;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.firebase.client.Firebase;

import io.fabric.sdk.android.Fabric;
import io.vov.vitamio.Vitamio;

import java.util.LinkedHashMap;

public class MainApp extends Application {

    /**
     * Set as the first step of onCreate, so instance() returns null only before the Application
     * exists.
     */
    private static MainApp mApp;
    /**
     * Shared by every caller of getRadioProvider. MainActivity reads getUser() from it to choose
     * its pages, so it must be created before any activity starts.
     */
    private static RadioProvider mRadioProvider;

    public static MainApp instance() {
        return mApp;
    }

    public static RadioProvider getRadioProvider() {
        return mRadioProvider;
    }

    /**
     * Ends the whole process with exit status 0; it does not just finish an activity.
     */
    public void stopApp() {
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;


        // Created before the SDK setup calls, so the provider is already in place whatever later
        // initialization does.
        mRadioProvider = new RadioProviderImpl(this);

        Vitamio.isInitialized(this);

        Fabric.with(this, new Crashlytics());

        FacebookSdk.sdkInitialize(getApplicationContext());

        // Backendless receives the app id and secret key from BuildConfig, plus Utils.appVersion
        // as the version argument.
        Backendless.initApp(this, BuildConfig.YOUR_APP_ID, BuildConfig.YOUR_SECRET_KEY, Utils.appVersion);

        Firebase.setAndroidContext(this);

        // Loaded in onCreate, so the emoticon drawables are available before any chat screen needs
        // them.
        loadEmos();

        AnalyticsTrackers.initialize(this);

    }

    /**
     * LinkedHashMap keeps insertion order, so iterating it lists emoticons in the order loadEmos
     * adds them. A key added twice keeps its first position and takes the newer drawable. The map
     * is static, so it holds the drawables for as long as the process lives.
     */
    public static LinkedHashMap<String, Drawable> emos = new LinkedHashMap<>();

    /**
     * Each put maps a bracketed token to its drawable. The entries are fixed at startup; the code
     * in this file never removes any.
     */
    public void loadEmos() {
        emos.put("[angry]", getDrawableEmo(R.drawable.emo_angry));
        emos.put("[balloon]", getDrawableEmo(R.drawable.emo_balloon));
        emos.put("[big_grin]", getDrawableEmo(R.drawable.emo_big_grin));
        emos.put("[bomb]", getDrawableEmo(R.drawable.emo_bomb));
        emos.put("[broken_heart]", getDrawableEmo(R.drawable.emo_broken_heart));
        emos.put("[cake]", getDrawableEmo(R.drawable.emo_cake));
        emos.put("[cat]", getDrawableEmo(R.drawable.emo_cat));
        emos.put("[clock]", getDrawableEmo(R.drawable.emo_clock));
        emos.put("[clown]", getDrawableEmo(R.drawable.emo_clown));
        emos.put("[cold]", getDrawableEmo(R.drawable.emo_cold));
        emos.put("[confused]", getDrawableEmo(R.drawable.emo_confused));
        emos.put("[cool]", getDrawableEmo(R.drawable.emo_cool));
        emos.put("[crying]", getDrawableEmo(R.drawable.emo_crying));
        emos.put("[crying2]", getDrawableEmo(R.drawable.emo_crying2));
        emos.put("[dead]", getDrawableEmo(R.drawable.emo_dead));
        emos.put("[devil]", getDrawableEmo(R.drawable.emo_devil));
        emos.put("[dizzy]", getDrawableEmo(R.drawable.emo_dizzy));
        emos.put("[dog]", getDrawableEmo(R.drawable.emo_dog));
        emos.put("[dont_tell_anyone]", getDrawableEmo(R.drawable.emo_dont_tell_anyone));
        emos.put("[drinks]", getDrawableEmo(R.drawable.emo_drinks));
        emos.put("[drooling]", getDrawableEmo(R.drawable.emo_drooling));
        emos.put("[flower]", getDrawableEmo(R.drawable.emo_flower));
        emos.put("[ghost]", getDrawableEmo(R.drawable.emo_ghost));
        emos.put("[gift]", getDrawableEmo(R.drawable.emo_gift));
        emos.put("[girl]", getDrawableEmo(R.drawable.emo_girl));
        emos.put("[goodbye]", getDrawableEmo(R.drawable.emo_goodbye));
        emos.put("[heart]", getDrawableEmo(R.drawable.emo_heart));
        emos.put("[hug]", getDrawableEmo(R.drawable.emo_hug));
        emos.put("[kiss]", getDrawableEmo(R.drawable.emo_kiss));
        emos.put("[laughing]", getDrawableEmo(R.drawable.emo_laughing));
        emos.put("[ligthbulb]", getDrawableEmo(R.drawable.emo_ligthbulb));
        emos.put("[loser]", getDrawableEmo(R.drawable.emo_loser));
        emos.put("[love]", getDrawableEmo(R.drawable.emo_love));
        emos.put("[mail]", getDrawableEmo(R.drawable.emo_mail));
        emos.put("[music]", getDrawableEmo(R.drawable.emo_music));
        emos.put("[nerd]", getDrawableEmo(R.drawable.emo_nerd));
        emos.put("[night]", getDrawableEmo(R.drawable.emo_night));
        emos.put("[ninja]", getDrawableEmo(R.drawable.emo_ninja));
        emos.put("[not_talking]", getDrawableEmo(R.drawable.emo_not_talking));
        emos.put("[on_the_phone]", getDrawableEmo(R.drawable.emo_on_the_phone));
        emos.put("[party]", getDrawableEmo(R.drawable.emo_party));
        emos.put("[pig]", getDrawableEmo(R.drawable.emo_pig));
        emos.put("[poo]", getDrawableEmo(R.drawable.emo_poo));
        emos.put("[rainbow]", getDrawableEmo(R.drawable.emo_rainbow));
        emos.put("[rainning]", getDrawableEmo(R.drawable.emo_rainning));
        emos.put("[sacred]", getDrawableEmo(R.drawable.emo_sacred));
        emos.put("[sad]", getDrawableEmo(R.drawable.emo_sad));
        emos.put("[scared]", getDrawableEmo(R.drawable.emo_scared));
        emos.put("[sick]", getDrawableEmo(R.drawable.emo_sick));
        emos.put("[sick2]", getDrawableEmo(R.drawable.emo_sick2));
        emos.put("[silly]", getDrawableEmo(R.drawable.emo_silly));
        emos.put("[sleeping]", getDrawableEmo(R.drawable.emo_sleeping));
        emos.put("[sleeping2]", getDrawableEmo(R.drawable.emo_sleeping2));
        emos.put("[sleepy]", getDrawableEmo(R.drawable.emo_sleepy));
        emos.put("[sleepy2]", getDrawableEmo(R.drawable.emo_sleepy2));
        emos.put("[smile]", getDrawableEmo(R.drawable.emo_smile));
        emos.put("[smoking]", getDrawableEmo(R.drawable.emo_smoking));
        emos.put("[smug]", getDrawableEmo(R.drawable.emo_smug));
        emos.put("[stars]", getDrawableEmo(R.drawable.emo_stars));
        emos.put("[straight_face]", getDrawableEmo(R.drawable.emo_straight_face));
        emos.put("[sun]", getDrawableEmo(R.drawable.emo_sun));
        emos.put("[sweating]", getDrawableEmo(R.drawable.emo_sweating));
        emos.put("[thinking]", getDrawableEmo(R.drawable.emo_thinking));
        emos.put("[tongue]", getDrawableEmo(R.drawable.emo_tongue));
        emos.put("[vomit]", getDrawableEmo(R.drawable.emo_vomit));
        emos.put("[wave]", getDrawableEmo(R.drawable.emo_wave));
        emos.put("[whew]", getDrawableEmo(R.drawable.emo_whew));
        emos.put("[win]", getDrawableEmo(R.drawable.emo_win));
        emos.put("[winking]", getDrawableEmo(R.drawable.emo_winking));
        emos.put("[yawn]", getDrawableEmo(R.drawable.emo_yawn));
        emos.put("[yawn2]", getDrawableEmo(R.drawable.emo_yawn2));
        emos.put("[zombie]", getDrawableEmo(R.drawable.emo_zombie));

    }

    /**
     * Loads an emoticon and sets its bounds to its intrinsic size. Without this its bounds could
     * be empty, and anything drawing it directly would draw nothing. For example, a 32×32 image
     * gets bounds (0, 0, 32, 32).
     */
    private Drawable getDrawableEmo(int res) {
        Drawable emo = getResources().getDrawable(res);
        emo.setBounds(0, 0, emo.getIntrinsicWidth(), emo.getIntrinsicHeight());
        return emo;
    }
}
