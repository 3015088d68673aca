package unnamed;

import android.content.Context;

import com.evvanor.inoorolive.model.ConfigureModel;
import com.evvanor.inoorolive.model.RadioModel;
import com.evvanor.inoorolive.model.UIConfigModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * The radios and the configuration, read from the data bundled in the assets (or from the copy an
 * earlier run cached), and the groups of radios, such as the favourites, kept in files.
 */
public class RadioDataManager {
    /** The list of all radios. */
    public static final int TYPE_RADIO = 9;
    /** The favourites group. */
    public static final int TYPE_FAVORITE = 10;

    /**
     * The same name is used for the bundled asset and for the cached copy.
     */
    private static final String DATA_FILE = "radio_data.json";
    private static RadioDataManager instance;

    private final HashMap<Integer, ArrayList<RadioModel>> listModels = new HashMap<>();
    private Context context;
    private ConfigureModel configureModel;
    private UIConfigModel uiConfigModel;
    private RadioModel singleRadio;
    private ArrayList<RadioModel> radioData;

    /**
     * Keeps the application context rather than a screen's. Each call replaces it.
     */
    public static synchronized RadioDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new RadioDataManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public File getCacheFolder(Context context) {
        // Under the app's private files, so it lasts until the app's data is cleared.
        return new File(context.getFilesDir(), "cache");
    }

    public File getConfigFile(Context context) {
        return new File(getCacheFolder(context), DATA_FILE);
    }

    /** Reads the configuration, the UI configuration and the single station. */
    public void readConfigure(Context context) {
        parse(context, false);
    }

    /** Loads the radios too, and caches the data for the next run. */
    public void loadRadioData(Context context) {
        parse(context, true);
    }

    /** Loads the radios that an earlier run cached, if it did. */
    public void readCachedData(Context context) {
        if (getConfigFile(context).exists()) {
            parse(context, true);
        }
    }

    private synchronized void parse(Context context, boolean withRadios) {
        try {
            // The cached copy wins over the asset. Once written, the asset is not read again while
            // the file exists.
            File cached = getConfigFile(context);
            String text = read(cached.exists() ? new FileInputStream(cached)
                    : context.getAssets().open(DATA_FILE));
            JSONObject data = new JSONObject(text);
            // On any error, such as bad JSON or a missing key, the trace is printed. Fields set
            // before the failing step keep their new values; the rest keep their old ones.
            configureModel = new ConfigureModel(data.getJSONObject("config"));
            uiConfigModel = new UIConfigModel(data.getJSONObject("ui"));
            ArrayList<RadioModel> radios = new ArrayList<>();
            JSONArray array = data.getJSONArray("radios");
            for (int i = 0; i < array.length(); i++) {
                radios.add(new RadioModel(array.getJSONObject(i)));
            }
            // Set on every parse, even without radios.
            singleRadio = radios.isEmpty() ? null : radios.get(0);
            if (withRadios) {
                radioData = radios;
                listModels.put(TYPE_RADIO, radios);
                // Written only on the first load from the assets. The cached text is never
                // rewritten.
                if (!cached.exists()) {
                    write(cached, text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Loads the stored favourites and marks them in the list of radios. */
    public synchronized void loadExtraData(Context context) {
        // Dropping the held list makes group read the file again and mark the favourites anew.
        listModels.remove(TYPE_FAVORITE);
        group(TYPE_FAVORITE);
    }

    private ArrayList<RadioModel> group(int groupId) {
        // Kept per group id. The file is read only when nothing is held, that is first, after
        // release, or after loadExtraData.
        ArrayList<RadioModel> list = listModels.get(groupId);
        if (list == null) {
            list = new ArrayList<>();
            try {
                File file = groupFile(groupId);
                // No file reads as an empty group.
                JSONArray ids = new JSONArray(file.exists() ? read(new FileInputStream(file)) : "[]");
                // With no radios loaded the group stays empty, and it is held until loadExtraData.
                // Ids that match no radio are dropped. An id listed twice adds its radio twice.
                for (int i = 0; radioData != null && i < ids.length(); i++) {
                    for (RadioModel model : radioData) {
                        if (model.getId() == ids.getLong(i)) {
                            model.setFavorite(true);
                            // The radio is marked before it is copied, so the copy is marked too.
                            // The group holds copies, not the listed radios.
                            list.add((RadioModel) model.cloneObject());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            listModels.put(groupId, list);
        }
        return list;
    }

    public synchronized void addModel(int groupId, BaseModel model) {
        // A model that is not a RadioModel throws here. No duplicate check is made and nothing is
        // marked. The whole group is saved.
        group(groupId).add((RadioModel) model);
        saveGroup(groupId);
    }

    /** Removes the model with the same id from the group; false when it was not there. */
    public synchronized boolean removeModel(int groupId, BaseModel model) {
        // Removes every entry with this id, not only the first.
        boolean removed = group(groupId).removeIf(item -> item.getId() == model.getId());
        if (removed) {
            saveGroup(groupId);
        }
        return removed;
    }

    private File groupFile(int groupId) {
        return new File(getCacheFolder(context), "group_" + groupId + ".json");
    }

    private void saveGroup(int groupId) {
        JSONArray ids = new JSONArray();
        // Only ids are saved, in list order, for example [12,7].
        for (RadioModel model : group(groupId)) {
            ids.put(model.getId());
        }
        try {
            write(groupFile(groupId), ids.toString());
        } catch (Exception e) {
            // A failed write is printed. The group in memory keeps the change.
            e.printStackTrace();
        }
    }

    private static String read(InputStream in) throws Exception {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // "\A" makes the whole stream one token; an empty stream gives "". The scanner closes
            // the stream.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    private static void write(File file, String text) throws Exception {
        // The cache folder is made on the first write. The file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public ArrayList<RadioModel> getListModels(int type) {
        // The held list itself, or null when that type is not loaded.
        return listModels.get(type);
    }

    public ArrayList<RadioModel> getRadioData() {
        return radioData;
    }

    public ConfigureModel getConfigureModel() {
        return configureModel;
    }

    public UIConfigModel getUiConfigModel() {
        return uiConfigModel;
    }

    public boolean isSingleRadioMode() {
        return uiConfigModel != null && uiConfigModel.isSingleRadioMode();
    }

    /** The single station: the first radio of the data, null when there is none. */
    public RadioModel getSingleRadioModel() {
        return singleRadio;
    }

    /** Forgets the loaded data, so the next screen loads it again. */
    public synchronized void release() {
        // Only memory is cleared. The cached data and group files stay, so the next parse reads
        // the cache.
        configureModel = null;
        uiConfigModel = null;
        singleRadio = null;
        radioData = null;
        listModels.clear();
    }
}
