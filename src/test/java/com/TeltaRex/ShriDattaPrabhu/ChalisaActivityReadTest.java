/*
 * Launches the app through StartApp, finds the view whose text contains "Lyrics" and taps it, then
 * checks that the started intent names ChalisaActivityRead. The lyrics activity is then built from
 * that same intent, and its text size is checked as it zooms in and back out.
 */
package com.TeltaRex.ShriDattaPrabhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChalisaActivityReadTest {
    @Test
    public void lyricsButtonOpensTheTextAndZoomStepsBy1SpThenResetsTo16() throws Exception {
        Activity player = StartApp.launch().get();
        ArrayList<View> found = new ArrayList<>();
        player.getWindow().getDecorView().findViewsWithText(found, "Lyrics", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains the word, ignoring case, so index 0 is the
        // first such view; an empty list throws here.
        found.get(0).performClick();
        Intent opened = shadowOf(player).getNextStartedActivity();
        assertEquals(ChalisaActivityRead.class.getName(), opened.getComponent().getClassName());

        Activity lyrics = Robolectric.buildActivity(ChalisaActivityRead.class, opened).setup().get();
        TextView text = lyrics.findViewById(R.id.chalisaa);
        assertTrue(text.getText().length() > 0);
        // getTextSize is in pixels, so dividing by scaledDensity turns it back into sp.
        float sp = lyrics.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(16f, text.getTextSize() / sp, 0.01f);
        lyrics.findViewById(R.id.btnZoom_In).performClick();
        lyrics.findViewById(R.id.btnZoom_In).performClick();
        assertEquals(18f, text.getTextSize() / sp, 0.01f);
        // Two zoom-ins take the size from 16 to 18, and one zoom-out must give 16 rather than 17,
        // so zoom-out returns to the base size instead of stepping down.
        lyrics.findViewById(R.id.btnZoom_Out).performClick();
        assertEquals(16f, text.getTextSize() / sp, 0.01f);
    }
}
