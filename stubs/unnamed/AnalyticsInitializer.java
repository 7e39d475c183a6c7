// Plain stand-in for the analytics service's initializer: the service can't be reached here, so
// init only logs that it was asked to start.
package unnamed;

import android.content.Context;
import android.util.Log;

public class AnalyticsInitializer {
    public static void init(Context context, String channel, boolean debug) {
        Log.i("AnalyticsInitializer", "analytics stand-in started for " + context.getPackageName());
    }
}
