// Stands in for Google Mobile Ads' com.google.android.gms.ads.AdListener (play-services-ads).
// The stand-in never loads an ad, so onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
