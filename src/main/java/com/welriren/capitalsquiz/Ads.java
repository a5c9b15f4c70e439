/*
 * Keeps one banner container and two AdMob interstitials in static fields, so init must run first:
 * it stores the layout, reads the interstitial unit id and starts preloading the exit
 * interstitial. Each show method tries AdMob first and falls back to AppBrain when the AdMob ad
 * fails or is not ready. The isEnabled flag is checked only by the load and show methods, at the
 * moment each is called; cleanBanner and bannerExists ignore it.
 */
package com.welriren.capitalsquiz;

import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {

    /**
     * Set only by init, then shared by showBanner's AdView, its AppBrain fallback, cleanBanner and
     * bannerExists.
     */
    private static LinearLayout bannerLayout;
    private static InterstitialAd interstitial;
    private static String admobInterstitialId;
    private static InterstitialAd exitInterstitialAd;
    /**
     * Defaults to true; turning it off later does not remove a banner that has already been added.
     */
    private static boolean isEnabled=true;

    public static void init(SherlockFragmentActivity activity, LinearLayout adLayout){
        AppBrain.init(activity);
        bannerLayout=adLayout;

        admobInterstitialId=activity.getApplicationContext().getResources().getString(R.string.interstitial_id);
        // Loading starts here so that showExitAd can show the ad at once on exit instead of
        // waiting for a network request.
        loadExitInterstitialAd(activity);
    }

    public static void isEnabled(boolean value){
        isEnabled=value;
    }

    public static void showInterstitial(final SherlockFragmentActivity activity){
        if (isEnabled) {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(admobInterstitialId);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();


            // The listener reads the static field rather than a local, so it shows whichever
            // interstitial the field holds when loading completes.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad appears only after the asynchronous load finishes, some time after
                    // showInterstitial has returned.
                    interstitial.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AppBrain.getAds().showInterstitial(activity.getApplicationContext());
                }

            });

            interstitial.loadAd(adRequestBuilder.build());
        }
    }

    private static void loadExitInterstitialAd(SherlockFragmentActivity activity){
        if (isEnabled) {
            exitInterstitialAd = new InterstitialAd(activity);
            exitInterstitialAd.setAdUnitId(admobInterstitialId);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            exitInterstitialAd.loadAd(adRequestBuilder.build());
        }
    }

    public static void showExitAd(SherlockFragmentActivity activity){
        if (isEnabled) {
            // isLoaded is false while loading is still running or after it failed; both cases go
            // to the AppBrain interstitial.
            if (exitInterstitialAd.isLoaded()) {
                exitInterstitialAd.show();
            } else {
                AppBrain.getAds().showInterstitial(activity.getApplicationContext());
            }
        }
    }

    public static void showBanner(final SherlockFragmentActivity activity){
        if (isEnabled) {


            final String bannerId = activity.getResources().getString(R.string.banner_id);
            final AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(bannerId);


            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The failed AdView is removed first so that the layout holds only the
                    // AppBrain banner.
                    bannerLayout.removeAllViews();

                    final AppBrainBanner banner = new AppBrainBanner(activity);
                    bannerLayout.addView(banner);
                    banner.requestAd();
                }

            });

            // The view is added before loading, so bannerExists reports true from here on, whether
            // or not an ad arrives.
            bannerLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }
    }

    public static void cleanBanner(){
        bannerLayout.removeAllViews();
    }

    /**
     * True whenever the layout has any child view, loaded ad or not.
     */
    public static boolean bannerExists(){
        boolean bannerExists =false;
        if (bannerLayout.getChildCount() > 0) {
            bannerExists = true;
        }
        return bannerExists;
    }


}
