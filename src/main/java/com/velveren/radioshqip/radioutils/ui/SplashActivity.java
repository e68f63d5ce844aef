/*
 * Decides on launch whether the user must log in with Facebook before the main screen opens. With
 * no network, a non-cancelable dialog closes the app. Otherwise it goes straight to MainActivity
 * if the RadioProvider already holds a user, reloads the profile if a Facebook id was saved, or
 * shows the login page and reuses any live Facebook token. Login results arrive through
 * onActivityResult into the CallbackManager and then mFacebookCallback. A successful login saves
 * the token, name and id to prefs before the provider loads the profile, and the skip button
 * bypasses login.
 */
package com.velveren.radioshqip.radioutils.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velveren.radioshqip.BuildConfig;
import com.velveren.radioshqip.MainActivity;
import com.velveren.radioshqip.MainApp;
import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.BaseActivity;
import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.utils.RadioProvider;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import io.vov.vitamio.Vitamio;

import java.security.MessageDigest;

public class SplashActivity extends BaseActivity {


    private LinearLayout page_login;
    private ProgressBar page_loading;

    private CallbackManager mCallbackManager;
    private LoginButton mLoginButton;




    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);



        Vitamio.isInitialized(this);

        page_login = (LinearLayout) findViewById(R.id.page_login);
        page_loading = (ProgressBar) findViewById(R.id.page_loading);

        mLoginButton = (LoginButton) findViewById(R.id.buttonFb);
        ((TextView)findViewById(R.id.link)).setText("https://www.radioshqip.example/apps/laradio");


        // Login asks for read access to the public profile and the friends list.
        mLoginButton.setReadPermissions("public_profile", "user_friends");

        // Both the LoginManager and the button report to this one manager, and it only sees
        // results that onActivityResult forwards to it.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, mFacebookCallback);
        mLoginButton.registerCallback(mCallbackManager, mFacebookCallback);


        // The screen starts in the loading state; the network branch below switches to the login
        // page only when no stored user or id is found.
        page_login.setVisibility(View.GONE);
        page_loading.setVisibility(View.VISIBLE);

        findViewById(R.id.buttonSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainApp();
            }
        });

        // log the signing key hash of the app package
        try {
            // Each signing certificate is hashed with SHA, Base64-encoded and logged at verbose
            // level; any failure is only printed and startup goes on.
            PackageInfo info = getPackageManager().getPackageInfo(  BuildConfig.APPLICATION_ID, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.v( "AppSignature", "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(Utils.testNetwork(this)) {

            // A user already held by the provider skips every login step.
            if(MainApp.getRadioProvider().getUser() != null){
                goToMainApp();
                return;
            }

            Utils.log("kemi interet");

            // This id is written by loadFacebookProfile after an earlier successful login, so a
            // second launch takes the reload path.
            String fb_id = prefs.getString("fb_id", null);

            if (fb_id != null) {
                Utils.log("kisha userin me fb_id:" + fb_id);
                loadUserPref();
            }else{
                Utils.log("i dotn have a user");
                page_login.setVisibility(View.VISIBLE);
                page_loading.setVisibility(View.GONE);

                // A Facebook session that is still valid is used at once, without the button being
                // pressed.
                if(AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getToken()!= null){
                    loadFacebookProfile(AccessToken.getCurrentAccessToken().getToken());
                }
            }

        }else{
            // Offline, the dialog's only button closes the splash screen, and the back key can't
            // dismiss it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.splash_no_internet_title);
            builder.setMessage(R.string.splash_no_internet_mgs)
                    .setCancelable(false)
                    .setPositiveButton(R.string.splash_no_internet_ok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });

            final AlertDialog alert = builder.create();
            alert.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.log("onActivityResult: "+requestCode);
        // Without this forwarding, Facebook login results never reach mFacebookCallback.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /* start the MainActivity (main part of the app) */
    private void goToMainApp(){
        // finish() removes the splash screen from the back stack, so back from the main screen
        // does not return here.
        Intent intent = new Intent(getApplicationContext(),  MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Asks the provider to restore the saved user; success keeps the spinner and opens the main
     * screen, while an error shows its message and falls back to the login page.
     */
    private void loadUserPref(){
        MainApp.getRadioProvider().loadUserProfile(this, new RadioProvider.LoadProfileEvents() {
            @Override
            public void onLoaded() {
                page_login.setVisibility(View.GONE);
                page_loading.setVisibility(View.VISIBLE);
                goToMainApp();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(SplashActivity.this, error, Toast.LENGTH_SHORT).show();
                page_login.setVisibility(View.VISIBLE);
                page_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * As a field initializer this runs when the activity is constructed, so it is already set when
     * onCreate registers it.
     */
    private FacebookCallback mFacebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Utils.log("mFacebookCallback onSuccess: " + loginResult.getAccessToken());
            loadFacebookProfile(loginResult.getAccessToken().getToken());
        }

        @Override
        public void onCancel() {
            // A cancelled or failed login is only logged and leaves the login page showing.
            Utils.log("mFacebookCallback onCancel");
        }

        @Override
        public void onError(FacebookException exception) {
            Utils.log("mFacebookCallback onError: " + exception.getMessage());
        }
    };

    /**
     * Needs both a current Facebook Profile and a token. The prefs are written with commit, which
     * writes synchronously, before the provider is called, so the saved id is on disk even if the
     * profile load later fails.
     */
    private void loadFacebookProfile(String token){
        Profile profile = Profile.getCurrentProfile();
        if (profile != null && token !=null) {
            Utils.log("Logged in...");
            progressShow(getString(R.string.splash_loading_profil));
            page_login.setVisibility(View.GONE);
            page_loading.setVisibility(View.VISIBLE);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString("fb_token", token);
            edit.putString("username", profile.getName());
            edit.putString("fb_id", profile.getId());
            fb_id = profile.getId();
            username = profile.getName();
            edit.commit();

            MainApp.getRadioProvider().loadFacebookUserProfile(profile, this, new RadioProvider.LoadProfileEvents() {
                @Override
                public void onLoaded() {
                    page_login.setVisibility(View.GONE);
                    page_loading.setVisibility(View.VISIBLE);
                    goToMainApp();
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(SplashActivity.this, error, Toast.LENGTH_SHORT).show();
                    page_login.setVisibility(View.VISIBLE);
                    page_loading.setVisibility(View.GONE);
                }
            });
        }else{     // is null
            Utils.log("Logged out...");
            Toast.makeText(this, R.string.splash_login_error, Toast.LENGTH_SHORT).show();
            page_login.setVisibility(View.VISIBLE);
            page_loading.setVisibility(View.GONE);
        }
    }


}
