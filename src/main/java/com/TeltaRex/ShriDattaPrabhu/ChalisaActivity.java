/*
 * Plays a recorded chalisa with a repeat counter, an optional looping background track, and
 * tap-to-play bell and conch sounds, while an image slideshow fades between slides and banner and
 * interstitial ads load. onCreate finds the views first, then creates the players, starts a 100 ms
 * loop that mirrors the chant player's position on the seek bar and time label, and finally
 * attaches the listeners. The inner listener classes share the activity's players and the
 * repeatCount and repeatTimes fields: the repeat spinner sets the target, and the completion
 * listener restarts playback and counts until the target is reached. Menu items can copy the same
 * audio resource to external storage and register it as the default alarm or ringtone.
 */
package com.TeltaRex.ShriDattaPrabhu;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements the seek bar listener itself, so dragging the bar seeks the chant player directly.
 */
public class ChalisaActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    private SeekBar mSeekBar;
    ViewFlipper viewFlipper;
    Animation fadeIn, fadeOut;
    private Spinner spinnerRepeat, spinnerMusic;
    private int Count = 0;
    private MediaPlayer mediaPlayerOm, mediaPlayerBell, mediaPlayerConch, mediaPlayerBG;
    private TextView tvCurrentTime, tvTotalTime, tvRepeatCount;
    private ImageView ivPlay, ivConch, ivBell;
    /**
     * Duration of the chant in milliseconds, read when playback starts and shown as the total
     * time.
     */
    private int finalTime = 0;
    /**
     * Each run refreshes the position display and posts itself again through seekUpdation, forming
     * a 100 ms polling loop that lasts until its callbacks are removed in onDestroy or
     * onBackPressed.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };
    /**
     * repeatCount is the play number currently shown, starting at 1, and repeatTimes is the number
     * of plays after which the completion listener stops; 1008 holds until the repeat spinner
     * reports a selection.
     */
    private int repeatCount = 1, repeatTimes = 1008;
    /**
     * Spinner labels, kept so the repeat listener can parse the selected count and detect the last
     * entry.
     */
    private String[] replayArray;
    private Handler seekHandler = new Handler();
    /**
     * Chant position in milliseconds at the last refresh.
     */
    private int startTime  = 0;
    private AdRequest interstitialAdRequest;
    /**
     * Loaded again after each close by showInterstitial, so a later show has an ad ready.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        viewFlipper = this.findViewById(R.id.ViewFlipper1);

        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // Slides change every 4000 ms, with the new one fading in while the old one fades out.
        viewFlipper.setAutoStart(true);

        viewFlipper.setInAnimation(fadeIn);
        viewFlipper.setOutAnimation(fadeOut);
        viewFlipper.setFlipInterval(4000);
        viewFlipper.startFlipping();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAdRequest =
                new AdRequest.Builder().build();

        mInterstitialAd.loadAd(interstitialAdRequest);

        // Order matters: settingMediaPlayer sets the seek bar's maximum, so the views must be
        // found first; seekUpdation reads mediaPlayerOm, so the players must exist before the loop
        // starts; and clickListenerSp needs both the players and replayArray.
        getIds();
        settingMediaPlayer();
        seekUpdation();
        clickListenerSp();


    }

    /**
     * Returns true only on API 23 and above when the app may already write system settings; if it
     * may not, it opens the grant screen and returns false so the caller shows a hint instead.
     * Below API 23 neither branch runs and the result is false.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!Settings.System.canWrite(this)) {

                openAndroidPermissionsMenu();


            } else {
                retVal = true;
            }
        return retVal;
    }

    private void openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Shows the interstitial if one is loaded, then sets a listener that requests a fresh ad once
     * the shown one is closed, since a shown interstitial must be loaded again before it can
     * appear again.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAdRequest =
                        new AdRequest.Builder().build();
                mInterstitialAd.loadAd(interstitialAdRequest);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the event consumed; unknown ids go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.moreapps:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.rateus:
                final String appPackageName = getPackageName();
                try {
                    // Tries the store app's market scheme first; if no activity handles it, the
                    // same listing opens over https.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;

            case R.id.set_alarm:

                try {
                    // Writing a tone needs the system-settings permission; without it the user is
                    // only told to turn it on, and any exception from the save is reported as a
                    // failure toast instead of ending the activity.
                    if (this.checkSystemWritePermission()) {
                        Toast.makeText(getApplicationContext(), saveAsAlarm() ? "Alarm Set" : "Unable to set as Alarm Tone ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChalisaActivity.this, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(ChalisaActivity.this, "Unable to set as Alarm Tone ", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.set_ringtone:

                try {
                    // Same permission gate and error handling as the alarm item, but this one
                    // saves and assigns the default ringtone.
                    if (this.checkSystemWritePermission()) {
                        Toast.makeText(getApplicationContext(), saveAsRingtone() ? "Ringtone Set" : "Unable to set as Ringtone", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChalisaActivity.this, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ChalisaActivity.this, "Unable to set as Ringtone", Toast.LENGTH_SHORT).show();

                }
                return true;

            case R.id.shareapp:
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    String shareBody = "Hey, Download this awesome app of " + getString(R.string.app_name) + " from Play Store \n";
                    share.putExtra(Intent.EXTRA_TEXT, shareBody + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    // A chooser lets the user pick the sharing app each time.
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Copies the chant resource to Sounds/Media/Alarm.mp3 on external storage, registers it in the
     * media store flagged as an alarm, and makes it the default alarm tone. Returns true when
     * every step finishes; an IOException while reading or writing is printed and yields false. An
     * interstitial is shown first if one is loaded.
     */
    public boolean saveAsAlarm() {
        if (mInterstitialAd.isLoaded()) {
            showInterstitial();
        }
        InputStream is = this.getBaseContext().getResources().openRawResource(R.raw.gayatrichalisa);

        try {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String rootPath = Environment.getExternalStorageDirectory() + "/Sounds/Media/";
            // mkdirs also creates missing parent folders; its result is not checked, so a
            // directory that could not be made surfaces as the FileNotFoundException below.
            if (!new File(rootPath).exists()) {
                new File(rootPath).mkdirs();
            }
            try {
                FileOutputStream fos = new FileOutputStream(rootPath + "Alarm.mp3");
                try {
                    fos.write(buffer);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // Asks the media scanner to index the newly written file.
                this.sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                + rootPath + "Alarm.mp3")));
                File fileupdate = new File(rootPath, "Alarm.mp3");
                ContentValues content = new ContentValues();
                content.put(MediaStore.MediaColumns.DATA, fileupdate.getAbsolutePath());
                content.put(MediaStore.MediaColumns.TITLE, "RingTone");
                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                content.put(MediaStore.MediaColumns.ARTIST, "Test");
                content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                content.put(MediaStore.Audio.Media.IS_ALARM, true);
                content.put(MediaStore.Audio.Media.IS_MUSIC, false);
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileupdate
                        .getAbsolutePath());
                // Removing any earlier row for this path keeps repeated saves from leaving
                // duplicate entries before the new row is inserted.
                this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\""
                        + fileupdate.getAbsolutePath() + "\"", null);
                // The inserted row's URI is what the system stores as the default tone.
                Uri retUri = this.getContentResolver().insert(uri, content);

                RingtoneManager.setActualDefaultRingtoneUri(ChalisaActivity.this, RingtoneManager.TYPE_ALARM, retUri);
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }
    }

    /**
     * Same steps as saveAsAlarm, but the copy goes to Ring.mp3, the row is flagged as a ringtone
     * instead of an alarm, and it becomes the default phone ringtone.
     */
    public boolean saveAsRingtone() {
        if (mInterstitialAd.isLoaded()) {
            showInterstitial();
        }

        InputStream is = this.getBaseContext().getResources().openRawResource(R.raw.gayatrichalisa);
        try {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String rootPath = Environment.getExternalStorageDirectory() + "/Sounds/Media/";
            if (!new File(rootPath).exists()) {
                new File(rootPath).mkdirs();
            }
            try {
                FileOutputStream fos = new FileOutputStream(rootPath + "Ring.mp3");
                try {
                    fos.write(buffer);
                    fos.flush();
                } finally {
                    fos.close();
                }

                this.sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                + rootPath + "Ring.mp3")));
                File fileupdate = new File(rootPath, "Ring.mp3");
                ContentValues content = new ContentValues();
                content.put(MediaStore.MediaColumns.DATA, fileupdate.getAbsolutePath());
                content.put(MediaStore.MediaColumns.TITLE, "RingTone");
                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                content.put(MediaStore.MediaColumns.ARTIST, "Test");
                content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                content.put(MediaStore.Audio.Media.IS_ALARM, false);
                content.put(MediaStore.Audio.Media.IS_MUSIC, false);
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileupdate
                        .getAbsolutePath());
                this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\""
                        + fileupdate.getAbsolutePath() + "\"", null);
                Uri retUri = this.getContentResolver().insert(uri, content);

                RingtoneManager.setActualDefaultRingtoneUri(ChalisaActivity.this, RingtoneManager.TYPE_RINGTONE, retUri);
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }
    }


    /**
     * Finds the views and fills both spinners from string arrays; replayArray holds the same
     * labels as the repeat spinner, so spinner positions index it directly. Any exception is
     * printed, and fields it had not yet reached stay null.
     */
    private void getIds() {
        try {
            spinnerRepeat = findViewById(R.id.spinnerRepeat);
            spinnerMusic = findViewById(R.id.spiinerMusic);
            tvRepeatCount = findViewById(R.id.tvRepeatCount);
            ivConch = findViewById(R.id.ivConch);
            ivBell = findViewById(R.id.ivBell);
            ivPlay = findViewById(R.id.ivPlay);
            mSeekBar = findViewById(R.id.seekProgress);
            tvCurrentTime = findViewById(R.id.tvCurrentTime);
            tvTotalTime = findViewById(R.id.tvTotalTime);


            mSeekBar.setOnSeekBarChangeListener(this);


            replayArray = getResources().getStringArray(R.array.array_replay);


            spinnerRepeat.setAdapter(ArrayAdapter.createFromResource(this, R.array.array_replay, R.layout.spinner_item));
            spinnerMusic.setAdapter(ArrayAdapter.createFromResource(this, R.array.bg_music, R.layout.spinner_item));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the chant position into the current-time label and seek bar, then queues mRunnable to
     * call this again in 100 ms. Because progress is set in code, onProgressChanged sees fromUser
     * false and does not seek.
     */
    private void seekUpdation() {
        startTime = mediaPlayerOm.getCurrentPosition();
        tvCurrentTime.setText(milliSecondsToTimer(startTime));
        mSeekBar.setProgress(mediaPlayerOm.getCurrentPosition());

        seekHandler.postDelayed(mRunnable, 100);

    }

    /**
     * Formats milliseconds as h:m:ss, leaving out hours when zero and padding only seconds. For
     * 3,725,000 ms: hours is 1, the remainder of 125,000 gives minutes 2 and seconds 5, so the
     * result is "1:2:05"; 65,000 ms gives "1:05".
     */
    public String milliSecondsToTimer(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }


    /**
     * The seek bar's maximum is the chant duration, so progress values are milliseconds and can be
     * passed straight to seekTo.
     */
    private void settingMediaPlayer() {
        mediaPlayerOm = MediaPlayer.create(this, R.raw.gayatrichalisa);
        mediaPlayerBell = MediaPlayer.create(this, R.raw.bell);
        mediaPlayerConch = MediaPlayer.create(this, R.raw.conch);
        mediaPlayerOm.setLooping(false);
        mediaPlayerBell.setLooping(false);
        mediaPlayerConch.setLooping(false);
        mSeekBar.setMax(mediaPlayerOm.getDuration());


    }

    private void clickListenerSp() {
        spinnerRepeat.setOnItemSelectedListener(new repeatCount(replayArray));
        spinnerMusic.setOnItemSelectedListener(new repeatMusic());
        ivPlay.setOnClickListener(new playSound());
        ivBell.setOnClickListener(new bellSound());
        ivConch.setOnClickListener(new conchSound());
        // Completion drives the repeat cycle handled by completeSound.
        mediaPlayerOm.setOnCompletionListener(new completeSound());

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mediaPlayerOm.seekTo(progress);
        } else {
            if (mediaPlayerOm == null) {
                Toast.makeText(getApplicationContext(), "Media is not running", Toast.LENGTH_SHORT).show();
                mSeekBar.setProgress(0);

            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the polling loop first keeps it from reading players that are about to be
        // released.
        seekHandler.removeCallbacks(mRunnable);
        if (mediaPlayerOm != null) {
            mediaPlayerOm.release();
        }
        if (mediaPlayerBell != null) {
            mediaPlayerBell.release();
        }
        if (mediaPlayerConch != null) {
            mediaPlayerConch.release();
        }
        if (mediaPlayerBG != null) {
            // A background track that is still playing is stopped before it is released.
            if (mediaPlayerBG.isPlaying()) {
                mediaPlayerBG.stop();
            }
            mediaPlayerBG.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        seekHandler.removeCallbacks(mRunnable);
        // Releases the chant player as the screen is left, after stopping the loop that reads its
        // position.
        mediaPlayerOm.release();


    }

    /**
     * The View parameter matches the signature Android uses for click handlers declared in layout
     * XML; it opens the lyrics screen.
     */
    public void lyrics(View view) {
        Intent intent = new Intent(this, ChalisaActivityRead.class);
        startActivity(intent);

    }

    /**
     * Handles the repeat spinner, turning the chosen label into repeatTimes.
     */
    class repeatCount implements AdapterView.OnItemSelectedListener {
        final String[] valReplayArray;

        repeatCount(final String[] valReplayArray) {
            this.valReplayArray = valReplayArray;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

            // A new choice restarts the count from the first play.
            repeatCount = 1;
            // The last entry stands for an open-ended repeat
            if (position == valReplayArray.length - 1) {
                // With 100000 the completion listener keeps restarting the chant until that many
                // plays.
                repeatTimes = 100000;
            } else {
                // Strips "Times" and surrounding whitespace before parsing, so a label such as "11
                // Times" gives 11; a label without a number here would throw
                // NumberFormatException.
                repeatTimes = Integer.parseInt(valReplayArray[position].replace("Times", "").trim());

            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }


    /**
     * Toggles the chant: a tap while playing pauses it and any background track; otherwise it
     * starts or resumes, shows the current repeat number and total time, restarts the position
     * loop and starts the background track.
     */
    class playSound implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // An interstitial, if loaded, appears on every tap.
            if (mInterstitialAd.isLoaded()) {
                showInterstitial();
            }
            if (mediaPlayerOm != null && mediaPlayerOm.isPlaying()) {
                mediaPlayerOm.pause();
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.play));


                if (mediaPlayerBG != null) {
                    if (mediaPlayerBG.isPlaying()) {
                        mediaPlayerBG.pause();
                    }
                }
            } else {
                tvRepeatCount.setText(String.valueOf(repeatCount));
                mediaPlayerOm.start();
                startTime = mediaPlayerOm.getCurrentPosition();
                finalTime = mediaPlayerOm.getDuration();
                tvTotalTime.setText(milliSecondsToTimer(finalTime));
                tvCurrentTime.setText(milliSecondsToTimer(startTime));
                mSeekBar.setProgress(startTime);
                seekHandler.postDelayed(mRunnable, 100);
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.pause));


                if (mediaPlayerBG != null) {
                    mediaPlayerBG.start();
                }
            }

        }
    }


    /**
     * Each tap pauses the conch if it is sounding, otherwise starts it, resuming where it paused
     * or replaying after it ended.
     */
    class conchSound implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mediaPlayerConch != null && mediaPlayerConch.isPlaying()) {
                mediaPlayerConch.pause();
            } else {
                mediaPlayerConch.start();
            }
        }
    }

    /**
     * Position 0 means no background; positions 1 to 4 pick a track that loops until another
     * choice is made or the screen is destroyed. The previous player is released first, so only
     * one background player exists at a time.
     */
    class repeatMusic implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            if (mediaPlayerBG != null) {
                mediaPlayerBG.release();
                mediaPlayerBG = null;
            }
            if (position == 1) {
                mediaPlayerBG = MediaPlayer.create(getApplicationContext(), R.raw.raining);
                mediaPlayerBG.setLooping(true);
                mediaPlayerBG.start();
            } else if (position == 2) {
                mediaPlayerBG = MediaPlayer.create(getApplicationContext(), R.raw.sruthiii);
                mediaPlayerBG.setLooping(true);
                mediaPlayerBG.start();
            } else if (position == 3) {
                mediaPlayerBG = MediaPlayer.create(getApplicationContext(), R.raw.conch);
                mediaPlayerBG.setLooping(true);
                mediaPlayerBG.start();
            } else if (position == 4) {
                mediaPlayerBG = MediaPlayer.create(getApplicationContext(), R.raw.bell);
                mediaPlayerBG.setLooping(true);
                mediaPlayerBG.start();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Same toggle as conchSound, applied to the bell.
     */
    class bellSound implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mediaPlayerBell != null && mediaPlayerBell.isPlaying()) {
                mediaPlayerBell.pause();
            } else {
                mediaPlayerBell.start();
            }
        }
    }

    /**
     * Runs when the chant reaches its end. With repeatTimes 3, the first play shows 1; completions
     * one and two restart it and show 2 and 3; the third completion finds 3 >= 3, pauses the
     * background, resets the count to 1 with the label "0", and shows an interstitial if loaded.
     */
    class completeSound implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {

            if (repeatCount >= repeatTimes) {
                if (mediaPlayerOm != null && mediaPlayerOm.isPlaying()) {
                    mediaPlayerOm.pause();
                }
                if (mediaPlayerBG != null && mediaPlayerBG.isPlaying()) {
                    mediaPlayerBG.pause();
                }

                tvRepeatCount.setText("0");
                repeatCount = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.play));

            } else {
                if (mediaPlayerOm != null && !mediaPlayerOm.isPlaying()) {
                    // A completed player is not playing, so start replays it from the beginning.
                    mediaPlayerOm.start();
                }
                repeatCount++;
                tvRepeatCount.setText(String.valueOf(repeatCount));

            }

        }
    }
}
