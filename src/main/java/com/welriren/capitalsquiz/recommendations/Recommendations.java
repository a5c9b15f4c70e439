/*
 * Parses JSON text holding an array into RecommendationGroup objects with Gson and returns them in
 * a new ArrayList in array order. Parsing runs again on every call. Gson's JsonParseException is
 * rethrown wrapped in GsonParseException, so callers catch only the app's own exception type.
 */
package com.welriren.capitalsquiz.recommendations;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welriren.capitalsquiz.exceptions.GsonParseException;

import java.util.ArrayList;

public class Recommendations {
    private String data;

    public Recommendations(String data) {
        this.data = data;
    }

    public ArrayList<RecommendationGroup> getRecommendationGroupList() throws GsonParseException
    {
        Gson gson = new Gson();
        ArrayList<RecommendationGroup> recommendationGroupList = new ArrayList<RecommendationGroup>();

        try {
            RecommendationGroup[] recommendationGroups = gson.fromJson(data, RecommendationGroup[].class);

            for (RecommendationGroup group : recommendationGroups) {
                recommendationGroupList.add(group);
            }
        }
        catch (JsonParseException exception) {
            throw new GsonParseException(exception);
        }

        return recommendationGroupList;
    }
}
