/*
 * Checks the siren screen reached from settings row 4. On start it plays one emergency ringback
 * tone, and a view filling the screen switches between two colors every 500 ms. The helpers
 * advance time with Host.idleFor and then read the view's ColorDrawable color, so every check
 * needs the background to be a ColorDrawable. Taps stop and restart both the flashing and the
 * tone, and pausing the activity stops the flashing.
 */
package com.bralarex.kagami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.ToneGenerator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

/** The police siren screen, opened from Settings. */
@RunWith(RobolectricTestRunner.class)
public class SirenTest {
    private static int color(View light) {
        return ((ColorDrawable) light.getBackground()).getColor();
    }

    private static int colorAfter(View light, long millis) {
        Host.idleFor(millis);
        return color(light);
    }

    @Test
    public void theLightAlternatesWhileTheTonePlaysUntilTappedOrLeft() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf((ListView) settings.findViewById(R.id.listView)).performItemClick(4);
        ActivityController<com.funxl.policesiren.MainActivity> siren =
                Robolectric.buildActivity(com.funxl.policesiren.MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        // The light is the first child of the content frame, which is the view the siren screen
        // sets as its content.
        View light = ((ViewGroup) siren.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, ShadowToneGenerator.getPlayedTones().get(0).type());

        // Reading at 0, 500 and 1000 ms gives colors A, B, A, which shows that each color lasts
        // 500 ms.
        int first = colorAfter(light, 0);
        int second = colorAfter(light, 500);
        assertNotEquals(first, second);
        assertEquals(first, colorAfter(light, 500));

        // The first tap stops the flashing, so the color holds over the next two 500 ms steps.
        light.performClick();
        int stopped = color(light);
        assertEquals(stopped, colorAfter(light, 500));
        assertEquals(stopped, colorAfter(light, 500));

        // The second tap plays the tone again, for two recorded tones in all, and restarts the
        // flashing. A change is already visible after 250 ms.
        light.performClick();
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        assertNotEquals(stopped, colorAfter(light, 250));

        // After pause the color holds for a full second, so pausing stops the color timer.
        siren.pause();
        int paused = color(light);
        assertEquals(paused, colorAfter(light, 1000));
    }
}
