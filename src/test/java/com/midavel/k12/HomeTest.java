/*
 * Robolectric tests of the home screens. launch starts whatever activity the manifest marks as
 * launcher, as the system would, and expects it to be MainActivity; launchAgreed first stores the
 * agreement flag so that no dialog covers the screen. The tests cover app start-up, the agreement
 * dialog both ways, the five word book cards, the settings button, the title margin under the
 * status bar and the two-press back exit. The card and back checks run on both MainActivity and
 * MainEngActivity.
 */
package com.midavel.k12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aixuexi.bdc.R;
import com.midavel.k12.ui.activity.MainActivity;
import com.ralraro.activity.EngSettingActivity;
import com.ralraro.activity.MainEngActivity;
import com.ralraro.activity.UnitListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppInitializer;
import unnamed.LayoutUtils;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private MainActivity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is looked up by name from the manifest, so this keeps following the
        // real entry point.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private MainActivity launchAgreed() throws Exception {
        // Robolectric gives each test a fresh Application and fresh preferences, so the flag must
        // be stored in this test, before launch.
        PreferenceStore.getInstance(app).setCommonString("dc_xyflag_key", "1");
        return launch();
    }

    @Test
    public void startRunsTheAppThenTheLauncherActivity() throws Exception {
        assertTrue(app instanceof App);
        // Proves that App ran AppInitializer.init with itself before any activity started.
        assertSame(app, AppInitializer.getApplication());
        // Card 5 being found shows the home layout is in place.
        assertNotNull(launchAgreed().findViewById(R.id.iv_bg_5));
    }

    @Test
    public void agreementShowsUntilAgreed() throws Exception {
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work, so the dismissal caused by the click has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("1", PreferenceStore.getInstance(app).getCommonString("dc_xyflag_key"));

        // Clears the recorded dialogs, so a null after the second launch means no dialog was
        // shown.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningTheAgreementLeaves() throws Exception {
        MainActivity activity = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the click's queued work run before checking that the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeCardsSettingsTitleAndBack() throws Exception {
        MainActivity activity = launchAgreed();
        assertCardsOpenTheirTables(activity);

        // The settings button must start EngSettingActivity.
        activity.findViewById(R.id.setting).performClick();
        assertEquals(EngSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ConstraintLayout.LayoutParams title = (ConstraintLayout.LayoutParams) activity.findViewById(R.id.tv_title).getLayoutParams();
        // Guards the next check, which would otherwise test only the 16dp part.
        assertTrue(LayoutUtils.getStatusBarHeight(activity) > 0);
        // A 48px status bar at density 2 expects a top margin of 48 + 32 = 80px.
        assertEquals(LayoutUtils.getStatusBarHeight(activity) + LayoutUtils.dp2px(16, activity), title.topMargin);

        assertBackTwiceLeaves(activity);
    }

    @Test
    public void englishHomeStartsByExplicitIntent() {
        Intent intent = new Intent(app, MainEngActivity.class);
        // A non-null result means MainEngActivity is declared in the manifest, so it can be
        // started without being the launcher.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        MainEngActivity activity = Robolectric.buildActivity(MainEngActivity.class, intent).setup().get();
        assertCardsOpenTheirTables(activity);
        assertBackTwiceLeaves(activity);
    }

    private static void assertCardsOpenTheirTables(Activity activity) {
        int[] cards = {R.id.iv_bg_1, R.id.iv_bg_2, R.id.iv_bg_3, R.id.iv_bg_4, R.id.iv_bg_5};
        // Card i must open UnitListActivity with tables[i] as its table; the two arrays pair by
        // index.
        String[] tables = {"TABLE_NMET", "TABLE_CET4", "TABLE_CET6", "TABLE_IETSL", "TABLE_GRE"};
        for (int i = 0; i < cards.length; i++) {
            View card = activity.findViewById(cards[i]);
            assertTrue(card.isShown());
            card.performClick();
            // getNextStartedActivity removes the start it returns, so each turn reads the intent
            // of its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(UnitListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(tables[i], started.getStringExtra("com.ralraro.table.meta"));
        }
    }

    private static void assertBackTwiceLeaves(Activity activity) {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        // The first back press only shows the exit_hint toast and keeps the activity open.
        assertEquals(activity.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        // The second press, sent straight after, finishes it.
        assertTrue(activity.isFinishing());
    }
}
