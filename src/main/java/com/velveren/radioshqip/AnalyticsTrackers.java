package com.velveren.radioshqip;

import android.content.Context;

/** The app's single analytics holder, set up once from MainApp. */
public final class AnalyticsTrackers {

    private static AnalyticsTrackers sInstance;

    private final Context mContext;

    private AnalyticsTrackers(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsTrackers(context);
        }
    }
}
