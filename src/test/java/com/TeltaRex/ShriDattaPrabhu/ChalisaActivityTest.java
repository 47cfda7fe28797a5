/*
 * Drives the launcher activity through its spinners, play, bell and conch taps, seek bar and menu
 * items on Robolectric's paused main looper, moving the clock only through idleFor. Playback state
 * is read from the activity's private MediaPlayer fields by reflection. Every timing check rests
 * on the track lengths that StartApp.launch registers, with the chant at CHANT_MS (65 000 ms).
 */
package com.TeltaRex.ShriDattaPrabhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChalisaActivityTest {
    /**
     * Kept so that the last test can drive pause, stop and destroy itself; the cast below throws
     * if the launcher is another class.
     */
    private ActivityController<?> controller;
    private ChalisaActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = StartApp.launch();
        activity = (ChalisaActivity) controller.get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Fails with NoSuchFieldException if the field is renamed; an unset field comes back as null,
     * which the background-spinner test relies on.
     */
    private MediaPlayer player(String name) throws Exception {
        Field field = ChalisaActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    /**
     * idleFor(0) runs any work the selection posted to the main looper before the test reads
     * state, without moving the clock.
     */
    private void select(int spinnerId, int position) {
        Spinner spinner = view(spinnerId);
        spinner.setSelection(position);
        idleFor(0);
    }

    /**
     * Advances the main looper clock by ms and runs every task due by then; 0 runs only those
     * already due.
     */
    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tap(int id) {
        this.<View>view(id).performClick();
        idleFor(0);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Returns the resource id that the ImageView's drawable was made from, so the icon can be
     * compared with R.mipmap ids.
     */
    private int picture(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTitleUpArrowSlideshowAndFilledSpinners() {
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Shri Datta Prabhu", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(6, ((Spinner) view(R.id.spinnerRepeat)).getCount());
        assertEquals(5, ((Spinner) view(R.id.spiinerMusic)).getCount());
        // The seek bar's maximum is the chant's length in ms.
        assertEquals(StartApp.CHANT_MS, ((SeekBar) view(R.id.seekProgress)).getMax());
        ViewFlipper flipper = view(R.id.ViewFlipper1);
        assertTrue(flipper.isFlipping());
        // Four seconds of clock is enough for exactly one flip, so the displayed child moves from
        // 0 to 1.
        idleFor(4_000);
        assertEquals(1, flipper.getDisplayedChild());
    }

    @Test
    public void playShowsPassAndTimesThenPausePausesTheLoopToo() throws Exception {
        // Picking entry 1 first starts a background loop, so the pause check below covers both
        // players.
        select(R.id.spiinerMusic, 1);
        tap(R.id.ivPlay);
        assertEquals("1", text(R.id.tvRepeatCount));
        // 65 000 ms is 65 s, shown as minutes:seconds "1:05".
        assertEquals("1:05", text(R.id.tvTotalTime));
        assertEquals(R.mipmap.pause, picture(R.id.ivPlay));
        // After 2 100 ms the label shows whole seconds, "0:02", and the ticker has moved the bar
        // to at least 2 000.
        idleFor(2_100);
        assertEquals("0:02", text(R.id.tvCurrentTime));
        assertTrue(((SeekBar) view(R.id.seekProgress)).getProgress() >= 2_000);

        // The first tap pauses the chant and the loop together; tapping again resumes the loop as
        // well.
        tap(R.id.ivPlay);
        assertFalse(player("mediaPlayerOm").isPlaying());
        assertFalse(player("mediaPlayerBG").isPlaying());
        assertEquals(R.mipmap.play, picture(R.id.ivPlay));
        tap(R.id.ivPlay);
        assertTrue(player("mediaPlayerBG").isPlaying());
    }

    @Test
    public void repeatPlaysTheChosenPassesThenStops() throws Exception {
        // Entry 1 gives two passes. At 65 050 ms the count shows 2 and the chant still plays; by
        // 195 050 ms the second pass has ended, the count is 0 and the icon is back to play.
        select(R.id.spinnerRepeat, 1);
        tap(R.id.ivPlay);
        idleFor(StartApp.CHANT_MS + 50);
        assertEquals("2", text(R.id.tvRepeatCount));
        assertTrue(player("mediaPlayerOm").isPlaying());
        idleFor(2L * StartApp.CHANT_MS);
        assertEquals("0", text(R.id.tvRepeatCount));
        assertFalse(player("mediaPlayerOm").isPlaying());
        assertEquals(R.mipmap.play, picture(R.id.ivPlay));
    }

    @Test
    public void lastRepeatEntryIsOpenEnded() throws Exception {
        // The last entry (5) never stops. After 4 × 65 000 + 50 = 260 050 ms the fifth pass is
        // running and the count shows 5.
        select(R.id.spinnerRepeat, 5);
        tap(R.id.ivPlay);
        idleFor(4L * StartApp.CHANT_MS + 50);
        assertEquals("5", text(R.id.tvRepeatCount));
        assertTrue(player("mediaPlayerOm").isPlaying());
    }

    @Test
    public void backgroundSpinnerLoopsOneTrackAtATime() throws Exception {
        // Positions 1 to 4 map to these tracks in this order, and position 0 clears the field to
        // null.
        int[] tracks = {R.raw.raining, R.raw.sruthiii, R.raw.conch, R.raw.bell};
        MediaPlayer previous = null;
        for (int position = 1; position <= 4; position++) {
            select(R.id.spiinerMusic, position);
            MediaPlayer loop = player("mediaPlayerBG");
            assertEquals(tracks[position - 1], shadowOf(loop).getSourceResId());
            assertTrue(loop.isPlaying() && loop.isLooping());
            if (previous != null) {
                // Each switch must release the previous loop, leaving its player in END, rather
                // than leave two loops playing.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
            }
            previous = loop;
        }
        select(R.id.spiinerMusic, 0);
        assertNull(player("mediaPlayerBG"));
    }

    @Test
    public void bellAndConchTapsPlayAndPause() throws Exception {
        // Bell (1 000 ms) and conch (1 200 ms) toggle independently; no clock passes between taps,
        // so neither has ended by the time of the checks.
        tap(R.id.ivBell);
        tap(R.id.ivConch);
        assertTrue(player("mediaPlayerBell").isPlaying());
        assertTrue(player("mediaPlayerConch").isPlaying());
        tap(R.id.ivBell);
        tap(R.id.ivConch);
        assertFalse(player("mediaPlayerBell").isPlaying());
        assertFalse(player("mediaPlayerConch").isPlaying());
    }

    @Test
    public void draggingTheSeekBarMovesPlayback() throws Exception {
        SeekBar bar = view(R.id.seekProgress);
        // Calls the listener directly with fromUser true, as a drag would. The position must be
        // exactly 30 000 before any clock passes, and 100 ms later the ticker has refreshed the
        // label to "0:30".
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30_000, true);
        idleFor(0);
        assertEquals(30_000, player("mediaPlayerOm").getCurrentPosition());
        idleFor(100);
        assertEquals("0:30", text(R.id.tvCurrentTime));
    }

    @Test
    public void setAsAlarmAndRingtoneSaveTheChantAndMakeItTheDefault() {
        shadowOf(activity).clickMenuItem(R.id.set_alarm);
        File media = new File(Environment.getExternalStorageDirectory(), "Sounds/Media");
        assertTrue(new File(media, "Alarm.mp3").length() > 0);
        assertEquals("Alarm Set", ShadowToast.getTextOfLatestToast());
        assertTrue(Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT).startsWith("content://media/"));

        shadowOf(activity).clickMenuItem(R.id.set_ringtone);
        assertTrue(new File(media, "Ring.mp3").length() > 0);
        assertEquals("Ringtone Set", ShadowToast.getTextOfLatestToast());
        assertTrue(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE).startsWith("content://media/"));
    }

    @Test
    public void setAsAlarmAndRingtoneSayWhenTheFileCannotBeWritten() {
        File media = new File(Environment.getExternalStorageDirectory(), "Sounds/Media");
        // Directories made at the target file paths keep the files from being opened for writing,
        // which drives the failure toasts, whose text is matched exactly, trailing space included.
        assertTrue(new File(media, "Alarm.mp3").mkdirs() && new File(media, "Ring.mp3").mkdirs());
        shadowOf(activity).clickMenuItem(R.id.set_alarm);
        assertEquals("Unable to set as Alarm Tone ", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.set_ringtone);
        assertEquals("Unable to set as Ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsAlarmWithoutTheGrantAsksForIt() {
        // With the write-settings op errored, the menu item shows a toast and opens the app's page
        // in the manage-write-settings screen, and no file is written.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        shadowOf(activity).clickMenuItem(R.id.set_alarm);
        assertEquals("Allow modify system settings ==> ON ", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), settings.getData());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Sounds/Media/Alarm.mp3").exists());
    }

    @Test
    public void shareRateAndMoreAppsOpenTheirPages() {
        shadowOf(activity).clickMenuItem(R.id.shareapp);
        // Sharing starts a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Shri Datta Prabhu") && body.endsWith("details?id=com.TeltaRex.ShriDattaPrabhu"));

        shadowOf(activity).clickMenuItem(R.id.rateus);
        assertEquals("market://details?id=com.TeltaRex.ShriDattaPrabhu",
                shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.moreapps);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("store/apps/developer"));
    }

    @Test
    public void rateFallsBackToTheWebPageWhenNoStoreAppTakesIt() {
        String web = "https://play.google.com/store/apps/details?id=com.TeltaRex.ShriDattaPrabhu";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rateus);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void upLeavesAndStopsTickerAndPlayers() throws Exception {
        select(R.id.spiinerMusic, 1);
        tap(R.id.ivPlay);
        MediaPlayer chant = player("mediaPlayerOm");
        MediaPlayer loop = player("mediaPlayerBG");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(chant).getState());
        Field ticker = ChalisaActivity.class.getDeclaredField("seekHandler");
        ticker.setAccessible(true);
        assertFalse(((Handler) ticker.get(activity)).hasCallbacks(activity.mRunnable));
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loop).getState());
    }
}
