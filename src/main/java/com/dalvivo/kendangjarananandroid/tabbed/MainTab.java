/*
 * Screen that lists either the device's songs or the saved recordings and sends the pick to a new
 * MainScreen. showList sets the mode and refills the list: songs are requested from the platform
 * handler and polled for in render, while recordings are read from local JSON files. render draws
 * everything, then checks in turn whether the list was closed, a drop-down row was picked, the
 * menu button was tapped, or a row was chosen. backToDrums swaps to a fresh drum screen and
 * disposes this one.
 */
package com.dalvivo.kendangjarananandroid.tabbed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalvivo.kendangjarananandroid.MainScreen;
import com.dalvivo.kendangjarananandroid.MyGamaMain;
import com.dalvivo.kendangjarananandroid.newclass.DropDown;
import com.dalvivo.kendangjarananandroid.newclass.GameEvent;
import com.dalvivo.kendangjarananandroid.newclass.LoadingScreen;
import com.dalvivo.kendangjarananandroid.newclass.SoundList;

import java.util.HashMap;

/**
 * Picker opened by the drum screen's play button: the device's songs or the saved recordings,
 * chosen with the menu button's drop-down. A pick returns to a new drum screen that plays it;
 * "< Back" returns to a new drum screen.
 */
public class MainTab extends ScreenAdapter {

    /**
     * The values match the drop-down's row order, since a tap on row i calls showList(i).
     */
    private static final int SONGS = 0, RECORDINGS = 1;

    private final MyGamaMain game;
    private final OrthographicCamera camera;
    private final SpriteBatch batch;
    private final GameEvent event;
    private final SoundList soundList;
    private final DropDown dropDown;
    private final LoadingScreen loadingScreen;
    private final Image menuButton;

    private int mode;
    private boolean waitingSongs = false;

    public MainTab(MyGamaMain game) {
        this.game = game;
        camera = new OrthographicCamera();
        // Fixed 800 x 480 coordinates, the same ones the list, the button and the touch checks
        // use.
        camera.setToOrtho(false, 800, 480);
        batch = new SpriteBatch();
        event = new GameEvent(camera);

        soundList = new SoundList(camera.viewportWidth, camera.viewportHeight);
        soundList.addTouchEvent(camera);
        // The list is anchored at the top edge of the view.
        soundList.setPosition(0, camera.viewportHeight);

        // the list's own menu button sits at (15, 15), 80 x 80
        menuButton = new Image(new Texture("drumkendang-menu-button.png"));
        menuButton.setBounds(15, 15, 80, 80);

        dropDown = new DropDown(new Image(new Texture("bg_black.png")));
        dropDown.addList(new Texture("ic_play.png"), "Songs", 0.8f);
        dropDown.addList(new Texture("ic_rec1.png"), "Recordings", 0.8f);
        // Puts the drop-down above the button, at y = 15 + 80 + 140 = 235.
        dropDown.setPosition(menuButton.getX(), menuButton.getY() + menuButton.getHeight() + 140);
        dropDown.setVisible(false);

        loadingScreen = new LoadingScreen(camera.viewportWidth, camera.viewportHeight);
        loadingScreen.setVisible(false);

        // Songs need the platform handler, so without one the screen opens on recordings.
        showList(game.myRequestHandler != null ? SONGS : RECORDINGS);
    }

    private void showList(int newMode) {
        mode = newMode;
        // Emptied before refilling, and any earlier pick is cleared so it is not acted on after
        // the switch.
        soundList.clear();
        soundList.selectData = null;
        if (mode == SONGS) {
            if (game.myRequestHandler != null && game.bypassCommand != null) {
                // searchMusic fills bypassCommand.songsList once the storage permission is given
                game.bypassCommand.songsList = null;
                // render polls the songs list while this is set and fills the rows once it
                // arrives.
                waitingSongs = true;
                loadingScreen.setVisible(true);
                game.myRequestHandler.searchMusic();
            }
        } else {
            waitingSongs = false;
            loadingScreen.setVisible(false);
            // On Android the recordings sit under an assets/ prefix in local storage.
            String path = Gdx.app.getType() == Application.ApplicationType.Android ? "assets/recorder/" : "recorder/";
            for (FileHandle record : Gdx.files.local(path).list(".json")) {
                // Each JSON file becomes one row, with its path kept as the row's song path.
                soundList.addList(record.nameWithoutExtension(), "Recording", record.path());
            }
        }
    }

    private void fillSongs() {
        // Rows are keyed by songTitle, songArtist and songPath, as in the maps the platform
        // handler supplies.
        for (HashMap<String, String> song : game.bypassCommand.songsList) {
            soundList.addList(song.get("songTitle"), song.get("songArtist"), song.get("songPath"));
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        event.update();

        // Polled each frame; the flag is cleared so the rows are added only once.
        if (waitingSongs && game.bypassCommand.songsList != null) {
            waitingSongs = false;
            loadingScreen.setVisible(false);
            fillSongs();
        }

        // Later draws sit on top: the list first, then the button, the drop-down and, while
        // waiting, the loading screen.
        batch.begin();
        soundList.draw(batch, 1);
        menuButton.draw(batch, 1);
        dropDown.draw(batch, 1);
        if (loadingScreen.isVisible()) loadingScreen.draw(batch, 1);
        batch.end();

        // The list hides itself when it is closed, which returns to the drums with nothing to
        // play.
        if (!soundList.isVisible()) {
            backToDrums(null);
            return;
        }

        // the menu button and the drop-down lie over the list's rows: a tap on them picks no row
        if (dropDown.isVisible()) {
            // A tapped row's index becomes the new mode.
            for (int i = 0; i < dropDown.getListSize(); i++) {
                if (event.touchEventUp(dropDown.getChildren(i))) {
                    dropDown.setVisible(false);
                    showList(i);
                    return;
                }
            }
        }
        if (event.touchEventUp(menuButton)) {
            dropDown.setVisible(!dropDown.isVisible());
            // The same tap may also have set a row selection underneath, so it is cleared.
            soundList.selectData = null;
        }

        if (soundList.selectData != null) {
            // The row's song path is either a song file or a recording's JSON path, depending on
            // the mode.
            backToDrums(soundList.selectData.get("songPath"));
        }
    }

    private void backToDrums(String path) {
        // Each return builds a new drum screen; the mode decides whether the path is played as a
        // song or as a recording.
        MainScreen mainScreen = new MainScreen(game);
        if (path != null) {
            if (mode == SONGS) mainScreen.setPlaying(path);
            else mainScreen.setPathRecorder(path);
        }
        game.mainScreen = mainScreen;
        game.setScreen(mainScreen);
        // Ads are turned back on when leaving this screen.
        if (game.myRequestHandler != null) game.myRequestHandler.showAds(true);
        dispose();
    }

    @Override
    public void hide() {
        // Detaches input so this screen gets no more touches once it is hidden.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        // Called by backToDrums right after the screen switch, so nothing renders with the batch
        // after this.
        batch.dispose();
    }
}
