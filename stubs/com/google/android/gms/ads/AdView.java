/* Stand-in for Google Mobile Ads: an ad service that is not rebuilt here; it serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner slot: loadAd serves nothing, so onAdLoaded is never called. */
public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
