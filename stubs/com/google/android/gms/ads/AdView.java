// Stand-in for the AdMob SDK: a banner view. No ad server is reachable here, so a load never
// fills and the view stays empty and hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the SDK, no throw without an ad size.
     */
    public void loadAd(AdRequest request) {
        setVisibility(GONE);
    }
}
