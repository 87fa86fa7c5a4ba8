/*
 * Drives the launcher and the home screen under Robolectric, checking what each one starts, plays
 * and releases. Started intents are read back from the activity's shadow rather than launched. To
 * reach the next screen, a test passes that intent to a new controller itself.
 */
package com.lorrelor.animefunnysounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void soundsLastAMoment() {
        // Each source reports a 100 ms length and no preparation delay, so a player counts as
        // playing right after a press.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void launcherOpensTheHomeScreenWithItsTwelveButtons() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // getNextStartedActivity pops the latest intent, so a later call with nothing new started
        // gives null.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(splash.isFinishing());
        // The home screen is built from the very intent the launcher sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        int[] buttons = {R.id.bNico, R.id.bPandoru, R.id.bTuturu, R.id.bRandom, R.id.bKanna, R.id.bYuno,
                R.id.bOmae, R.id.bMegumi, R.id.bZeroTwo, R.id.bToradora, R.id.bOkabe, R.id.bAnime};
        for (int id : buttons) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertTrue(main.findViewById(R.id.adView).isShown());
    }

    @Test
    public void randomPlaysASoundInPlaceAndOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The player made at setup is kept so its state can be checked after the press replaces
        // it.
        MediaPlayer idle = main.mp;
        main.findViewById(R.id.bRandom).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.mp.isPlaying());
        // END is the state a released player reaches, so the press let go of the old player rather
        // than reusing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());
        // A press while a sound plays replaces it.
        main.findViewById(R.id.bRandom).performClick();
        assertTrue(main.mp.isPlaying());
    }

    @Test
    public void secondBackPressExitsThroughTheLauncher() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onBackPressed();
        assertEquals("Click again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Leaving the screen forgets the first press.
        controller.pause().resume();
        main.onBackPressed();
        // Null here shows that the press after resuming counted as a first press again. Only the
        // press on the next line exits.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(Splash.class.getName(), exit.getComponent().getClassName());
        // Comparing the whole flag word means CLEAR_TOP is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags());
        assertTrue(exit.getBooleanExtra("EXIT", false));
        // Handing the exit intent to a fresh launcher exercises the other branch of Splash, which
        // finishes and opens nothing.
        Splash splash = Robolectric.buildActivity(Splash.class, exit).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void playerIsReleasedOnPauseAndMadeAnewOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        MediaPlayer before = main.mp;
        controller.pause();
        // Pausing nulls the field as well as releasing the player.
        assertNull(main.mp);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        controller.resume();
        main.findViewById(R.id.bRandom).performClick();
        assertTrue(main.mp.isPlaying());
    }
}
