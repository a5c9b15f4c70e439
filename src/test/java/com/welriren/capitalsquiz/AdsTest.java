package com.welriren.capitalsquiz;

import static org.junit.Assert.*;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

/** In a JVM of its own: AdMob's time-outs stop coming once earlier tests have left requests open. */
public class AdsTest extends QuizTestCase {

    @Test
    public void playListsLevelsAndRequestsAds() {
        launch();
        click(R.id.playTextView);
        ListView levels = (ListView) activity.findViewById(R.id.levelListView);
        // Three level rows; row 1 is Americas, with no score yet.
        assertEquals(3, levels.getChildCount());
        assertEquals("Americas", ((TextView) levels.getChildAt(1).findViewById(R.id.levelNameTextView)).getText().toString());
        assertEquals("0%", ((TextView) levels.getChildAt(1).findViewById(R.id.levelPercentTextView)).getText().toString());

        // The AdMob banner is tried first; AppBrain takes its place only after the time-out.
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.bannerLayout);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // No ad server answers here: after AdMob's 60 s time-out both fall back to AppBrain.
        idleFor(61000);
        assertTrue(banner.getChildAt(0) instanceof AppBrainBanner);
        assertTrue(logs("AppBrain").contains("interstitial requested"));
    }
}
