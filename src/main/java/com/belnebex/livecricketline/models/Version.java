package com.belnebex.livecricketline.models;

/**
 * The app version required by the database node "Version/0".
 */
public class Version {

    private String versionCode;

    public String getVersionCode() {
        return versionCode;
    }
}
