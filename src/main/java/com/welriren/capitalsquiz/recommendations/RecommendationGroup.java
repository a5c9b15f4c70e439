package com.welriren.capitalsquiz.recommendations;

import java.util.ArrayList;

/**
 * A titled group of recommendations filled by Gson; field names must match the JSON keys.
 */
public class RecommendationGroup {
    private String title;
    /**
     * Null when the JSON has no "items" key, since Gson leaves missing fields unset.
     */
    private ArrayList<Recommendation> items;

    public String getTitle() {
        return title;
    }

    public ArrayList<Recommendation> getItems() {
        return items;
    }
}
