package com.evvanor.inoorolive.model;

import org.json.JSONObject;

/**
 * Where the app's server is: the end point that relative artwork URLs start from, and its key.
 */
public class ConfigureModel {
    private final String urlEndPoint;
    private final String apiKey;

    /**
     * Missing keys give empty strings, not null; getArtWork then returns relative artwork as it
     * is.
     */
    public ConfigureModel(JSONObject json) {
        urlEndPoint = json.optString("url_end_point");
        apiKey = json.optString("api_key");
    }

    public String getUrlEndPoint() {
        return urlEndPoint;
    }

    public String getApiKey() {
        return apiKey;
    }
}
