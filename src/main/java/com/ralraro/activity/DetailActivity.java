/*
 * Shows one unit's words in a swipeable pager, speaks the current word and can step through the
 * words on its own. onCreate loads the words for the table and unit named in the intent, then
 * builds the pager, the speech synthesizer and the MediaPlayer. speech() plays a word's cached
 * audio file with MediaPlayer when that file exists, and otherwise asks the synthesizer to speak
 * the word. Auto play runs a Timer whose ticks post MSG_NEXT_PAGE to PlaybackHandler, which moves
 * currentPage and the pager on the main thread. Time on screen from onStart to onStop is added
 * through StudyTimeRecorder.
 */
package com.ralraro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.midavel.english.R;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.ralraro.pojo.Word;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.WavFileWriter;
import unnamed.WordFragment;
import unnamed.WordLoader;
import unnamed.WordPagerAdapter;
import unnamed.StudyTimeRecorder;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, WordFragment.SpeechListener {
    /**
     * The what code of the only message PlaybackHandler handles: advance one word during auto
     * play.
     */
    private static final int MSG_NEXT_PAGE = 0x01;

    private String tableName;
    /**
     * unitKey selects the unit inside tableName; currentPage is the zero-based index into words of
     * the word on screen, shared by the buttons, the page listener, the handler and the audio
     * callbacks.
     */
    private int unitKey, currentPage;

    private ViewPager viewPager;
    private TextView playButton;
    private PlaybackHandler handler;

    private WordPagerAdapter pagerAdapter;

    //data info
    private List<Word> words;

    //timer and player
    private Timer timer;
    /**
     * Created once in initSpeech and may be null, so every use below is guarded.
     */
    private SpeechSynthesizer synthesizer;
    private MediaPlayer mediaPlayer;

    private SharedPreferences preferences;

    /**
     * Set in onStart and read in onStop to measure time spent on screen.
     */
    private long startTime;
    /**
     * Auto play speed from -2 to 2, stored as "play_speed"; play() turns it into the tick period
     * and the speed dialog shows it at index playSpeed + 2.
     */
    private int playSpeed = 0;
    /**
     * Stays true across onStop so that onStart can restart auto play.
     */
    private boolean playing = false;
    private boolean autoSpeak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        //get table, unit key and word position
        tableName = intent.getStringExtra("com.ralraro.table.meta");
        // Missing extras fall back to unit 1 and word index 1.
        unitKey = intent.getIntExtra("com.ralraro.unit.key", 1);
        currentPage = intent.getIntExtra("com.ralraro.word.key", 1);
        words = new WordLoader(this).getWords(tableName, unitKey);

        //init handler
        handler = new PlaybackHandler(this);

        //init views
        initViews();

        //init speech
        initSpeech();

        //init player
        initPlayer();

        //set title
        setTitle(currentPage + 1 + "/" + words.size());

        // Preferences are read after the pager is set up; setCurrentItem ran before the page
        // listener was added, so the first word is spoken here explicitly when autoSpeak is on.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        autoSpeak = preferences.getBoolean("auto_speak", true);
        playSpeed = preferences.getInt("play_speed", playSpeed);
        if (autoSpeak) speech(words.get(currentPage));
    }

    private void initPlayer() {
        //init player
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looks up the fragment of the page current at preparation time; when the adapter
                // returns null the icon update is skipped.
                WordFragment fragment = (WordFragment) pagerAdapter.getFragment(currentPage);
                if (fragment != null)
                    fragment.setSpeakImg(R.mipmap.icon_speaker_on);
                // Playback starts only after the asynchronous preparation begun in speech() has
                // finished.
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Resetting returns the player to idle so the next speech() can set a new source;
                // returning true marks the error handled, so the completion listener is not
                // called.
                mediaPlayer.reset();
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                WordFragment fragment = (WordFragment) pagerAdapter.getFragment(currentPage);
                if (fragment != null)
                    fragment.setSpeakImg(R.mipmap.icon_speaker_off);
            }
        });
    }

    private void initSpeech() {
        //init speech
        synthesizer = SpeechSynthesizer.createSynthesizer(this, null);
        // When createSynthesizer returns null, words without a cached file are not spoken.
        if (synthesizer != null) {
            //voice name
            synthesizer.setParameter("voice_name", "catherine");
            //speed
            synthesizer.setParameter("speed", "50");
            //volume
            synthesizer.setParameter("volume", "80");
            //engine type
            synthesizer.setParameter("engine_type", "cloud");
        }
    }

    private void initViews() {
        playButton = findViewById(R.id.tv_play);
        playButton.setOnClickListener(this);
        findViewById(R.id.btn_prev).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        viewPager = findViewById(R.id.viewpager);

        //view pager
        pagerAdapter = new WordPagerAdapter(getSupportFragmentManager(), words);
        // The adapter is built on the same words list, so pager positions and currentPage index
        // the same words.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
        // The listener is added after setCurrentItem, so the initial item does not trigger
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    private void pause() {
        Drawable playDrawable = getResources().getDrawable(R.drawable.btn_play_selector);
        // Compound drawables need explicit bounds; play and pause icons both use 51 by 51 pixels.
        if (playDrawable != null) playDrawable.setBounds(0, 0, 51, 51);
        playButton.setCompoundDrawables(null, playDrawable, null, null);
        playButton.setText(R.string.tv_play);
        playing = false;
        // Cancelling the timer stops new ticks, and removing queued MSG_NEXT_PAGE messages stops a
        // tick already posted from turning the page after the pause.
        timer.cancel();
        handler.removeMessages(MSG_NEXT_PAGE);
    }

    private void play() {
        Drawable playDrawable = getResources().getDrawable(R.drawable.btn_pause_selector);
        if (playDrawable != null) playDrawable.setBounds(0, 0, 51, 51);
        playButton.setCompoundDrawables(null, playDrawable, null, null);
        playButton.setText(R.string.tv_pause);
        playing = true;
        if (autoSpeak) speech(words.get(currentPage));

        //auto play by timer; the first tick moves back to the current page
        currentPage--;
        // The period starts with no delay, so the first tick runs at once and the handler's
        // increment undoes the decrement above, leaving the pager on the current word; each later
        // tick moves one word forward.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread. The page change, and the move of currentPage, are
                // handed to the main thread through the handler.
                handler.sendEmptyMessage(MSG_NEXT_PAGE);
            }
        };
        long delay;
        // Speeds map to tick periods: -2 gives 500 ms, -1 gives 1500 ms, 1 gives 3500 ms, 2 gives
        // 4500 ms, and 0 or any other value gives 2500 ms.
        switch (playSpeed) {
            case -2:
                delay = 500;
                break;
            case -1:
                delay = 1500;
                break;
            case 1:
                delay = 3500;
                break;
            case 2:
                delay = 4500;
                break;
            case 0:
            default:
                delay = 2500;
                break;
        }
        timer = new Timer();
        // A new Timer is made on every start because a cancelled Timer cannot be scheduled again.
        timer.schedule(task, 0, delay);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Manual navigation always stops auto play first; at index 0 Previous shows a toast
        // instead of moving, and setCurrentItem fires onPageSelected, which speaks the new word.
        if (id == R.id.btn_prev) {
            if (playing) pause();
            if (currentPage - 1 >= 0) viewPager.setCurrentItem(--currentPage);
            else Toast.makeText(this, R.string.first_page, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.tv_play) {
            if (playing) pause();
            else play();
        } else if (id == R.id.btn_next) {
            if (playing) pause();
            // With 10 words, Next from index 9 fails the check 10 < 10 and shows the last-page
            // toast.
            if (currentPage + 1 < words.size()) viewPager.setCurrentItem(++currentPage);
            else Toast.makeText(this, R.string.last_page, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Runs for swipes, buttons and auto play alike; the title shows the 1-based position, e.g.
        // index 4 of 20 words gives "5/20".
        setTitle(currentPage + 1 + "/" + words.size());
        if (autoSpeak) {
            // With autoSpeak on, the negative speeds (500 and 1500 ms ticks) stop auto play with a
            // toast at the first page change instead of speaking.
            if (playing && playSpeed < 0) {
                Toast.makeText(this, R.string.toast_too_fast, Toast.LENGTH_SHORT).show();
                pause();
            } else {
                speech(words.get(currentPage));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        MenuItem item = menu.findItem(R.id.menu_item_speak);
        // The check mark mirrors autoSpeak as loaded from preferences.
        item.setChecked(autoSpeak);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu action first stops auto play.
        if (playing) pause();
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_item_speak) {
            SharedPreferences.Editor editor = preferences.edit();
            // Flips the check mark, the field and the stored "auto_speak" value together.
            if (item.isChecked()) {
                item.setChecked(false);
                autoSpeak = false;
                editor.putBoolean("auto_speak", false);
            } else {
                item.setChecked(true);
                autoSpeak = true;
                editor.putBoolean("auto_speak", true);
            }
            editor.apply();
        } else if (itemId == R.id.menu_item_speed) {
            new AlertDialog.Builder(this).setTitle(R.string.select_speed)
                    .setSingleChoiceItems(getResources().getStringArray(R.array.speed_type),
                            preferences.getInt("play_speed", playSpeed) + 2, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dialog indexes run 0 to 4, so which - 2 gives the -2 to 2
                                    // speed; the new value is used by the next play().
                                    playSpeed = which - 2;
                                    preferences.edit().putInt("play_speed", playSpeed).apply();
                                    dialog.dismiss();
                                }
                            }).show();
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        // Restarts auto play after onStop cancelled the timer; play() speaks the current word
        // again and schedules a fresh Timer.
        if (playing) play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        long end = System.currentTimeMillis();
        // Each visible period from onStart to here is added for this table and unit.
        new StudyTimeRecorder(this).updateTime(tableName, unitKey, end - startTime);
        // Only the timer is cancelled; playing stays true so onStart resumes auto play.
        if (playing) timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued page messages so none are handled after destruction.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (synthesizer != null) synthesizer.destroy();
    }

    @Override
    public void speech(Word word) {
        String key = word.getKey();
        // Audio is cached per word key in the external cache directory, e.g. key "apple" gives a
        // file named word_apple.pcm there.
        final String audioName = getExternalCacheDir() + File.separator + "word_" + key + ".pcm";
        final File file = new File(audioName);
        if (file.exists()) { //local file
            try {
                // The player is stopped and reset before each new source, since setDataSource only
                // works from the idle state.
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this, Uri.fromFile(file));
                // prepareAsync returns at once; the prepared listener starts playback and the
                // completion listener turns the icon off.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else { //connect speech network api
            // The fragment is captured now, so the callbacks update the icon of the page that was
            // current when speaking began, even after the user moves on.
            final WordFragment fragment = (WordFragment) pagerAdapter.getFragment(currentPage);
            if (synthesizer != null)
                synthesizer.setParameter("tts_audio_path", audioName);
            SynthesizerListener listener = new SynthesizerListener() {
                @Override
                public void onSpeakBegin() {

                }

                @Override
                public void onSpeakPaused() {

                }

                @Override
                public void onSpeakResumed() {

                }

                @Override
                public void onSpeakProgress(int arg0, int arg1, int arg2) {

                }

                @Override
                public void onCompleted(SpeechError error) {
                    // On success the cached file goes through WavFileWriter, which writes a header
                    // and closes; on failure a connection toast is shown. The icon is turned off
                    // in both cases.
                    if (error == null) {
                        try {
                            WavFileWriter writer = new WavFileWriter(file, 16000);
                            writer.writeHeader();
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(DetailActivity.this.getApplicationContext(), R.string.toast_connect, Toast.LENGTH_SHORT).show();
                    }
                    if (fragment != null)
                        fragment.setSpeakImg(R.mipmap.icon_speaker_off);
                }

                @Override
                public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
                }

                @Override
                public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
                    // Buffer progress is taken as the sign that sound has started, so the speaker
                    // icon is turned on.
                    if (fragment != null)
                        fragment.setSpeakImg(R.mipmap.icon_speaker_on);
                }
            };
            if (synthesizer != null)
                synthesizer.startSpeaking(key, listener);
        }
    }

    /**
     * Turns pages on the main thread for timer ticks, holding the activity only weakly so queued
     * messages do not keep it alive, and ignoring messages once it is gone.
     */
    private static class PlaybackHandler extends Handler {

        private WeakReference<Context> activityRef;

        public PlaybackHandler(DetailActivity activity) {
            activityRef = new WeakReference<Context>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DetailActivity activity = (DetailActivity) activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case MSG_NEXT_PAGE:
                    // Going past the last word stops auto play on the last word instead of
                    // setting an invalid item.
                    ++activity.currentPage;
                    // With 10 words, a tick from index 9 gives 10 and 11 > 10, so currentPage is
                    // set back to 9 and auto play stops on the last word.
                    if (activity.currentPage + 1 > activity.words.size()) {
                        activity.currentPage = activity.words.size() - 1;
                        activity.pause();
                        Toast.makeText(activity, R.string.last_page, Toast.LENGTH_SHORT).show();
                    } else {
                        activity.viewPager.setCurrentItem(activity.currentPage);
                    }
                    break;
            }
        }
    }
}
