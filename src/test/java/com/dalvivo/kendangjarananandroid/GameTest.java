/*
 * Plays MyGamaMain end to end through GameHarness. Every test but the first starts a fresh game on
 * the drum screen, then taps pads and buttons at world points or at actor centres read by
 * reflection. The checks cover the recorded sounds, the saved layout JSON, recordings under
 * recorder/, screen changes and toasts. Pads are tapped at x + 54, y + 54, about the middle of a
 * pad 128 x 0.85 wide at its saved spot. Song lists and platform calls go through a BypassCommand
 * and a RequestsRecorder set on the loop thread, and the @After hook stops the loop so tests do
 * not share it.
 */
package com.dalvivo.kendangjarananandroid;

import static com.dalvivo.kendangjarananandroid.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.dalvivo.kendangjarananandroid.newclass.BypassCommand;
import com.dalvivo.kendangjarananandroid.newclass.DropDown;
import com.dalvivo.kendangjarananandroid.newclass.IActivityRequestHandler;
import com.dalvivo.kendangjarananandroid.newclass.LoadingScreen;
import com.dalvivo.kendangjarananandroid.newclass.SmartText;
import com.dalvivo.kendangjarananandroid.newclass.SoundList;
import com.dalvivo.kendangjarananandroid.newclass.Trackbar;
import com.dalvivo.kendangjarananandroid.record.PlayRecord;
import com.dalvivo.kendangjarananandroid.tabbed.MainTab;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The game, played through MyGamaMain as a user would, on the headless backend.
 */
public class GameTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own harness and game.
     */
    private final GameHarness h = new GameHarness();

    @After
    public void stop() {
        h.stop();
    }

    private MainScreen drums() {
        return h.game.mainScreen;
    }

    private static JsonValue saved(String pad) {
        // Parses the whole file on each call, so it reflects the last write; get(pad) gives null
        // for a pad that is absent.
        return new JsonReader().parse(new FileHandle(GameHarness.layoutFile())).get(pad);
    }

    private String lastPlay() {
        // The newest entry of plays; it throws if nothing has played.
        return h.plays.get(h.plays.size() - 1);
    }

    @Test
    public void startShowsLoadingScreenThenDrums() {
        h.start();
        // Posted calls run after create, so this sees the first screen the game set.
        assertTrue(h.onGameThread(() -> h.game.getScreen()) instanceof com.dalvivo.kendangjarananandroid.LoadingScreen);
        h.waitFor(() -> h.game.getScreen() instanceof MainScreen, 10);
        // Progress 1 means every asset queued on the manager has loaded.
        assertEquals(1f, MyGamaMain.getManager().getProgress(), 0f);
        // first run: the layout came from the backup
        assertEquals(saved("snare").toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.minimal),
                new JsonReader().parse(new FileHandle("files/game_data_backup.json")).get("snare").toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.minimal));
    }

    @Test
    public void firstStartOnAndroidTakesTheLayoutFromTheBundledBackup() {
        h.android = true;
        h.startOnDrums();
        // In Android mode the first layout is written under assets/files.
        assertEquals(new JsonReader().parse(new FileHandle("files/game_data_backup.json")).get("snare").toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.minimal),
                new JsonReader().parse(new FileHandle("assets/files/game_data.json")).get("snare").toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.minimal));
    }

    @Test
    public void tappingAPadPlaysItsSoundAndTheTopmostPadWins() {
        h.startOnDrums();
        // snare: x 535, y 10, 128 * 0.85 wide
        h.tap(535 + 54, 10 + 54);
        assertEquals("[snare_0@1.0]", h.plays.toString());
        // the title bar covers no pad
        h.tap(400, 450);
        assertEquals(1, h.plays.size());

        // move the snare over the bass drum (z-index 0): the snare (z-index 2) is on top
        h.onGameThread(() -> {
            ArrayList<com.dalvivo.kendangjarananandroid.newclass.Drum> pads = field(drums(), "drum_array");
            // Moved on the loop thread, as drum_array belongs to the running screen; the new spot
            // overlaps the bass drum at x 275.
            pads.get(2).setPosition(275, 10);
            return null;
        });
        h.tap(275 + 54, 10 + 54);
        assertEquals("snare_0@1.0", lastPlay());
    }

    @Test
    public void keysPlayPadsAndClosedHiHatCutsOpenHiHat() {
        h.startOnDrums();
        // Each press lasts one frame; K, M, E and C must give snare, bass drum, ride and closed
        // hi-hat, in that order.
        h.press(Input.Keys.K);
        h.press(Input.Keys.M);
        h.press(Input.Keys.E);
        h.press(Input.Keys.C);
        assertEquals("[snare_0@1.0, bass_drum_0@1.0, ride_0@1.0, close_hh_0@1.0]", h.plays.toString());
        assertTrue(h.stops.contains("open_hh_0"));
    }

    @Test
    public void preferencesChangeAndKeepBothVolumesThenExitSaves() {
        h.startOnDrums();
        MainScreen screen = drums();
        // The same button shows option_group and, tapped again below, hides it.
        h.tap(field(screen, "btn_option"), 800);
        assertTrue(GameHarness.<Group>field(screen, "option_group").isVisible());

        // The drum volume is dragged to the middle of its track and the songs volume to its start.
        drag(field(screen, "tb_drums_volume"), 0.5f);
        drag(field(screen, "tb_songs_volume"), 0f);
        // closing the panel writes both
        h.tap(field(screen, "btn_option"), 800);
        assertFalse(GameHarness.<Group>field(screen, "option_group").isVisible());
        // The parent of the snare entry is the root object, where both volumes are kept.
        JsonValue layout = saved("snare").parent;
        assertEquals(50, layout.getInt("masterVolume"));
        assertEquals(0, layout.getInt("songsVolume"));

        // pad volume = master x pad volume / 100
        h.tap(535 + 54, 10 + 54);
        // Worked: master 50 and a snare volume of 100 give 50 x 100 / 100 = 50, played as 0.5.
        assertEquals("snare_0@0.5", lastPlay());

        // a bar given a new size keeps its value
        Trackbar bar = field(screen, "tb_drums_volume");
        assertEquals(50, (int) h.onGameThread(() -> {
            // Resized on the loop thread; the value read back must still be 50.
            bar.trackSetSize(400, 10);
            return bar.getValue();
        }));

        // The panel is reopened so the exit button can be reached; the layout is deleted so the
        // check below proves exit wrote it again.
        h.tap(field(screen, "btn_option"), 800);
        h.layoutFile().delete();
        Actor exit = field(screen, "btn_exit");
        // Pointer 0 is pressed and left down, since exit ends the loop and frames() would then
        // wait in vain for renders.
        h.onGameThread(() -> h.input.touch(0, exit.getX() + 10, exit.getY() + 10));
        h.waitFor(() -> !h.running(), 5);
        assertEquals(50, saved("snare").parent.getInt("masterVolume"));
    }

    private void drag(Trackbar bar, float to) {
        Actor knob = bar.scrollbar;
        // Worked: on a 300-wide bar with a 20-wide knob, to 0.5 moves to bar x + 10 + 0.5 x 280,
        // i.e. x + 150.
        float y = knob.getY() + knob.getHeight() / 2;
        h.down(knob.getX() + knob.getWidth() / 2, y);
        // A second down moves pointer 0 without lifting it, which drags the knob.
        h.down(bar.getX() + knob.getWidth() / 2 + to * (bar.getWidth() - knob.getWidth()), y);
        h.up();
    }

    private OptionScreen openEditor() {
        MainScreen screen = drums();
        // The editor button sits in the option panel, so the panel opens first; the editor's world
        // is 1000 wide, hence the 1000 in its taps.
        h.tap(field(screen, "btn_option"), 800);
        h.tap(field(screen, "btn_edit_drums"), 800);
        h.waitFor(() -> h.game.getScreen() instanceof OptionScreen, 5);
        h.frames(3);
        return (OptionScreen) h.game.getScreen();
    }

    private void backOnDrums() {
        h.waitFor(() -> h.game.getScreen() instanceof MainScreen, 5);
        h.frames(3);
    }

    private void tapSoundButton(OptionScreen editor, int index) {
        Group button = editor.btn_selectSound_Array[index];
        Actor area = new Actor();
        // The tap lands at the centre of a 48x48 area from the button's position, scaled from the
        // 1000-wide world.
        area.setBounds(button.getX(), button.getY(), 48, 48);
        h.tap(area, 1000);
    }

    @Test
    public void editorMovesReordersRevoicesAndSaves() {
        h.startOnDrums();
        OptionScreen editor = openEditor();
        h.tap(editor.snare, 1000);
        assertEquals(editor.snare, editor.drumSetting);
        assertTrue(editor.img_select.isVisible());

        // Sound button 1 previews the snare's second sound, snare_1.
        tapSoundButton(editor, 1);
        assertEquals("snare_1@1.0", lastPlay());
        // Moving to the top puts the snare last in drum_array.
        h.tap(editor.btn_moveToTop, 1000);
        assertEquals(editor.snare, editor.drum_array.get(editor.drum_array.size() - 1));

        // move: the translate tool, then a drag on the board
        h.tap(editor.btn_translate, 1000);
        float x = editor.snare.getX();
        // A 40-unit drag to the right on the board, with the translate tool on, moves the selected
        // pad right.
        h.down(300, 250);
        h.down(340, 250);
        h.up();
        assertTrue(editor.snare.getX() > x);

        h.tap(editor.btn_save, 1000);
        backOnDrums();
        assertEquals("1", saved("snare").getString("soundid"));
        assertEquals(17, saved("snare").getInt("z-index"));
        // The saved x must no longer be within 1 of the start position 535.
        assertNotEquals(535f, saved("snare").getFloat("x"), 1f);

        // the bass drum gets the square outline
        editor = openEditor();
        h.tap(editor.bass_drum, 1000);
        assertTrue(editor.img_selectRect.isVisible());
        assertFalse(editor.img_select.isVisible());
    }

    @Test
    public void editorRemovesAPadResetsAndExitsWithoutSaving() {
        h.startOnDrums();
        OptionScreen editor = openEditor();
        h.tap(editor.crash1, 1000);
        h.tap(editor.btn_remove, 1000);
        // A removed pad goes into invisible_drum, and after saving it is stored with visible
        // false.
        assertTrue(editor.invisible_drum.contains(editor.crash1));
        h.tap(editor.btn_save, 1000);
        backOnDrums();
        assertFalse(saved("crash1").getBoolean("visible"));
        // a hidden pad does not play
        h.plays.clear();
        // The centre of crash1's saved spot (15, 270); with the pad hidden nothing may play.
        h.tap(15 + 54, 270 + 54);
        assertTrue(h.plays.isEmpty());

        editor = openEditor();
        // Reset goes back to the drums and makes crash1 visible again in the saved layout.
        h.tap(editor.btn_reset, 1000);
        backOnDrums();
        assertTrue(saved("crash1").getBoolean("visible"));

        editor = openEditor();
        h.tap(editor.hi_tom, 1000);
        tapSoundButton(editor, 1);
        // Back leaves without saving, so the sound picked for hi_tom is dropped and soundid stays
        // "0".
        h.tap(editor.btn_back, 1000);
        backOnDrums();
        assertEquals("0", saved("hi_tom").getString("soundid"));
    }

    private SoundList openPicker() {
        h.tap(field(drums(), "btn_song"), 800);
        h.waitFor(() -> h.game.getScreen() instanceof MainTab, 5);
        h.frames(3);
        // The drum screen's song button opens a MainTab; its soundList is returned for the checks.
        return field(h.game.getScreen(), "soundList");
    }

    private void pickRow(SoundList list, int row) {
        ArrayList<SmartText[]> rows = field(list, "songText");
        // Taps 5 below the y of the row's first text, at x 400.
        h.tap(400, rows.get(row)[0].getY() - 5);
    }

    @Test
    public void pickerListsDeviceSongsAndPlaysThePickedOneUntilStopped() throws Exception {
        // An empty file in the working directory gives a song path that exists, unlike
        // /nowhere/missing.ogg.
        File song = new File("song.ogg");
        song.createNewFile();
        h.startOnDrums();
        List<String> requests = new ArrayList<>();
        h.onGameThread(() -> {
            // Swapped in on the loop thread so searchMusic is only recorded, and songsList stays
            // unset until the test fills it.
            h.game.bypassCommand = new BypassCommand();
            h.game.myRequestHandler = new RequestsRecorder(requests);
            return null;
        });
        SoundList list = openPicker();
        // The waiting view shows while no song list has arrived.
        LoadingScreen wait = field(h.game.getScreen(), "loadingScreen");
        assertTrue(wait.isVisible());
        assertTrue(requests.contains("searchMusic"));

        h.onGameThread(() -> {
            ArrayList<HashMap<String, String>> songs = new ArrayList<>();
            songs.add(song("Missing", "/nowhere/missing.ogg"));
            songs.add(song("Lir Ilir", song.getAbsolutePath()));
            // Once songsList is filled, three frames later the waiting view is hidden and the rows
            // are built.
            h.game.bypassCommand.songsList = songs;
            return null;
        });
        h.frames(3);
        assertFalse(wait.isVisible());
        // Row 1 is the song whose file exists.
        pickRow(list, 1);
        backOnDrums();
        h.frames(3);
        GameHarness.TestMusic music = h.music.get(0);
        assertEquals("song.ogg", music.name);
        assertTrue(music.playing && music.looping);
        assertEquals(1f, music.volume, 0f);

        h.tap(field(drums(), "btn_stop"), 800);
        // Stopping disposes the song.
        assertTrue(music.disposed);

        list = openPicker();
        h.onGameThread(() -> {
            // This time the list holds only the missing song, so picking it must raise the
            // not-found toast.
            h.game.bypassCommand.songsList = new ArrayList<>(List.of(song("Missing", "/nowhere/missing.ogg")));
            return null;
        });
        h.frames(3);
        pickRow(list, 0);
        backOnDrums();
        h.frames(3);
        assertTrue(h.toasts().contains("Cannot play musik, music not found!!"));
    }

    private static HashMap<String, String> song(String title, String path) {
        HashMap<String, String> song = new HashMap<>();
        song.put("songTitle", title);
        song.put("songArtist", "Artist");
        song.put("songPath", path);
        return song;
    }

    @Test
    public void pickerWithNothingSaysNoSongsAndBackReturns() {
        h.startOnDrums();
        SoundList list = openPicker();
        // With no songs, the error text is shown in place of rows.
        assertTrue(GameHarness.<SmartText>field(list, "txt_error").isVisible());
        // the drop-down's background ends 5 past its widest label
        DropDown menu = field(h.game.getScreen(), "dropDown");
        h.tap(GameHarness.<Actor>field(h.game.getScreen(), "menuButton"), 800);
        assertTrue(menu.isVisible());
        float right = 0;
        // The rightmost edge among the drop-down's labels.
        for (SmartText label : GameHarness.<List<SmartText>>field(menu, "label")) right = Math.max(right, label.getX() + label.getWidth());
        Actor background = field(menu, "background");
        assertEquals(right + 5, background.getX() + background.getWidth(), 0.01f);

        h.tap(GameHarness.<SmartText>field(list, "btn_back"), 800);
        backOnDrums();
    }

    @Test
    public void aListChosenFromTheMenuOverALongListStartsAtItsTop() {
        h.startOnDrums();
        h.onGameThread(() -> {
            h.game.bypassCommand = new BypassCommand();
            h.game.myRequestHandler = new RequestsRecorder(new ArrayList<>());
            return null;
        });
        SoundList list = openPicker();
        h.onGameThread(() -> {
            ArrayList<HashMap<String, String>> songs = new ArrayList<>();
            // Thirty rows, enough for the list to scroll.
            for (int i = 0; i < 30; i++) songs.add(song("Song " + i, "/nowhere/" + i + ".ogg"));
            h.game.bypassCommand.songsList = songs;
            return null;
        });
        h.frames(3);
        // scroll down the songs
        h.down(400, 100);
        h.down(400, 400);
        h.up();
        assertTrue(GameHarness.<Float>field(list, "scrollY") > 200);

        // A recording file with no hits and endTime 1000 gives the recordings list one entry.
        Gdx.files.local("recorder/Record-2026-1-1-0-0-0.json").writeString("{itemRecs:[],endTime:1000}", false);
        MainTab tab = (MainTab) h.game.getScreen();
        // the menu button lies over a song: the tap opens the drop-down and picks no song
        h.tap(GameHarness.<Actor>field(tab, "menuButton"), 800);
        assertEquals(tab, h.game.getScreen());
        DropDown menu = field(tab, "dropDown");
        // The actor from menu.getChildren(1) is read on the loop thread and tapped; the list then
        // holds the single recording.
        h.tap(h.onGameThread(() -> menu.getChildren(1)), 800);
        ArrayList<SmartText[]> rows = field(list, "songText");
        assertEquals(1, rows.size());
        // the recording's title sits just under the title bar (480 - 50)
        assertTrue(rows.get(0)[0].getY() + " is not under the title bar", rows.get(0)[0].getY() <= 430);
    }

    @Test
    public void recordingSavesTheHitsAndPlaysThemBackFromThePicker() {
        h.startOnDrums();
        h.tap(field(drums(), "btn_record"), 800);
        // Hits count only after the second toast, "Start Recording.", appears.
        h.waitFor(() -> h.toasts().contains("Prepare for recording..."), 5);
        h.waitFor(() -> h.toasts().contains("Start Recording."), 5);
        // Snare first, then bass drum, so the saved hits run in that order.
        h.tap(535 + 54, 10 + 54);
        h.tap(275 + 54, 10 + 54);
        h.tap(field(drums(), "btn_stop"), 800);
        assertTrue(h.toasts().contains("Recorder saved!"));
        FileHandle[] records = Gdx.files.local("recorder/").list(".json");
        assertEquals(1, records.length);
        java.time.LocalDate today = java.time.LocalDate.now();
        // Year, month and day are written without padding, so only this prefix is checked.
        assertTrue(records[0].name(), records[0].name().startsWith(
                "Record-" + today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + "-"));
        String saved = records[0].readString();
        // The first saved hit has id 3 (the snare) and the next id 1 (the bass drum).
        assertTrue(saved, saved.matches(".*itemRecs:\\[\\{id:3,.*\\},\\{id:1,.*"));

        // replay: the picked recording plays its hits on the pads, in a loop
        h.plays.clear();
        SoundList list = openPicker();
        pickRow(list, 0);
        backOnDrums();
        // Playback loops, so four plays are awaited and must alternate snare and bass drum twice.
        h.waitFor(() -> h.plays.size() >= 4, 5);
        assertEquals("[snare_0@1.0, bass_drum_0@1.0, snare_0@1.0, bass_drum_0@1.0]", h.plays.subList(0, 4).toString());

        // a recording that cannot be read ends the playback
        PlayRecord playback = field(drums(), "playRecord");
        h.onGameThread(() -> {
            // Starting from a path that does not exist must end playback within three frames.
            playback.start(field(drums(), "drum_array"), "recorder/missing.json");
            return null;
        });
        h.frames(3);
        assertFalse(playback.isPlaying());
    }

    @Test
    public void pausingWhileRecordingSavesTheRecording() {
        h.startOnDrums();
        h.tap(field(drums(), "btn_record"), 800);
        h.waitFor(() -> h.toasts().contains("Start Recording."), 5);
        h.tap(535 + 54, 10 + 54);
        h.onGameThread(() -> {
            // Called on the loop thread; the recording file must already be written when pause
            // returns.
            h.game.pause();
            return null;
        });
        assertEquals(1, Gdx.files.local("recorder/").list(".json").length);
        assertTrue(h.toasts().contains("Recorder saved!"));
    }

    @Test
    public void toastsShowOneAtATimeAndExpire() {
        h.startOnDrums();
        h.onGameThread(() -> {
            // At 1/60 s a frame, 150 frames is 2.5 s of game time and both toasts are listed; by
            // 230 frames (about 3.8 s) only "short" is left; by 360 (6 s) none.
            h.game.toastLong("long");
            h.game.toastShort("short");
            return null;
        });
        h.frames(150);
        assertEquals("[long, short]", h.toasts().toString());
        h.frames(80);
        assertEquals("[short]", h.toasts().toString());
        h.frames(130);
        assertTrue(h.toasts().isEmpty());
    }

    /** The platform layer as the game sees it, recording what it is asked. */
    static class RequestsRecorder implements IActivityRequestHandler {
        /**
         * Shared with the test, which checks which names were added.
         */
        final List<String> requests;

        RequestsRecorder(List<String> requests) { this.requests = requests; }

        /**
         * Each call only appends its name and any argument, such as "showAds true"; nothing
         * reaches a platform.
         */
        @Override public void showAds(boolean show) { requests.add("showAds " + show); }
        @Override public void showInterstitial() { requests.add("showInterstitial"); }
        @Override public void showAdsUrlApk(String url) { requests.add("showAdsUrlApk " + url); }
        @Override public void showRateApp() { requests.add("showRateApp"); }
        @Override public void searchMusic() { requests.add("searchMusic"); }
    }
}
