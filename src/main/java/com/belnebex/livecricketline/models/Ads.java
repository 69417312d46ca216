package com.belnebex.livecricketline.models;

/**
 * The sponsor's ad shown under the live line. An empty url hides it.
 */
public class Ads {

    private String url, title, description;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
