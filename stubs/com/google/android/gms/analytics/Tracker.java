// Stand-in for Google Analytics (its implementation is not served here): writes each hit that it
// is sent to the log, under the tag "Analytics", instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("screen", screenName);
        Log.i("Analytics", trackingId + " " + hit);
    }
}
