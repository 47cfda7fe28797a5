package com.TeltaRex.ShriDattaPrabhu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start. Robolectric is its host here: this opens the launcher activity as the launcher
 * would, draws its window into target/start.png and prints the file's path.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Length in ms that Robolectric's MediaPlayer gives the chant, which it cannot decode. */
    static final int CHANT_MS = 65_000;

    /**
     * The host's part: Robolectric's MediaPlayer decodes nothing, so each raw track is given a
     * length. The rain and sruthi loops outlast any clock advance in a test, since Robolectric
     * doubles its pending events on each loop.
     */
    static void giveTracksLengths() {
        int[][] lengths = {{R.raw.gayatrichalisa, CHANT_MS}, {R.raw.bell, 1_000}, {R.raw.conch, 1_200},
                {R.raw.raining, 3_600_000}, {R.raw.sruthiii, 3_600_000}};
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        for (int[] track : lengths) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + packageName + "/" + track[0]),
                    new ShadowMediaPlayer.MediaInfo(track[1], 0));
        }
    }

    /** Opens the activity that the manifest names as the launcher, the way the app is joined. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        giveTracksLengths();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void start() throws Exception {
        View window = launch().get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
