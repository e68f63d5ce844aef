package com.velveren.radioshqip.radioutils;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

/**
 * The app's one Picasso. Its downloader checks HTTPS certificates and host names as the platform
 * does, so a logo or avatar comes only from the server it names.
 */
public class PicassoTrustAll {

    private static Picasso mInstance;

    public static synchronized Picasso with(Context context) {
        if (mInstance == null) {
            mInstance = new Picasso.Builder(context.getApplicationContext())
                    .downloader(new UrlConnectionDownloader(context.getApplicationContext()))
                    .build();
        }
        return mInstance;
    }
}
