package com.evvanor.inoorolive.model;

import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.BaseModel;

/**
 * A radio station of the bundled data.
 */
public class RadioModel extends BaseModel {
    private final String name;
    private final String tags;
    private final String linkRadio;
    private final String artWork;
    private final String urlFacebook;
    private final String urlTwitter;
    private final String urlInstagram;
    private final String urlWebsite;

    /**
     * Every missing text field becomes an empty string, and a missing id becomes 0.
     */
    public RadioModel(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        tags = json.optString("tags");
        linkRadio = json.optString("link_radio");
        artWork = json.optString("art_work");
        urlFacebook = json.optString("url_facebook");
        urlTwitter = json.optString("url_twitter");
        urlInstagram = json.optString("url_instagram");
        urlWebsite = json.optString("url_website");
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    /** The stream's URL. */
    public String getLinkRadio() {
        return linkRadio;
    }

    /** The text a share sends: the name, then the website, or the stream when there is none. */
    public String getShareStr() {
        // E.g. name "Jazz" with no website shares "Jazz", a line break, then the stream URL.
        return name + "\n" + (TextUtils.isEmpty(urlWebsite) ? linkRadio : urlWebsite);
    }

    /** The artwork URL, with the end point put before a relative one; null when there is none. */
    public String getArtWork(String urlEndPoint) {
        if (TextUtils.isEmpty(artWork)) {
            return null;
        }
        // Anything starting with "http", https included, counts as absolute. E.g. end point
        // "base/" and artwork "a.png" give "base/a.png"; no separator is added.
        if (artWork.startsWith("http") || TextUtils.isEmpty(urlEndPoint)) {
            return artWork;
        }
        return urlEndPoint + artWork;
    }

    public String getUrlFacebook() {
        return urlFacebook;
    }

    public String getUrlTwitter() {
        return urlTwitter;
    }

    public String getUrlInstagram() {
        return urlInstagram;
    }

    public String getUrlWebsite() {
        return urlWebsite;
    }
}
