package com.lorrelor.animefunnysounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void soundsLastAMoment() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void launcherOpensTheHomeScreenWithItsTwelveButtons() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        int[] buttons = {R.id.bNico, R.id.bPandoru, R.id.bTuturu, R.id.bRandom, R.id.bKanna, R.id.bYuno,
                R.id.bOmae, R.id.bMegumi, R.id.bZeroTwo, R.id.bToradora, R.id.bOkabe, R.id.bAnime};
        for (int id : buttons) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertTrue(main.findViewById(R.id.adView).isShown());
    }
}
