/*
 * Keeps the running Application in a static field so screens can reach it, and lazily makes one
 * Tracker that every hit goes through. trackScreenView sets the tracker's screen name before
 * sending.
 */
package com.belnebex.livecricketline.utils;

import android.app.Application;

import com.belnebex.livecricketline.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application. It sends the screens' analytics hits through one Tracker.
 */
public class AnalyticsApplication extends Application {

    private static AnalyticsApplication mInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until onCreate has run.
        mInstance = this;
    }

    public static synchronized AnalyticsApplication getInstance() {
        return mInstance;
    }

    private synchronized Tracker getTracker() {
        // Created on first use, under the lock, with the tracking id from resources, then reused.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }

    public void trackScreenView(String screenName) {
        Tracker t = getTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String category, String action, String label) {
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
