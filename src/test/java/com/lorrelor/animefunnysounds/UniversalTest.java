/*
 * Opens each character's board the way the home screen does and checks its four sections:
 * pictures, sounds, the per-character count, and the two locked sections that open by points or by
 * a rewarded video. Helpers find a section by its section_number argument, read its picture's
 * resource id and its counter text, and press its views. They also advance the main looper's clock
 * so that sounds end and the delayed video callbacks run. Counts and unlocks are read back through
 * default shared preferences or a newly opened board, which shows they outlive the board that made
 * them.
 */
package com.lorrelor.animefunnysounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UniversalTest {

    @Before
    public void soundsLastAMoment() {
        // Sounds last 100 ms, so wait(200) always lets one end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Presses a character's button on a new home screen and opens the board that it starts. */
    private static ActivityController<Universal> board(int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // The intent the click started, extras included, becomes the board's intent, so the board
        // sees exactly what the button sent.
        return Robolectric.buildActivity(Universal.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static Universal.PlaceholderFragment section(ActivityController<Universal> board, int number) {
        for (Fragment fragment : board.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("section_number") == number) {
                return (Universal.PlaceholderFragment) fragment;
            }
        }
        throw new AssertionError("no section " + number);
    }

    private static int picture(Fragment section) {
        ImageView image = section.getView().findViewById(R.id.ivNiconii);
        // Robolectric records which drawable resource built the image, so pictures are told apart
        // by resource id rather than by pixels.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static String text(Fragment section) {
        return ((TextView) section.getView().findViewById(R.id.tvContador)).getText().toString();
    }

    private static void press(Fragment section, int view) {
        section.getView().findViewById(view).performClick();
    }

    private static void wait(int millis) {
        // idleFor moves the paused main looper's clock forward and runs everything posted within
        // that span, such as the end of a sound or the rewarded video's load and reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int points(String character) {
        // The key joins "contador" with the name as given, for example "contadorkanna". A key that
        // was never set reads 0.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("contador" + character, 0);
    }

    @Test
    public void characterButtonOpensItsBoardTitledByItsFrasesOrTheDefaults() {
        ActivityController<Universal> board = board(R.id.bKanna);
        Intent extras = board.getIntent();
        assertEquals("Kanna", extras.getStringExtra("character"));
        // The ad unit id is checked only for being passed through unchanged.
        assertEquals("ca-app-pub-0000000000000000/0000000003", extras.getStringExtra("anuncio"));
        TabLayout tabs = board.get().findViewById(R.id.tabs);
        String[] titles = {"kanna", "Kanna disaproved", "kanna REMIX", "kanna WTF"};
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(titles[tab], tabs.getTabAt(tab).getText());
        }
        assertTrue(board.get().findViewById(R.id.adView).isShown());

        // An empty frase counts as absent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Universal.class)
                .putExtra("character", "Zero Two").putExtra("frase1", "").putExtra("frase3", "small");
        tabs = Robolectric.buildActivity(Universal.class, intent).setup().get().findViewById(R.id.tabs);
        // Tab 0 shows the default title, while tab 2 takes the nonempty frase3.
        assertEquals("zerotwo", tabs.getTabAt(0).getText());
        assertEquals("small", tabs.getTabAt(2).getText());
    }

    @Test
    public void everyCharactersBoardFindsItsPicturesSoundsAndAnimations() {
        int[] buttons = {R.id.bNico, R.id.bPandoru, R.id.bTuturu, R.id.bKanna, R.id.bYuno, R.id.bOmae,
                R.id.bMegumi, R.id.bZeroTwo, R.id.bToradora, R.id.bOkabe, R.id.bAnime};
        // The random button is left out, since it plays in place and opens no board.
        for (int button : buttons) {
            board(button);
            // The ids are static fields that each new board overwrites, so they are read before
            // the next button's board replaces them.
            int[] found = {Universal.normal, Universal.normal2, Universal.all, Universal.all2, Universal.remix,
                    Universal.remix2, Universal.remixlock, Universal.wtf, Universal.wtf2, Universal.wtflock,
                    Universal.sNormal, Universal.sAll, Universal.sRemix, Universal.sWtf,
                    Universal.aNormal, Universal.aAll, Universal.aRemix, Universal.aWtf};
            for (int id : found) {
                // A zero id counts as not found. The character name becomes the failure message,
                // which names the board that failed.
                assertNotEquals(Universal.character, 0, id);
            }
        }
    }

    @Test
    public void pressPlaysSwapsPicturesAndCountsPerCharacter() {
        ActivityController<Universal> board = board(R.id.bKanna);
        Universal.PlaceholderFragment normal = section(board, 1);
        assertEquals(R.drawable.kannanormal, picture(normal));
        // The first press plays, swaps to the second picture and adds one, giving a count of 1.
        press(normal, R.id.ivNiconii);
        assertTrue(normal.mp.isPlaying());
        assertEquals(R.drawable.kannanormal2, picture(normal));
        assertEquals("Kanna count: 1", text(normal));
        // A press while the sound plays adds nothing.
        press(normal, R.id.ivNiconii);
        assertEquals("Kanna count: 1", text(normal));
        assertEquals(R.drawable.kannanormal2, picture(normal));
        // 200 ms outlasts the 100 ms sound, so the player has stopped before the next press.
        wait(200);
        // This press after the sound ends counts too: the count goes from 1 to 2, and section 2's
        // press below makes 3.
        press(normal, R.id.ivNiconii);
        assertEquals(R.drawable.kannanormal, picture(normal));

        // Section 2 swaps its own pictures and adds to the same count.
        Universal.PlaceholderFragment all = section(board, 2);
        press(all, R.id.ivNiconii);
        assertEquals(R.drawable.kannaall2, picture(all));
        assertEquals("Kanna count: 3", text(all));

        // A new board reads the stored count, so Kanna's 3 outlives the board that made it, while
        // Nico keeps its own 0.
        assertEquals("Kanna count: 3", text(section(board(R.id.bKanna), 1)));
        assertEquals("Nico count: 0", text(section(board(R.id.bNico), 1)));
    }

    @Test
    public void remixOpensAtTwentyPointsMadeInOtherSections() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("contadorkanna", 19).commit();
        ActivityController<Universal> board = board(R.id.bKanna);
        Universal.PlaceholderFragment remix = section(board, 3);
        assertEquals(R.drawable.kannaremixlock, picture(remix));
        assertEquals("Get 20 Kanna points and press the image for unlock", text(remix));
        press(remix, R.id.ivNiconii);
        assertFalse(remix.mp.isPlaying());
        // A locked press neither plays nor counts, so 19 stays 19.
        assertEquals(19, points("kanna"));

        // One press in section 1 brings Kanna to 20 points.
        press(section(board, 1), R.id.ivNiconii);
        wait(200);
        press(remix, R.id.ivNiconii);
        assertTrue(remix.mp.isPlaying());
        assertEquals(R.drawable.kannaremix2, picture(remix));
        // The unlocking press plays and counts as well, so 20 becomes 21.
        assertEquals(21, points("kanna"));
    }

    @Test
    public void wtfOpensAfterTheVideoForThatCharacterOnly() {
        ActivityController<Universal> board = board(R.id.bKanna);
        Universal.PlaceholderFragment wtf = section(board, 4);
        Button unlock = wtf.getView().findViewById(R.id.bReward);
        assertEquals(R.drawable.kannawtflock, picture(wtf));
        assertEquals(board.get().getString(R.string.locked), text(wtf));
        assertTrue(unlock.isShown());
        assertEquals("Unlock this Kanna", unlock.getText());
        press(wtf, R.id.ivNiconii);
        // A locked press adds nothing, leaving the count at its starting 0.
        assertEquals(0, points("kanna"));

        wait(1000); // the video that section 1 asked for has loaded
        // The click shows the loaded video, which marks it as not loaded. Its reward arrives once
        // the next wait passes the 1000 ms video length.
        unlock.performClick();
        wait(1000); // and has been watched
        assertEquals(R.drawable.kannawtf, picture(wtf));
        assertEquals(View.INVISIBLE, unlock.getVisibility());
        press(wtf, R.id.ivNiconii);
        assertTrue(wtf.mp.isPlaying());
        assertEquals(R.drawable.kannawtf2, picture(wtf));
        assertEquals(1, points("kanna"));

        // That video is watched, and the one asked for by the next board has not loaded yet.
        ActivityController<Universal> nicoBoard = board(R.id.bNico);
        Universal.PlaceholderFragment nico = section(nicoBoard, 4);
        press(nico, R.id.bReward);
        // Pressing unlock while the video is not loaded only warns, and the section stays locked.
        assertEquals("The reward video is not loaded test later", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.nicowtflock, picture(nico));

        // A video over the board stops and so finishes it; the unlock is kept all the same.
        wait(1000);
        press(nico, R.id.bReward);
        // The board is torn down while the reward is still pending, and the posted callbacks run
        // anyway on the next wait.
        nicoBoard.pause().stop().destroy();
        wait(1000);
        // A new Nico board shows the unlocked picture, so the unlock was stored rather than held
        // by the destroyed board.
        assertEquals(R.drawable.nicowtf, picture(section(board(R.id.bNico), 4)));

        wtf = section(board(R.id.bKanna), 4);
        assertEquals(R.drawable.kannawtf, picture(wtf));
        // Both INVISIBLE and GONE make isShown false, so this check accepts either.
        assertFalse(wtf.getView().findViewById(R.id.bReward).isShown());
    }

    @Test
    public void tabsAndPagesStayInStep() {
        Universal board = board(R.id.bYuno).get();
        TabLayout tabs = board.findViewById(R.id.tabs);
        ViewPager pages = board.findViewById(R.id.container);
        tabs.getTabAt(2).select();
        assertEquals(2, pages.getCurrentItem());
        // Checked both ways: a tab picks the page, and a page picks the tab.
        pages.setCurrentItem(3);
        assertEquals(3, tabs.getSelectedTabPosition());
    }

    @Test
    public void backOrStopFinishesTheBoardAndReleasesItsPlayers() {
        Universal board = board(R.id.bOkabe).get();
        board.onBackPressed();
        assertTrue(board.isFinishing());

        ActivityController<Universal> stopped = board(R.id.bOkabe);
        // Stopping, not only pausing, makes the board finish itself.
        stopped.pause().stop();
        assertTrue(stopped.get().isFinishing());
        for (int number = 1; number <= 4; number++) {
            // Each section's player field is cleared once the board stops.
            assertNull(section(stopped, number).mp);
        }
    }

    @Test
    public void playersSurvivePauseAndResume() {
        ActivityController<Universal> board = board(R.id.bMegumi);
        // After a pause and a resume, the first section still plays, and its count goes from 0 to
        // 1.
        board.pause().resume();
        Universal.PlaceholderFragment normal = section(board, 1);
        press(normal, R.id.ivNiconii);
        assertTrue(normal.mp.isPlaying());
        assertEquals("Megumin count: 1", text(normal));
    }
}
