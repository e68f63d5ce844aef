/*
 * Base activity that loads the user's settings from the private "prefs" shared preferences into
 * public fields, so subclasses can read username, fb_id and msg_limit. The settings are read in
 * onCreate and again in every onResume, and msg_limit is also reread in every onStart. Subclasses
 * call initializeToolbar after their layout is set, loadAd or loadAdKatror to add an AdView into
 * the reklamat container, and progressShow with progressCancel around long work. The AdView
 * created last is released in onDestroy.
 */
package com.velveren.radioshqip.radioutils;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.velveren.radioshqip.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends ActionBarActivity {

    /**
     * Assigned in readPrefs during onCreate; it stays null before that, and loadData depends on it
     * being set.
     */
    protected SharedPreferences prefs;
    /**
     * Holds only the dialog from the latest progressShow call; that is the one progressCancel
     * dismisses.
     */
    private ProgressDialog progressDialog;
    protected Toolbar mToolbar;
    /**
     * Becomes true only when the current layout contains the toolbarElement view.
     */
    protected boolean mToolbarInitialized;
    public interface OnLoadUserEvent {}

    public String username;
    public String fb_id;
    private AdView mAdView;
    /**
     * Starts at 300, the same value readPrefs and loadData fall back to when no "msg_limit" is
     * stored.
     */
    public int msg_limit=300;
    /**
     * Uses findViewById, so it must run after the subclass has set its content view.
     */
    protected void initializeToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbarElement);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mToolbarInitialized = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        }
        readPrefs();
    }

    /**
     * readPrefs Read shared preferences
     */
    private void readPrefs() {
        prefs = getApplication().getSharedPreferences("prefs", MODE_PRIVATE);
        // Both string settings are null until something has stored them.
        username = prefs.getString("username",null);
        fb_id = prefs.getString("fb_id",null);
        msg_limit =prefs.getInt("msg_limit",300);
    }

    @Override
    public void onDestroy() {
        // Only the AdView from the latest loadAd or loadAdKatror call is referenced, so only that
        // one is destroyed here.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    public void loadAd(){

        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // The listener makes the view visible once an ad arrives.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        mAdView.loadAd(adRequest);
        // The layout must contain a LinearLayout with id reklamat, or the following calls throw.
        LinearLayout reklamat = (LinearLayout) findViewById(R.id.reklamat);
        reklamat.setVisibility(View.VISIBLE);
        reklamat.addView(mAdView);
    }

    public void loadAdKatror(){

        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId("YOUR_RECTANGLE_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
                Utils.log("ad onAdLoaded");
            }
        });
        mAdView.loadAd(adRequest);
        // Unlike loadAd, this does not change the container's visibility, so it keeps whatever
        // visibility the layout gives it.
        LinearLayout reklamat = (LinearLayout) findViewById(R.id.reklamat);

        reklamat.addView(mAdView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the activity, and the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home ) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    /**
     * Runs on every onStart, so a limit saved by another screen is picked up when this activity
     * returns to view.
     */
    private void loadData() {
        msg_limit =prefs.getInt("msg_limit",300);
        Utils.log("????????????? u rikariuan te dhenat:"+msg_limit );
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void progressShow(String txt) {
        try {
            // The text gets "..." appended, so "Loading" is shown as "Loading...".
            progressDialog = ProgressDialog.show(BaseActivity.this, "", txt+"...");
            progressDialog.setCancelable(true);
            // Cancelling the dialog, for example with the back key, also finishes the activity.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        progressDialog.dismiss();
                        BaseActivity.this.finish();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * If progressShow never ran, progressDialog is null, the exception is swallowed and nothing
     * happens.
     */
    public void progressCancel() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Reads the settings before super.onResume, so changes made on other screens are in the
        // fields when the activity resumes.
        readPrefs();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
