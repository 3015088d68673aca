/*
 * Robolectric tests for the multi-radio list screen and its rate prompt. Each test starts with
 * TestSupport.reset clearing the shared data and player singletons, then calls drain so the
 * background data load and its main-thread posts finish before the list is read. Favourite taps
 * are checked twice: once on a freshly built row view and once against storage, reloaded from
 * scratch.
 */
package com.evvanor.inoorolive;

import static com.evvanor.inoorolive.TestSupport.drain;
import static com.evvanor.inoorolive.TestSupport.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.radioactivate.airplay.inooroke.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.RadioDataManager;
import unnamed.RadioSettings;

@RunWith(RobolectricTestRunner.class)
public class MultiRadioTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RadioDataManager data = RadioDataManager.getInstance(app);

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private CheckBox favouriteMark(ListView list) {
        // Passing null as the recycled view makes the adapter build a new row for the first
        // station on each call, so the checkbox shows the model's current favourite flag, not a
        // stale view.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.cb_favorite);
    }

    private boolean storedAsFavourite() {
        // Releasing and then reloading the radio and extra data forces the favourites to come from
        // what was persisted, not from the in-memory list the tap just changed.
        RadioDataManager fresh = RadioDataManager.getInstance(app);
        fresh.release();
        fresh.loadRadioData(app);
        fresh.loadExtraData(app);
        return !fresh.getListModels(RadioDataManager.TYPE_FAVORITE).isEmpty();
    }

    @Test
    public void favouriteTapIsStoredAndShownAndTapAgainRemovesIt() throws Exception {
        XMultiRadioMainActivity screen = Robolectric.buildActivity(XMultiRadioMainActivity.class).setup().get();
        drain();
        ListView list = ((ListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
        // The bundled data holds two stations.
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(favouriteMark(list).isChecked());

        // The click goes through the row's own checkbox listener. drain then lets any background
        // save and UI refresh finish before the checks.
        favouriteMark(list).performClick();
        drain();
        assertTrue(favouriteMark(list).isChecked());
        assertTrue(storedAsFavourite());

        favouriteMark(list).performClick();
        drain();
        assertFalse(favouriteMark(list).isChecked());
        assertFalse(storedAsFavourite());
    }

    @Test
    public void ratePromptAppearsAfterThreeLaunchesAndItsPositiveButtonRates() throws Exception {
        XMultiRadioMainActivity screen = Robolectric.buildActivity(XMultiRadioMainActivity.class).setup().get();
        drain();
        // Its data ready, the screen has asked once; AppRate's conditions ask for three launches.
        screen.showRateDialog();
        // The explicit calls bring the count up to what the rate conditions need, so only after
        // the second one does the latest alert dialog show.
        screen.showRateDialog();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click posted before the stored flag and
        // the started intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RadioSettings.isRated(app));
        // Rating opens the Play Store page for this app's own package id.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), lastStarted().getDataString());
    }
}
