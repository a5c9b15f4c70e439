// Stand-in for Google Analytics v3's MapBuilder, which no registry serves: it builds the
// measurement-protocol field maps that the app sends through EasyTracker.
package com.google.analytics.tracking.android;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    /** Campaign URL parameters and the fields they fill. */
    private static final String[][] CAMPAIGN_FIELDS = {
            { "utm_source", "&cs" }, { "utm_medium", "&cm" }, { "utm_campaign", "&cn" },
            { "utm_term", "&ck" }, { "utm_content", "&cc" }, { "gclid", "&gclid" } };

    private final Map<String, String> map = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
                .set("&ev", value == null ? null : String.valueOf(value));
    }

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    /** A null value leaves the field out. */
    public MapBuilder set(String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    public MapBuilder setAll(Map<String, String> params) {
        if (params != null) {
            map.putAll(params);
        }
        return this;
    }

    public MapBuilder setCampaignParamsFromUrl(String url) {
        Uri uri = Uri.parse(url);
        for (String[] field : CAMPAIGN_FIELDS) {
            set(field[1], uri.getQueryParameter(field[0]));
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
