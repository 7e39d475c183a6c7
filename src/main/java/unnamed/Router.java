/*
 * Turns a route string into an explicit intent for the screen registered under its path, copies
 * the query parameters into string extras, and starts the screen. It starts from the Application
 * kept by AppInitializer, so init must have run first.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.mibelia.frame.BaseWebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a screen from a route such as "/base/webkit?title=...&url=...": the path picks the screen
 * and each query parameter, decoded, becomes a string extra.
 */
public class Router {
    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/base/webkit", BaseWebActivity.class);
    }

    public static void navigationURL(String url) {
        Uri uri = Uri.parse(url);
        Application application = AppInitializer.getApplication();
        // Uri.parse on a relative string such as "/base/webkit?title=x" gives the path
        // "/base/webkit".
        Intent intent = new Intent(application, ROUTES.get(uri.getPath()));
        // Needed because the start comes from an Application context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter decodes the value, which undoes the encoding the caller applied.
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        application.startActivity(intent);
    }
}
