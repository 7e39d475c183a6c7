/*
 * Holds the Application in a static field once init has run; before that, getApplication returns
 * null.
 */
package unnamed;

import android.app.Application;

/**
 * Runs first in App.onCreate and keeps the Application for code that has no Context, such as
 * Router.
 */
public class AppInitializer {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
