/*
 * Multidex-enabled application class whose onCreate only queries the Audience Network SDK's
 * initialisation state and discards the result.
 */
package com.evvanor.inoorolive;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;

import unnamed.RadioConstants;

public class XRadioApplication extends MultiDexApplication implements RadioConstants {
    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.isInitialized(this);
    }
}
