/*
 * Reads the UI settings from a JSON object once and keeps them fixed.
 */
package com.evvanor.inoorolive.model;

import org.json.JSONObject;

/**
 * How the app's screens look and which are used.
 */
public class UIConfigModel {
    /**
     * A missing boolean key gives false and a missing int key gives 0.
     */
    private final boolean multiApp;
    private final int isFullBg;
    private final int uiPlayer;
    private final boolean singleRadioMode;

    public UIConfigModel(JSONObject json) {
        multiApp = json.optBoolean("is_multi_app");
        isFullBg = json.optInt("is_full_bg");
        // A missing ui_player gives 6 instead of 0.
        uiPlayer = json.optInt("ui_player", 6);
        singleRadioMode = json.optBoolean("single_radio_mode");
    }

    public boolean isMultiApp() {
        return multiApp;
    }

    public int getIsFullBg() {
        return isFullBg;
    }

    public int getUiPlayer() {
        return uiPlayer;
    }

    public boolean isSingleRadioMode() {
        return singleRadioMode;
    }
}
