package com.welriren.capitalsquiz;

import android.content.Context;
import android.net.Uri;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Map;

/**
 * Calls go to a static tracker, so every instance shares the one created last.
 */
public class Analytics {

    private static EasyTracker easyTracker;

    public Analytics (Context context){
        easyTracker = EasyTracker.getInstance(context);
    }

    public void startAnalytics(SherlockFragmentActivity activity){
        easyTracker.activityStart(activity);
    }


    public void stopAnalytics(SherlockFragmentActivity activity){
        easyTracker.activityStop(activity);
    }

    public void createEvent(String category, String action, String label){
        easyTracker.send(MapBuilder
                        .createEvent(category, action, label, null)
                        .build()
        );

    }

    public void setView(String view){
        // "&cd" is the screen name field in the Google Analytics measurement protocol.
        easyTracker.set("&cd", view);
    }

    private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";


    // Method gets the referrer from app open intent and creates the campaign params to be used
    public Map<String,String> getReferrerMapFromUri(Uri intentUri){
        MapBuilder paramMap = new MapBuilder();

        if(intentUri == null){
            return paramMap.build();
        }

        /* If this is an import from the web, use the URI query parameters */
        if(intentUri.getQueryParameter(CAMPAIGN_SOURCE_PARAM) != null){
            paramMap.setCampaignParamsFromUrl(intentUri.toString());
        }

        /* If this is an import from another app, use the HOST/referrer param */
        else if(intentUri.getAuthority() != null){
            paramMap.set("&cm", "referral"); //campaign medium
            paramMap.set("&cs", intentUri.getAuthority()); //campaign source
        }


        // A null URI or one with neither field yields an empty map.
        return paramMap.build();
    }

}
