/*
 * Robolectric tests drive DetailActivity over CET4 unit 1, which holds five words. Each test sets
 * "auto_speak", and sometimes "play_speed", in the default preferences. It then builds the
 * activity from an Intent carrying the table, unit and word extras, and idles the main looper so
 * that work posted during start-up has run. The tests cover paging and the toasts at either end,
 * timed auto-play and pausing, the speed dialog, and the auto-speak menu toggle. They also check
 * the cached WAV that speech writes and its playback, the toast on failed synthesis, and the study
 * time kept per unit in "study_time" preferences. wordView reaches into a page's fragment through
 * the pager's WordPagerAdapter.
 */
package com.ralraro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.midavel.english.R;
import com.ralraro.pojo.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import unnamed.WordPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Robolectric gives each test a fresh application, so preferences written here don't carry
     * from one test to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /** Opens unit 1 of CET4 (abandon, absorb, abstract, academic, access) at a word, as WordListActivity does. */
    private ActivityController<DetailActivity> open(int word, boolean autoSpeak) {
        // The flag is written before the activity is built, so the activity already sees it while
        // it starts.
        preferences.edit().putBoolean("auto_speak", autoSpeak).commit();
        Intent intent = new Intent(app, DetailActivity.class)
                .putExtra("com.ralraro.table.meta", "TABLE_CET4")
                .putExtra("com.ralraro.unit.key", 1)
                .putExtra("com.ralraro.word.key", word);
        // setup() takes the activity through create, start, resume and visible in one call.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        // Runs what the activity posted while starting, so pages, and with auto speak the first
        // speech, are in place before the test inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void pagerPagesThroughTheWordsAndStopsAtTheEnds() {
        DetailActivity activity = open(0, false).get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // The title is the page position plus one over the word count, so word 0 of 5 reads "1/5".
        assertEquals("1/5", activity.getTitle());
        // On the first page, "previous" turns no page and only shows the first_page toast.
        activity.findViewById(R.id.btn_prev).performClick();
        assertEquals(activity.getString(R.string.first_page), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_next).performClick();
        // The looper is idled after the click so the page change, and the title update it brings,
        // have run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/5", activity.getTitle());
        assertEquals("absorb", ((TextView) wordView(activity, 1, R.id.tv_word)).getText().toString());

        // Jumping straight to the last page leaves "next" with nowhere to go, so the click below
        // only shows the last_page toast.
        pager.setCurrentItem(4);
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("5/5", activity.getTitle());
        assertEquals(activity.getString(R.string.last_page), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playTurnsPagesAtTheSavedSpeedAndStopsAtTheLastWord() throws Exception {
        // -2 is what the speed dialog stores for its first item (position minus two, as
        // speedDialogSavesTheChosenSpeed shows).
        preferences.edit().putInt("play_speed", -2).commit();
        DetailActivity activity = open(0, false).get();
        TextView play = activity.findViewById(R.id.tv_play);
        play.performClick();
        assertEquals(activity.getString(R.string.tv_pause), play.getText().toString());
        // Playback is timed by the real clock, so the loop sleeps in 50 ms steps and idles the
        // looper each time. The deadline is ten seconds ahead, and the check below needs playback
        // to end within the first four seconds (end − 6000).
        long end = System.currentTimeMillis() + 10000;
        while (!activity.getString(R.string.tv_play).contentEquals(play.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Five words, a page every 500 ms: the last one is reached within about two seconds.
        assertTrue(System.currentTimeMillis() < end - 6000);
        assertEquals("5/5", activity.getTitle());
        assertEquals(activity.getString(R.string.last_page), ShadowToast.getTextOfLatestToast());

        // With auto speak on, playing again starts from the last word, which is spoken.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_speak));
        play.performClick();
        assertEquals(activity.getString(R.string.tv_pause), play.getText().toString());
        // The second tap pauses playback, so nothing keeps running after the test.
        play.performClick();
    }

    @Test
    public void playPausesOnASecondTap() throws Exception {
        // The activity opens at word 2, so the title starts at "3/5".
        DetailActivity activity = open(2, false).get();
        TextView play = activity.findViewById(R.id.tv_play);
        play.performClick();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        play.performClick();
        assertEquals(activity.getString(R.string.tv_play), play.getText().toString());
        // The 2.6 s wait after pausing would be enough for further page turns if playback were
        // still running, so a title still at "3/5" shows that the pause stopped it.
        Thread.sleep(2600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/5", activity.getTitle());
    }

    @Test
    public void speedDialogSavesTheChosenSpeed() {
        DetailActivity activity = open(0, false).get();
        // The item is clicked through the shadow, which runs the activity's own menu handling.
        shadowOf(activity).clickMenuItem(R.id.menu_item_speed);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Five speeds, with item 2 checked when nothing has been saved yet.
        assertEquals(5, dialog.getListView().getCount());
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(4);
        // The dialog stores the position minus two, so item 4 saves 2.
        assertEquals(2, preferences.getInt("play_speed", 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void speakItemTogglesAutoSpeak() {
        DetailActivity activity = open(0, true).get();
        RoboMenuItem item = new RoboMenuItem(R.id.menu_item_speak);
        // The item's check mark starts out matching the saved flag. Each selection then flips both
        // the mark and the preference.
        item.setChecked(true);
        activity.onOptionsItemSelected(item);
        assertFalse(item.isChecked());
        assertFalse(preferences.getBoolean("auto_speak", true));
        activity.onOptionsItemSelected(item);
        assertTrue(item.isChecked());
        assertTrue(preferences.getBoolean("auto_speak", false));
    }

    @Test
    public void firstSpeechCachesAWavThatTheSecondPlays() throws Exception {
        // With auto speak on, opening the activity speaks word 0. The synthesizer writes its file
        // before returning, so the file exists once open returns.
        DetailActivity activity = open(0, true).get();
        // Despite the .pcm name, the test expects a WAV: a 44-byte header followed by the samples.
        File file = new File(activity.getExternalCacheDir(), "word_abandon.pcm");
        try (RandomAccessFile wav = new RandomAccessFile(file, "r")) {
            byte[] riff = new byte[4];
            wav.readFully(riff);
            assertEquals("RIFF", new String(riff));
            // Offset 24 of the WAV header holds the sample rate. It is little-endian, while
            // RandomAccessFile reads big-endian, hence reverseBytes.
            wav.seek(24);
            assertEquals(16000, Integer.reverseBytes(wav.readInt()));
            // Offset 40 holds the size of the data chunk, which must equal everything after the
            // 44-byte header.
            wav.seek(40);
            int dataSize = Integer.reverseBytes(wav.readInt());
            assertTrue(dataSize > 0);
            assertEquals(file.length() - 44, dataSize);
        }

        // ShadowMediaPlayer has to know a data source before it can play it. This registers the
        // cached file as media 100 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(100, 0));
        ImageView speaker = wordView(activity, 0, R.id.iv_speaker);
        speaker.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the sound plays, the speaker shows the "on" icon.
        assertEquals(R.mipmap.icon_speaker_on, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        // Moving the looper clock 200 ms forward passes the 100 ms length, so completion has run
        // and the icon is back to "off".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(R.mipmap.icon_speaker_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedSynthesisShowsConnectToast() {
        DetailActivity activity = open(0, false).get();
        // The slash in the key puts the cache path under a folder that doesn't exist. The
        // synthesizer's write then fails and reports a SpeechError, which the activity turns into
        // the connect toast.
        activity.speech(new Word("no/such", "", ""));
        assertEquals(activity.getString(R.string.toast_connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopAddsTheVisibleTimeToTheUnit() throws Exception {
        // Times are kept under "<table>_<unit>" keys, here TABLE_CET4_1.
        SharedPreferences times = app.getSharedPreferences("study_time", 0);
        long total = 0;
        // Two runs show that each stop adds to the stored total rather than replacing it: the
        // second run must reach the first total plus 30 ms.
        for (int run = 0; run < 2; run++) {
            ActivityController<DetailActivity> controller = open(0, false);
            Thread.sleep(30);
            controller.pause().stop();
            assertTrue(times.getLong("TABLE_CET4_1", 0) >= total + 30);
            total = times.getLong("TABLE_CET4_1", 0);
        }
        // Only the unit that was open collects time.
        assertEquals(0, times.getLong("TABLE_CET4_2", 0));
    }

    /**
     * getView() gives null for a page whose fragment has no view yet, so only pages the pager has
     * built can be asked for.
     */
    private static <T extends View> T wordView(DetailActivity activity, int page, int id) {
        WordPagerAdapter adapter = (WordPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        return adapter.getFragment(page).getView().findViewById(id);
    }
}
