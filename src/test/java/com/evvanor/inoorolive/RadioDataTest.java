/*
 * Robolectric tests for RadioDataManager and RadioModel. They check how the bundled data fills the
 * station list and the app settings, how release empties all of it, how artwork paths are
 * resolved, and how favourites are saved and merged back in by loadExtraData after a fresh load.
 * TestSupport.reset releases the shared manager first, so each test starts from empty state.
 */
package com.evvanor.inoorolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evvanor.inoorolive.model.RadioModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RadioDataManager;

@RunWith(RobolectricTestRunner.class)
public class RadioDataTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RadioDataManager data = RadioDataManager.getInstance(app);

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void bundledDataFillsTheRadioListAndReleaseForgetsIt() {
        // The bundled data has two stations, turns single-radio mode on and names "Radio Live" as
        // the single station.
        data.loadRadioData(app);
        assertEquals(2, data.getListModels(RadioDataManager.TYPE_RADIO).size());
        assertEquals("Radio Live", data.getSingleRadioModel().getName());
        assertTrue(data.isSingleRadioMode());
        assertEquals("https://radio.example/admin_panel/", data.getConfigureModel().getUrlEndPoint());

        data.release();
        // After release, the data, the station list and the single station all read back as null,
        // not as empty.
        assertNull(data.getRadioData());
        assertNull(data.getListModels(RadioDataManager.TYPE_RADIO));
        assertNull(data.getSingleRadioModel());
    }

    @Test
    public void artworkIsPrefixedOnlyWhenRelative() throws Exception {
        String endPoint = "https://radio.example/";
        // An artwork value that is already a full URL is returned unchanged.
        assertEquals("https://cdn.example/a.png",
                new RadioModel(new JSONObject("{\"art_work\":\"https://cdn.example/a.png\"}")).getArtWork(endPoint));
        assertEquals("https://radio.example/a.png",
                new RadioModel(new JSONObject("{\"art_work\":\"a.png\"}")).getArtWork(endPoint));
        // A model with no art_work key gives null, not the bare end point.
        assertNull(new RadioModel(new JSONObject("{}")).getArtWork(endPoint));
    }

    @Test
    public void favouriteSurvivesAFreshLoadAndAnAbsentOneIsNotRemoved() {
        data.loadRadioData(app);
        // A clone of the second station is stored as a favourite, so the list entry itself is not
        // the object added.
        data.addModel(RadioDataManager.TYPE_FAVORITE, data.getListModels(RadioDataManager.TYPE_RADIO).get(1).cloneObject());
        data.release();
        data.loadRadioData(app);
        data.loadExtraData(app);
        // Once reloaded, the saved favourite comes back with id 2, and loadExtraData marks the
        // matching station in the radio list as a favourite.
        assertEquals(2, data.getListModels(RadioDataManager.TYPE_FAVORITE).get(0).getId());
        assertTrue(data.getListModels(RadioDataManager.TYPE_RADIO).get(1).isFavorite());
        // Removing a station that isn't among the favourites returns false.
        assertFalse(data.removeModel(RadioDataManager.TYPE_FAVORITE, data.getListModels(RadioDataManager.TYPE_RADIO).get(0)));
    }
}
