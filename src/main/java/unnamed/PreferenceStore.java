/*
 * Process-wide access to the "common" preferences file through getInstance. The instance is
 * rebuilt whenever a different Application is passed in, so a new Application, such as each
 * Robolectric test gets, never reads through the previous one.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's common settings, such as the agreement flag "dc_xyflag_key".
 */
public class PreferenceStore {
    private static PreferenceStore instance;

    private final Application application;
    private final SharedPreferences common;

    private PreferenceStore(Application application) {
        this.application = application;
        common = application.getSharedPreferences("common", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Application application) {
        // synchronized so two threads can't build two instances at once.
        if (instance == null || instance.application != application) {
            instance = new PreferenceStore(application);
        }
        return instance;
    }

    /** The stored value, or "" when none is stored. */
    public String getCommonString(String key) {
        return common.getString(key, "");
    }

    public void setCommonString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read from memory at
        // once.
        common.edit().putString(key, value).apply();
    }
}
