/*
 * Stateless helpers for full-screen layouts: one lets content draw under a transparent status bar,
 * and the other two give the pixel sizes such a layout then needs. HomeTest uses them to expect a
 * title top margin of the status bar height plus 16dp.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Helpers for screens that draw under a transparent status bar.
 */
public class LayoutUtils {
    /** Lets the layout extend under a transparent status bar; call before setContentView. */
    public static void makeLayoutImmerseStatusBar(Activity activity) {
        // Without this flag the window ignores setStatusBarColor.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
        // 0.5 is 5.0, so 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The system's status_bar_height, or 0 where the system defines none. */
    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name in the platform's own resources; getIdentifier returns 0
        // when the name is unknown.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
