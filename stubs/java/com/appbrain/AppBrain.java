// Stand-in for the AppBrain ad SDK, which no registry serves. It shows no ads: it logs each
// interstitial it is asked for under the tag "AppBrain".
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {

    private static final Ads ADS = new Ads();

    /**
     * Does nothing here, unlike AppBrain, which starts its SDK.
     */
    public static void init(Context context) {
    }

    public static Ads getAds() {
        return ADS;
    }

    public static class Ads {
        public void showInterstitial(Context context) {
            Log.i("AppBrain", "interstitial requested");
        }
    }
}
