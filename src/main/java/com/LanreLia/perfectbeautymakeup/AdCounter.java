/*
 * Static ad helpers built around one shared counter. The counter counts screens opened since the
 * last interstitial, and init resets it once it reaches the frequency in ExitActivity.adCounter.
 * isAdEnabled requires a live connection plus at least one non-empty ad unit id, whether
 * interstitial or banner. showAd loads an interstitial and shows it only if asked to, and only
 * once loading has finished.
 */
package com.LanreLia.perfectbeautymakeup;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lanvenex.mylibrary.ExitActivity;

public class AdCounter {

    // screens opened since the last interstitial; the callers count and reset it
    public static int counter;

    public static void init(Context context) {
        // the callers compare with ==, so a counter already past the configured frequency starts over
        if (counter >= ExitActivity.adCounter) {
            counter = 0;
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline instead of failing
        // on null.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAdEnabled(Context context) {
        return isOnline(context) && (!TextUtils.isEmpty(ExitActivity.interstitialId) || !TextUtils.isEmpty(ExitActivity.bannerId));
    }

    /**
     * Each call builds a new interstitial, so nothing carries over between calls; with show false
     * the ad is loaded but never displayed.
     */
    public static void showAd(Activity activity, final boolean show) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(ExitActivity.interstitialId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (show) {
                    interstitialAd.show();
                }
            }
        });
        // Loading is asynchronous: showAd returns at once, and any show happens later in
        // onAdLoaded.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
