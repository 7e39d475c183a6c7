/*
 * Keeps study time totals for each unit, in milliseconds, in a "study_time" preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Adds up the time spent on each unit of each table, kept in preferences across runs.
 */
public class StudyTimeRecorder {
    private final SharedPreferences preferences;

    public StudyTimeRecorder(Context context) {
        preferences = context.getSharedPreferences("study_time", Context.MODE_PRIVATE);
    }

    public void updateTime(String table, int unitKey, long millis) {
        // Table "TABLE_CET4", unit 3 is stored under "TABLE_CET4_3"; adding 5000 to a stored 12000
        // leaves 17000, and an absent key starts from 0.
        String key = table + "_" + unitKey;
        preferences.edit().putLong(key, preferences.getLong(key, 0) + millis).apply();
    }
}
