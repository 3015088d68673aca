/*
 * Lists the radios from the host's data manager, one row per radio with its name and a favourite
 * checkbox. Ticking the box asks the host to change the favourite, and the new state comes back
 * through updateFavorite, which marks every matching row and refreshes the list on the main
 * thread.
 */
package com.evvanor.inoorolive.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.evvanor.inoorolive.XRadioFragmentActivity;
import com.evvanor.inoorolive.model.RadioModel;
import com.radioactivate.airplay.inooroke.R;

import unnamed.RadioDataManager;

/**
 * The list of radios, each row with its name and its favourite mark.
 */
public class XRadioListFragment extends ListFragment {
    private ArrayAdapter<RadioModel> adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be an XRadioFragmentActivity; any other activity fails this cast.
        XRadioFragmentActivity<?> activity = (XRadioFragmentActivity<?>) requireActivity();
        adapter = new ArrayAdapter<RadioModel>(activity, R.layout.item_radio, R.id.tv_name,
                activity.dataManager.getListModels(RadioDataManager.TYPE_RADIO)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                RadioModel model = getItem(position);
                ((TextView) row.findViewById(R.id.tv_name)).setText(model.getName());
                CheckBox favorite = row.findViewById(R.id.cb_favorite);
                favorite.setChecked(model.isFavorite());
                // Asks for the opposite of the model's current state; the model itself changes
                // only when updateFavorite reports back.
                favorite.setOnClickListener(v -> activity.setFavoriteAsync(model,
                        RadioDataManager.TYPE_FAVORITE, !model.isFavorite()));
                return row;
            }
        };
        setListAdapter(adapter);
    }

    /** Shows the new favourite state of the radio; may be called off the main thread. */
    public void updateFavorite(long channelId, boolean fav) {
        // Before the view is made, or once the fragment is detached, there is no adapter or
        // activity to update, so the call is dropped.
        if (adapter != null && isAdded()) {
            requireActivity().runOnUiThread(() -> {
                // Every row with this id is changed, then the list is redrawn once.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).getId() == channelId) {
                        adapter.getItem(i).setFavorite(fav);
                    }
                }
                adapter.notifyDataSetChanged();
            });
        }
    }
}
