/*
 * Static helpers used across the app: logging under one tag, emoticon images laid over chat text
 * from MainApp.emos, date and countdown formatting, and a network check.
 */
package com.velveren.radioshqip.radioutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.Log;

import com.velveren.radioshqip.BuildConfig;
import com.velveren.radioshqip.MainApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class Utils {

    private static final String TAG = "radioshqip";

    /** The version handed to Backendless.initApp. */
    public static final String appVersion = BuildConfig.VERSION_NAME;

    /** Columns of the favourites grid in portrait and in landscape. */
    public static int grid_port = 2;
    public static int grid_land = 3;

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.d.
        Log.d(TAG, String.valueOf(msg));
    }

    /** Puts the emoticon's image over every occurrence of each code ("[smile]") in the text. */
    public static void emotifySpannable(Spannable spannable) {
        String text = spannable.toString();
        for (Map.Entry<String, Drawable> emo : MainApp.emos.entrySet()) {
            String kodi = emo.getKey();
            // Each search resumes after the previous match, so matches never overlap; in "[smile]
            // x [smile]" the spans cover 0 to 7 and 10 to 17.
            for (int i = text.indexOf(kodi); i >= 0; i = text.indexOf(kodi, i + kodi.length())) {
                spannable.setSpan(new ImageSpan(emo.getValue(), ImageSpan.ALIGN_BOTTOM),
                        i, i + kodi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static String formatData(Date data) {
        // A null date gives an empty string; each call makes a new formatter in the device's
        // default locale.
        return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(data);
    }

    public static Date getNow() {
        return new Date();
    }

    /** Milliseconds as "HH:mm:ss", zero-padded. */
    public static String getTimerStringVal(long millis) {
        long sekonda = millis / 1000;
        // Example: 3725000 ms is 3725 s, giving 01:02:05; the hours don't wrap, so 100 hours
        // prints as 100.
        return String.format(Locale.US, "%02d:%02d:%02d", sekonda / 3600, (sekonda / 60) % 60, sekonda % 60);
    }

    /** True when the device has a connected network. */
    public static boolean testNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
