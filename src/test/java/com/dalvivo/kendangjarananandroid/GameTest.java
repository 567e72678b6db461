package com.dalvivo.kendangjarananandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.After;
import org.junit.Test;

/**
 * The game's jobs, played through MyGamaMain as a user would, on the headless backend.
 */
public class GameTest {
    private final GameHarness h = new GameHarness();

    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void startShowsLoadingScreenThenDrums() {
        h.start();
        h.waitFor(() -> h.game.getScreen() != null, 5);
        assertTrue(h.game.getScreen() instanceof LoadingScreen);
        h.waitFor(() -> h.game.getScreen() instanceof MainScreen, 10);
        assertEquals(1f, MyGamaMain.getManager().getProgress(), 0f);
        assertTrue(com.badlogic.gdx.Gdx.files.local("files/game_data.json").exists());
    }

    @Test
    public void tappingAPadPlaysItsSound() {
        h.startOnDrums();
        // snare: x 535, y 10, 128 * 0.85 wide
        h.tap(535 + 54, 10 + 54);
        assertEquals("[snare_0@1.0]", h.plays.toString());
    }

    @Test
    public void keysPlayPadsAndClosedHiHatCutsOpenHiHat() {
        h.startOnDrums();
        h.press(Input.Keys.K);
        h.press(Input.Keys.M);
        h.press(Input.Keys.C);
        assertEquals("[snare_0@1.0, bass_drum_0@1.0, close_hh_0@1.0]", h.plays.toString());
        assertTrue(h.stops.contains("open_hh_0"));
    }
}
