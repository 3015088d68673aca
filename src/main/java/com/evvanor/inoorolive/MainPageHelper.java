package com.evvanor.inoorolive;

import android.app.Activity;

/**
 * Set up with the main page before anything else reads its views; the page asks nothing more of
 * it yet.
 */
public class MainPageHelper {

    /**
     * Takes the page it is set up with; nothing is done with it yet.
     */
    public void init(Activity activity) {
    }
}
