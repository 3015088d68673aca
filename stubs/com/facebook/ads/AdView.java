// Stand-in for the Audience Network ad SDK: a banner view. No ad server is reachable here, so a
// load never fills and the view stays empty and hidden.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
        setVisibility(GONE);
    }
}
