/*
 * Handles the install-referrer broadcast: it URL-decodes the referrer extra, saves it in the
 * referrer preferences file, splits it into key-value pairs, and posts them to the recommendations
 * server when they include a non-empty utm_campaign. Exceptions from parsing or registering are
 * printed and swallowed. getReferrerEncodedUrl goes the other way, folding such a map into one
 * URL-encoded referrer query parameter.
 */
package com.welriren.capitalsquiz.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welriren.capitalsquiz.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if(intent!=null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                String rawReferrer = intent.getStringExtra("referrer");

                if(rawReferrer!=null) {
                    String referrer = URLDecoder.decode(rawReferrer, "UTF-8");

                    SharedPreferences sharedPreferences = context.getSharedPreferences("referrer", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("referrer", referrer).commit();

                    HashMap<String, String> items = new HashMap<String, String>();
                    String[] values = referrer.split("&");

                    for (int i = 0; i < values.length; i++) {
                        if(values[i].contains("=")){
                            // keep empty values so "key=" does not abort parsing
                            String[] row = values[i].split("=", -1);
                            // For a part like a=b=c only b is stored, and a key that appears again
                            // overwrites its earlier value.
                            items.put(row[0], row[1]);
                        }
                    }

                    registerReferrer(context, items);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReferrer(Context context, HashMap<String, String> items) {
        try {
            // Nothing is sent unless utm_campaign has a non-empty value. For example,
            // utm_source=x&utm_campaign= stops here.
            boolean campaignExists = paramWithValueExists(items, "utm_campaign");

            if (campaignExists) {
                String url = context.getResources().getString(R.string.recommends_url) + "/referrer/register";
                String appPackage = context.getPackageName();
                Map<String, List<String>> params = new HashMap<String, List<String>>();

                // package is put before the referrer items, so a referrer key named package
                // replaces the app's own package name.
                params.put("package", Arrays.asList(new String[] { appPackage }));

                for (Map.Entry<String, String> item : items.entrySet()) {
                    params.put(item.getKey(), Arrays.asList(new String[] { item.getValue() }));
                }

                Builders.Any.U builder = Ion.with(context)
                    .load("POST", url)
                    .setBodyParameters(params);

                // The POST runs asynchronously, and its result and any error are ignored.
                builder.asString().setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean paramWithValueExists(HashMap<String, String> items, String key) {
        boolean exists = false;

        for (Map.Entry<String, String> item : items.entrySet()) {
            if (item.getKey().equals(key) && !item.getValue().isEmpty()) {
                exists = true;
            }
        }

        return exists;
    }

    /**
     * Example: {a=1, b=2} yields &referrer=a%3D1%26b%3D2, with pairs in HashMap iteration order.
     * The whole k=v&k=v string is encoded so that it travels as one parameter value. An empty map
     * yields just &referrer=.
     */
    public static String getReferrerEncodedUrl(HashMap<String, String> items) {
        String encodedUrl = "";
        String referrerParam = "&referrer=";
        int counter = 0;

        for (Map.Entry<String, String> item : items.entrySet()) {
            String encodedItem = "";

            try {
                if (counter == 0) {
                    encodedItem = URLEncoder.encode(item.getKey() + "=" + item.getValue(), "UTF-8");
                } else {
                    encodedItem = URLEncoder.encode("&" + item.getKey() + "=" + item.getValue(), "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            encodedUrl += encodedItem;
            counter++;
        }

        encodedUrl = referrerParam + encodedUrl;

        return encodedUrl;
    }
}
