// Stand-in for the ad consent service, which asks a server where the user is. No such server is
// reachable here, so it answers "not in the EEA" unless a test's own call sets it; the user's
// choice is kept in the app's preferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private static boolean requestLocationInEeaOrUnknown;

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    /**
     * A new object each call, unlike the library's single shared instance.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return requestLocationInEeaOrUnknown;
    }

    public static void setRequestLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
        requestLocationInEeaOrUnknown = inEeaOrUnknown;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("status", status.name()).apply();
    }
}
