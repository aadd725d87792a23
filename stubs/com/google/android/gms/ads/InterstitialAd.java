// Stands in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd (play-services-ads).
// No ad service here: a request is kept pending and never filled, so no ad is ever shown and the
// listener never hears of one. getLastRequested() (the stand-in's own) is the ad last asked to load.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private static InterstitialAd lastRequested;

    private String adUnitId;
    private AdListener adListener;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public static synchronized InterstitialAd getLastRequested() {
        return lastRequested;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        synchronized (InterstitialAd.class) {
            lastRequested = this;
        }
    }

    public void show() {
    }
}
