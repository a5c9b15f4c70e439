// Stand-in for the AppBrain ad SDK's banner, which no registry serves: requestAd shows a plain
// placeholder strip instead of an ad.
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AppBrainBanner extends TextView {

    public AppBrainBanner(Context context) {
        super(context);
    }

    public void requestAd() {
        setText("AppBrain banner");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setPadding(0, 24, 0, 24);
    }
}
