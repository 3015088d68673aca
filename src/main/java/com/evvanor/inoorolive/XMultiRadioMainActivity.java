/*
 * Shows the radio list as the screen's only fragment, put into the container once the data is
 * ready, then offers the rating dialog.
 */
package com.evvanor.inoorolive;

import android.view.View;

import com.evvanor.inoorolive.fragment.XRadioListFragment;
import com.radioactivate.airplay.inooroke.R;

import unnamed.LayoutBinding;

/**
 * The main multi-radio screen: the list of radios, whose favourites can be marked.
 */
public class XMultiRadioMainActivity extends XRadioFragmentActivity<LayoutBinding> {

    @Override
    protected void initViews() {
    }

    @Override
    protected LayoutBinding createBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_multi_radio, null);
        // The binding is just the inflated root, since getRoot is all LayoutBinding asks for.
        return () -> root;
    }

    @Override
    public void onDataReady() {
        // Only the first data-ready call adds the list, so later calls don't stack a second
        // fragment.
        if (fragmentList.isEmpty()) {
            XRadioListFragment fragment = new XRadioListFragment();
            fragmentList.add(fragment);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
        showRateDialog();
    }
}
