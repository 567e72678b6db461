/*
 * Main drum-kit screen: it loads game_data.json from local storage, copying a bundled backup on
 * first run and filling in missing keys, builds eighteen Drum actors with their .ogg sound
 * variants, and draws them under a title bar with option, record, song and stop buttons. Each
 * render frame turns ten pointer counters into one-frame tap flags, then passes them to the option
 * panel, the title-bar buttons and drum hits before it handles queued song or record playback, the
 * recording blink, keyboard play and drawing. The json field is the shared settings model: sliders
 * edit it in memory and SaveJson writes it out and parses it again. Song playback, recording and
 * record replay all end through setSoundStatus("stop").
 */
package com.dalvivo.kendangjarananandroid;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dalvivo.kendangjarananandroid.custom.InputDetecCustom;
import com.dalvivo.kendangjarananandroid.newclass.Drum;
import com.dalvivo.kendangjarananandroid.newclass.GameEvent;
import com.dalvivo.kendangjarananandroid.newclass.SmartText;
import com.dalvivo.kendangjarananandroid.newclass.TouchDrum;
import com.dalvivo.kendangjarananandroid.newclass.Trackbar;
import com.dalvivo.kendangjarananandroid.record.PlayRecord;
import com.dalvivo.kendangjarananandroid.record.RecorderDrum;
import com.dalvivo.kendangjarananandroid.tabbed.MainTab;

import java.util.ArrayList;
import java.util.HashMap;

public class MainScreen extends ScreenAdapter {

    /**
     * Timestamp in milliseconds shared by two timers: the 2000 ms record countdown steps in render
     * and the 1000 ms record-button blink in updateStatusRecording both compare against it and
     * reset it.
     */
    private long deltaTime;

    private Group option_group;
    private Image btn_edit_drums, btn_exit;
    private Trackbar tb_drums_volume, tb_songs_volume;
    private SmartText txt_title;

    /**
     * One three-entry list per pointer 0..9: entry 0 is 1 while the pointer was down at the end of
     * the last touchDrum call and 0 otherwise, and entries 1 and 2 hold the last screen X and Y,
     * so a drum fires only on a new press or a jump of more than 80 px.
     */
    private ArrayList<ArrayList<Integer>> activeTouched = new ArrayList<ArrayList<Integer>>();
    int amountPoint = 0;

    private ArrayList<Drum> drumList = new ArrayList<Drum>();
    /**
     * drumList reordered by each drum's "z-index" in the JSON; drawBatch draws in this order and
     * the same list is handed to the touch and record-replay code.
     */
    private ArrayList<Drum> drum_array = new ArrayList<Drum>();

    private boolean exit = false;

    boolean getSongList = false;
    /**
     * Per-pointer flag that blocks taps and drum hits; show sets every entry to true so a finger
     * still down from the previous screen does nothing, and render clears it for a pointer that is
     * up and for which event.isTouchUp returns false.
     */
    private boolean[] holdTouch = new boolean[10];

    boolean tap = false;
    boolean touchScoller = false;
    /**
     * True only on the first frame a pointer is down (touch_timecount equal to 1) and only if
     * holdTouch is not set for it.
     */
    private boolean[] touch_tap  = new boolean[10];
    /**
     * Number of consecutive frames each pointer has been down; render resets it to 0 as soon as
     * the pointer is up.
     */
    private int[] touch_timecount = new int[10];

    /**
     * Song path queued by setPlaying and taken on the next playFromPath call; pathSongBackUp keeps
     * the last taken path so PlayRecord can hand it to the recorder.
     */
    private String pathSong = null;
    private String pathSongBackUp = null;
    /**
     * Saved-recording path queued by setPathRecorder and cleared by playFromPath whether or not
     * replay starts.
     */
    private String pathRecord = null;

    /**
     * Record countdown: the record button sets it to 2, and each step of at least 2000 ms
     * decrements it; at 1 a "Prepare" toast is shown and at 0 recording starts, so the path is 2
     * -> 1 (toast) -> 0 (start) -> -1.
     */
    private int counterPlayRecord = -1;

    /**
     * Sound variants per drum name, in file index order (name_0.ogg, name_1.ogg, ...); a drum's
     * soundid is an index into its list, and dispose frees every entry.
     */
    public HashMap<String, ArrayList<Sound>> loadSoundList = new HashMap<String, ArrayList<Sound>>();

    private final Timer timerPlay = new Timer();
    private boolean isTimerRun = false;

    private MyGamaMain game;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;
    private String game_data;
    private GameEvent event;
    private FileHandle file;
    private JsonValue json;
    private Drum bass_drum, bass_drum2, snare, rimshot, hi_tom, mid_tom, low_tom, floor_tom, open_hh, close_hh, crash1, crash2, splash, ride, china, cowbell, tambourine, stick;

    private Music song;
    private RecorderDrum recorderDrum;
    private PlayRecord playRecord;

    private Image wallpaper;
    private Image titlebar;

    private Image btn_option;
    private Image btn_record;
    private Image btn_record2;
    private Image btn_song;
    private Image btn_stop;

    private FileHandle[] oggFileList;

    /**
     * The steps depend on each other: createDrum must run before the soundid loop, which walks
     * drumList; the default keys must exist before setOptionControl reads masterVolume and
     * songsVolume; and oggFileList must be listed before setDrums searches it.
     */
    public MainScreen(MyGamaMain game) {

        this.game = game;
        camera = new OrthographicCamera();
        // Fixed 800x480 world with the origin at the bottom left; every layout number below is in
        // these units, and the StretchViewport scales them to the real screen.
        camera.setToOrtho(false, 800, 480);

        batch = new SpriteBatch();
        stage = new Stage(new StretchViewport(camera.viewportWidth, camera.viewportHeight));
        Gdx.input.setInputProcessor(stage);
        // The back key is caught so the platform does not act on it; render only logs it.
        Gdx.input.setCatchBackKey(true);

        String path;
        // Android keeps the data under "assets/files/" in local storage and other platforms under
        // "files/"; game_data is the same file name under either prefix.
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            path = "assets/files/";
            game_data = path+ "game_data.json";
        } else {
            path = "files/";
            game_data = path+ "game_data.json";
        }

        event = new GameEvent(camera);

        // On first run the bundled backup is copied into local storage, so every later read and
        // write uses the local copy.
        if (!Gdx.files.local(game_data).exists()) Gdx.files.internal("files/game_data_backup.json").copyTo(Gdx.files.local(path+ "game_data.json"));

        file = Gdx.files.local(game_data);
        json = new JsonReader().parse(Gdx.files.local(game_data));

        createDrum();

        // Missing keys are added with the string value "100", written out at once, then parsed
        // again so the file and json stay identical; getInt later parses the string.
        if(!json.has("masterVolume")) {
            json.addChild("masterVolume", new JsonValue("100"));
            file.writeString(json.toString(), false);

            file = Gdx.files.local(game_data);
            json = new JsonReader().parse(Gdx.files.local(game_data));
        }

        if(!json.has("songsVolume")) {
            json.addChild("songsVolume", new JsonValue("100"));
            file.writeString(json.toString(), false);

            file = Gdx.files.local(game_data);
            json = new JsonReader().parse(Gdx.files.local(game_data));
        }

        // The JSON must already hold an object for every drum name; a missing "soundid" defaults
        // to "0", the first sound variant, and each addition is saved immediately.
        for(int i = 0; i < drumList.size(); i++) {

            if(!json.get(drumList.get(i).getName()).has("soundid")) {
                json.get(drumList.get(i).getName()).addChild("soundid", new JsonValue("0"));
                file.writeString(json.toString(), false);

                file = Gdx.files.local(game_data);
                json = new JsonReader().parse(Gdx.files.local(game_data));
            }

        }

        recorderDrum = new RecorderDrum();
        playRecord = new PlayRecord(this.game);

        // Textures come from the shared asset manager and must already be loaded before this
        // screen is built.
        wallpaper = new Image(MyGamaMain.getManager().get("wallpaper.png", Texture.class));
        wallpaper.setSize(camera.viewportWidth, camera.viewportHeight);

        titlebar = new Image(MyGamaMain.getManager().get("titlebar.png", Texture.class));
        titlebar.setSize(camera.viewportWidth, 70);
        titlebar.setPosition(0, camera.viewportHeight - titlebar.getHeight());
        titlebar.setColor(1, 1, 1, 0.9f);

        btn_option = new Image(MyGamaMain.getManager().get("ic_menu.png", Texture.class));
        btn_option.setSize(45, 45);
        // Vertically centred in the title bar: the bar starts at 480 - 70 = 410, so the 45 px
        // button sits at 410 + (35 - 22.5) = 422.5.
        btn_option.setPosition(10, titlebar.getY() + (titlebar.getHeight() / 2 - btn_option.getHeight() / 2));

        btn_record = new Image(MyGamaMain.getManager().get("ic_rec1.png", Texture.class));
        btn_record.setSize(45, 45);
        // Placed one button width plus 10 px right of the option button: 10 + 55 = 65; btn_record2
        // below occupies the same spot and is swapped in to make it blink.
        btn_record.setPosition(btn_option.getX() + (btn_record.getWidth() + 10), titlebar.getY() + (titlebar.getHeight() / 2 - btn_record.getHeight() / 2));

        btn_record2 = new Image(MyGamaMain.getManager().get("ic_rec2.png", Texture.class));
        btn_record2.setSize(45, 45);
        btn_record2.setPosition(btn_option.getX() + (btn_record.getWidth() + 10), titlebar.getY() + (titlebar.getHeight() / 2 - btn_record.getHeight() / 2));
        btn_record2.setVisible(false);

        btn_song = new Image(MyGamaMain.getManager().get("ic_play.png", Texture.class));
        btn_song.setSize(45, 45);
        // Next slot: 65 + 55 = 120; btn_stop shares this spot, and visibility decides which one is
        // drawn and tapped.
        btn_song.setPosition(btn_record.getX() + (btn_song.getWidth() + 10), titlebar.getY() + ((titlebar.getHeight() / 2) - (btn_song.getHeight() / 2)));
        btn_song.setVisible(true);

        btn_stop = new Image(MyGamaMain.getManager().get("ic_stop.png", Texture.class));
        btn_stop.setSize(45, 45);
        btn_stop.setPosition(btn_record.getX() + (btn_song.getWidth() + 10), titlebar.getY() + ((titlebar.getHeight() / 2) - (btn_song.getHeight() / 2)));
        btn_stop.setVisible(false);

        setOptionControl();

        // Listing of the bundled sound files that findFileHandle searches when setDrums loads
        // variants.
        oggFileList = Gdx.files.internal("sounds/").list();

        setDrums();
    }

    /**
     * Public hook that ends all sound, recording and replay through the common stop path.
     */
    public void onStopPlayRecord() {
        setSoundStatus("stop");
    }

    /**
     * Builds the hidden Preferences panel as one Group; Option_Ctrl shows it and touchDrum
     * hit-tests its actors named "bg" and "title".
     */
    private void setOptionControl() {

        Image bg_panel = new Image(MyGamaMain.getManager().get("bg_transparent.png", Texture.class));
        bg_panel.setName("bg");
        bg_panel.setColor(1, 1, 1, 0.95f);
        bg_panel.setSize(600, 220);
        // Centred in the world: x = (800 - 600) / 2 = 100 and y = (480 - 220) / 2 = 130, so the
        // title bar above it starts at y = 350.
        bg_panel.setPosition(camera.viewportWidth / 2 - bg_panel.getWidth() / 2, camera.viewportHeight / 2 - bg_panel.getHeight() / 2);

        Actor title_bar = new Image(MyGamaMain.getManager().get("bg_transparent.png", Texture.class));
        title_bar.setName("title");
        title_bar.setColor(Color.BROWN);
        title_bar.setSize(bg_panel.getWidth(), 40);
        title_bar.setPosition(bg_panel.getX(), bg_panel.getY() + bg_panel.getHeight());

        Image bg_panel2 = new Image(MyGamaMain.getManager().get("panel.png", Texture.class));
        bg_panel2.setName("bgBack");
        bg_panel2.setColor(1, 1, 1, 0.95f);
        bg_panel2.setSize(600, 240);
        // The backing panel runs from 350 - 240 + 40 = 150 up to the top of the title bar, framing
        // both panel and title.
        bg_panel2.setPosition(title_bar.getX(), title_bar.getY() - bg_panel2.getHeight() + 40);

        SmartText title_name = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        title_name.setText("Preferences");
        title_name.font.getData().setScale(0.7f);
        title_name.setName("title");
        // title_name also has the name "title", but title_bar is added to the group first, so
        // findActor("title") returns title_bar.
        title_name.setPosition(title_bar.getX() + (title_bar.getWidth() / 2 - title_name.getWidth() / 2), title_bar.getY() + ((title_bar.getHeight() / 2) + (title_name.getHeight() / 2) - 15));

        SmartText btn_done = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        btn_done.setText("Done");
        btn_done.font.getData().setScale(0.7f);
        btn_done.font.setColor(Color.SKY);
        btn_done.setName("btn_done");
        btn_done.setPosition(title_bar.getX() + 40, title_bar.getY() + ((title_bar.getHeight() / 2) + (btn_done.getHeight() / 2) - 15));

        Actor img_drums_volume = new Image(MyGamaMain.getManager().get("img_drumsVolume.png", Texture.class));
        img_drums_volume.setSize(32, 32);
        img_drums_volume.setPosition(bg_panel.getX() + 30, bg_panel.getY() + (bg_panel.getHeight() - (img_drums_volume.getHeight() + 20)));

        SmartText txt_drums_volume = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        txt_drums_volume.setText("Drums Volume");
        txt_drums_volume.font.getData().setScale(0.7f);
        txt_drums_volume.setName("txt_drums_volume");
        txt_drums_volume.setPosition(img_drums_volume.getX() + (img_drums_volume.getWidth() + 10), img_drums_volume.getY() + (img_drums_volume.getHeight() / 2 + txt_drums_volume.getHeight() / 2));

        Actor img_songs_volume = new Image(MyGamaMain.getManager().get("img_songsVolume.png", Texture.class));
        img_songs_volume.setSize(32, 32);
        img_songs_volume.setPosition(img_drums_volume.getX(), img_drums_volume.getY() - (img_songs_volume.getHeight() + 27));

        SmartText txt_songs_volume = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        txt_songs_volume.setText("Songs Volume");
        txt_songs_volume.font.getData().setScale(0.7f);
        txt_songs_volume.setName("txt_songs_volume");
        txt_songs_volume.setPosition(img_songs_volume.getX() + (img_songs_volume.getWidth() + 10), img_songs_volume.getY() + (img_songs_volume.getHeight() / 2 + txt_songs_volume.getHeight() / 2));

        tb_drums_volume = new Trackbar(new Image(MyGamaMain.getManager().get("img_trackbar_bg.png", Texture.class)), new Image(MyGamaMain.getManager().get("img_scrollbar.png", Texture.class)), event);
        tb_drums_volume.trackSetSize(300, 10);
        tb_drums_volume.setPosition(bg_panel.getX() + (bg_panel.getWidth() - tb_drums_volume.getWidth() - 30), txt_drums_volume.getY() - (txt_drums_volume.getHeight() / 2) - tb_drums_volume.getHeight() / 2);
        // Slider starts from the saved master volume, a 0..100 value.
        tb_drums_volume.setValue(json.getInt("masterVolume"));
        tb_drums_volume.setName("tb_drums_volume");

        tb_songs_volume = new Trackbar(new Image(MyGamaMain.getManager().get("img_trackbar_bg.png", Texture.class)), new Image(MyGamaMain.getManager().get("img_scrollbar.png", Texture.class)), event);
        tb_songs_volume.trackSetSize(300, 10);
        tb_songs_volume.setPosition(bg_panel.getX() + (bg_panel.getWidth() - tb_songs_volume.getWidth() - 30), txt_songs_volume.getY() - (txt_songs_volume.getHeight() / 2) - tb_songs_volume.getHeight() / 2);
        tb_songs_volume.setValue(json.getInt("songsVolume"));
        tb_songs_volume.setName("tb_songs_volume");

        btn_edit_drums = new Image(MyGamaMain.getManager().get("btn_edit_drums.png", Texture.class));
        btn_edit_drums.setName("btn_edit_drums");
        // Width scaled to keep the texture's aspect ratio at a height of 42; a 200x84 texture
        // becomes 200 / (84 / 42) = 100 wide.
        btn_edit_drums.setSize(btn_edit_drums.getWidth() / (btn_edit_drums.getHeight() / 42), 42);
        btn_edit_drums.setPosition(bg_panel.getX() + bg_panel.getWidth() - (btn_edit_drums.getWidth() + 30), tb_songs_volume.getY() - (btn_edit_drums.getHeight() + 40));

        btn_exit = new Image(MyGamaMain.getManager().get("btn_exit.png", Texture.class));
        btn_exit.setName("btn_exit");
        btn_exit.setSize(btn_exit.getWidth() / (btn_exit.getHeight() / 42), 42);
        // Uses btn_edit_drums' height so the exit button lines up on the same row at the panel's
        // left edge.
        btn_exit.setPosition(bg_panel.getX() + 30, tb_songs_volume.getY() - (btn_edit_drums.getHeight() + 40));

        int master_volume = json.getInt("masterVolume");

        Image bg_panel3 = new Image(MyGamaMain.getManager().get("bg_black.png", Texture.class));
        bg_panel3.setName("bg");
        bg_panel3.setSize(500, 200);
        bg_panel3.setPosition(camera.viewportWidth / 2 - title_bar.getWidth() / 2, camera.viewportHeight / 2 - title_bar.getHeight() / 2);

        Actor img_scroller_bg = new Image(MyGamaMain.getManager().get("img_trackbar_bg.png", Texture.class));
        img_scroller_bg.setSize(title_bar.getWidth() / 1.5f, title_bar.getHeight() / 1.5f);
        img_scroller_bg.setPosition(title_bar.getX() + (title_bar.getWidth() / 2) - title_bar.getWidth() / 2, img_scroller_bg.getY() - 80);
        img_scroller_bg.setName("scoller_bg");

        Actor img_scroller = new Image(MyGamaMain.getManager().get("img_scrollbar.png", Texture.class));
        img_scroller.setName("scoller");
        img_scroller.setSize(title_bar.getWidth() / 1.5f, title_bar.getHeight() / 1.5f);
        img_scroller.setPosition(title_bar.getX() + (((float) master_volume / 100) * title_bar.getWidth()) - title_bar.getWidth() / 2, (title_bar.getY() + (title_bar.getHeight() / 2)) - title_bar.getHeight() / 2);

        Image yes_btn = new Image(MyGamaMain.getManager().get("btn_yes.png", Texture.class));
        yes_btn.setName("btn_yes");
        yes_btn.setSize(48, 48);
        yes_btn.setPosition(title_bar.getX() + title_bar.getWidth() - (yes_btn.getWidth() + 5), (title_bar.getY() + title_bar.getHeight() - (yes_btn.getHeight() + 5)));

        Image no_btn = new Image(MyGamaMain.getManager().get("btn_no.png", Texture.class));
        no_btn.setName("btn_no");
        no_btn.setSize(48, 48);
        no_btn.setPosition(title_bar.getX() + 5, yes_btn.getY());


        txt_title = new SmartText(Gdx.files.internal("fonts/arial_black.fnt"));
        txt_title.setText("");
        txt_title.font.getData().setScale(0.8f, 0.8f);
        // Empty text placed at the right end of the title bar, 20 px from the edge.
        txt_title.setPosition(camera.viewportWidth - txt_title.getWidth() - 20, titlebar.getY() + txt_title.getHeight() + (titlebar.getHeight() / 2 - txt_title.getHeight() / 2));

        // Order of addActor is drawing order, so bg_panel2 is at the back and the sliders and
        // buttons are on top.
        option_group = new Group();
        option_group.addActor(bg_panel2);
        option_group.addActor(bg_panel);
        option_group.addActor(img_songs_volume);
        option_group.addActor(title_bar);
        option_group.addActor(img_drums_volume);
        option_group.addActor(btn_done);
        option_group.addActor(txt_drums_volume);
        option_group.addActor(title_name);
        option_group.addActor(txt_songs_volume);
        option_group.addActor(tb_drums_volume);
        option_group.addActor(tb_songs_volume);
        option_group.addActor(btn_edit_drums);
        option_group.addActor(btn_exit);
        option_group.setVisible(false);
    }

    /**
     * Option_Ctrl runs before touch_tap is recomputed below, so it acts on the taps flagged in the
     * previous frame, while Control_Button and touchDrum see this frame's.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        event.update();
        if(Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            Gdx.app.log("KeyPtess", "Back");
        }

        Option_Ctrl();

        // A tap fires once per press: the counter reaches 1 only on the first frame down, and a
        // held pointer keeps counting without firing again.
        for(int i = 0; i < 10; i++) {

            if(Gdx.input.isTouched(i))
                touch_timecount[i] += 1;
            else {
                touch_timecount[i] = 0;
                if(!event.isTouchUp(i)) holdTouch[i] = false;
            }

            touch_tap[i] = false;
            if(touch_timecount[i] == 1 && !holdTouch[i]) {
                touch_tap[i] = true;
                // Each new tap is also handed to InputDetecCustom with its pointer index.
                InputDetecCustom.handlingTouch(i);
            }
        }

        Control_Button();
        touchDrum();

        playFromPath();
        updateStatusRecording();
        PlayWithKeyboard();
        // While a saved recording replays, the current time is passed to playRecord on the render
        // thread after this frame.
        if(playRecord.isPlaying()) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    playRecord.setTouch(System.currentTimeMillis());
                }
            });
        }

        if(song != null) {
            if(song.isPlaying()) {
                // Routes the end of the song through the common stop path, which also stops and
                // saves any recording.
                song.setOnCompletionListener(new Music.OnCompletionListener() {
                    @Override
                    public void onCompletion(Music music) {
                        setSoundStatus("stop");
                    }
                });
            }
        }

        // Countdown after the record button: each time at least 2000 ms have passed since
        // deltaTime, one step runs and the timestamp moves forward.
        if(isTimerRun) {
            if(counterPlayRecord >= 0) {
                if (System.currentTimeMillis() - deltaTime >= 2000) {
                    if (counterPlayRecord == 0) {
                        isTimerRun = false;
                        PlayRecord();
                    }
                    if (counterPlayRecord == 1) {
                        game.toastShort("Prepare for recording...");
                    }
                    counterPlayRecord--;
                    deltaTime = System.currentTimeMillis();
                }
            }
        }

        drawBatch();
    }

    /**
     * Queues a saved recording; playFromPath starts it on the next frame.
     */
    public void setPathRecorder(String path) {
        pathRecord = path;
    }

    /**
     * Takes each queued path once and clears it at once, so a path set during a frame is handled
     * exactly one time.
     */
    void playFromPath() {
        if(pathSong != null) {
            pathSongBackUp = pathSong;
            final String path = pathSong;
            pathSong = null;
            // Loading is posted to run after this frame; the toast covers a file that does not
            // exist.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    FileHandle fileSong = Gdx.files.absolute(path);
                    if(path.contains("file:///android_asset/")) {
                        fileSong = Gdx.files.internal(path.replace("file:///android_asset/", ""));
                    }
                    if(fileSong.exists()) {
                        song = Gdx.audio.newMusic(fileSong);
                        // Stored volume 0..100 becomes the 0..1 range of Music; 75 gives 0.75.
                        song.setVolume(json.getFloat("songsVolume") / 100);
                        song.setLooping(true);
                        setSoundStatus("play");
                        btn_song.setVisible(false);
                        btn_stop.setVisible(true);
                    } else {
                        game.toastLong("Cannot play musik, music not found!!");
                    }
                }
            });
        }

        if(pathRecord != null) {
            // A replay already running is left alone and the new request is dropped, since
            // pathRecord is cleared either way.
            if(!playRecord.isPlaying()) {
                playRecord.start(drum_array, pathRecord);
                btn_song.setVisible(false);
                btn_stop.setVisible(true);
                game.toastShort("Play saved recorder");
            }
            pathRecord = null;
        }
    }

    /**
     * Starts the recording's backing song straight away at posTouch seconds; unlike playFromPath
     * it is not deferred, and a missing file stops everything.
     */
    public void playFromPlayRecord(String path, float posTouch) {
        if(path != null) {
            FileHandle fileSong = Gdx.files.absolute(path);
            if(path.contains("file:///android_asset/")) {
                fileSong = Gdx.files.internal(path.replace("file:///android_asset/", ""));
            }
            if(fileSong.exists()) {
                song = Gdx.audio.newMusic(fileSong);
                song.setVolume(json.getFloat("songsVolume") / 100);
                song.setPosition(posTouch);
                song.setLooping(true);
                song.play();
            } else {
                game.toastShort("Cannot play musik, music not found!!");
                setSoundStatus("stop");
            }
        }
    }

    /**
     * Draws back to front without the Stage: wallpaper, visible drums in z-index order, title bar,
     * buttons and the option panel on top.
     */
    void drawBatch() {
        batch.begin();
        wallpaper.draw(batch, 1);
        for (int i = 0; i < drum_array.size(); i++) {
            if(drum_array.get(i).isVisible()) drum_array.get(i).draw(batch, 1);
        }
        titlebar.draw(batch, 1);
        btn_option.draw(batch, 1);
        if(btn_song.isVisible()) btn_song.draw(batch, 1);
        if(btn_record.isVisible()) btn_record.draw(batch, 1);
        if(btn_record2.isVisible()) btn_record2.draw(batch, 1);
        if(btn_stop.isVisible()) btn_stop.draw(batch, 1);
        txt_title.draw(batch, 1);
        if(option_group.isVisible()) option_group.draw(batch, 1);
        batch.end();
    }

    /**
     * Keyboard shortcuts call Drum.play directly and do not pass recorderDrum, unlike the touch
     * path.
     */
    void PlayWithKeyboard() {
        if(Gdx.input.isKeyJustPressed(Input.Keys.E)) ride.play();

        if(Gdx.input.isKeyJustPressed(Input.Keys.D)) open_hh.play();
        if(Gdx.input.isKeyJustPressed(Input.Keys.C)) {
            close_hh.play();
            // Closing the hi-hat also stops the open hi-hat's sound.
            open_hh.stop();
        }

        if(Gdx.input.isKeyJustPressed(Input.Keys.M)) bass_drum.play();

        if(Gdx.input.isKeyJustPressed(Input.Keys.K) || Gdx.input.isKeyJustPressed(Input.Keys.L)) snare.play();

        if(Gdx.input.isKeyJustPressed(Input.Keys.T) || Gdx.input.isKeyJustPressed(Input.Keys.Y)) crash1.play();
        if(Gdx.input.isKeyJustPressed(Input.Keys.U) || Gdx.input.isKeyJustPressed(Input.Keys.I)) crash2.play();

        if(Gdx.input.isKeyJustPressed(Input.Keys.F)) hi_tom.play();
        if(Gdx.input.isKeyJustPressed(Input.Keys.G)) mid_tom.play();
        if(Gdx.input.isKeyJustPressed(Input.Keys.H)) low_tom.play();
        if(Gdx.input.isKeyJustPressed(Input.Keys.J)) floor_tom.play();

        if(Gdx.input.isKeyJustPressed(Input.Keys.O)) china.play();
    }

    /**
     * The else-if chain lets one tap press at most one button; btn_song and btn_stop share a spot,
     * so visibility picks which one responds.
     */
    void Control_Button() {
        for(int i = 0; i < 10; i++) {
            if(touch_tap[i]) {
                if(btn_song.isVisible() && event.touchEvent(btn_song, i)) {
                    changeScreen(new MainTab(game));
                    if(game.myRequestHandler != null) {
                        game.myRequestHandler.showAds(false);
                        game.myRequestHandler.showInterstitial();
                    }

                } else if(btn_record.isVisible() && event.touchEvent(btn_record, i)) {
                    // Arms the countdown only when neither recording nor replay is running, so
                    // repeat taps do not restart it.
                    if(!recorderDrum.isRecording() && !playRecord.isPlaying()) {
                        counterPlayRecord = 2;
                        isTimerRun = true;
                    }
                } else if(btn_stop.isVisible() && event.touchEvent(btn_stop, i)) {
                    setSoundStatus("stop");
                    if(game.myRequestHandler != null) game.myRequestHandler.showInterstitial();
                }
            }
        }
    }

    /**
     * When a song is playing it is rewound to 0 and its path is given to the recorder, so hits are
     * recorded against song time from the start; otherwise the recording has no song.
     */
    private void PlayRecord() {
        if(recorderDrum.isRecording()) return;
        if(song != null && song.isPlaying()) {
            song.setPosition(0);
            recorderDrum.start(pathSongBackUp, 0);
        } else {
            recorderDrum.start(null, 0);
        }
        btn_stop.setVisible(true);
        btn_song.setVisible(false);
        game.toastShort("Start Recording.");
    }

    /**
     * While recording, the two record images swap once more than 1000 ms have passed; when
     * recording ends, the normal record image is restored.
     */
    void updateStatusRecording() {
        if(recorderDrum.isRecording()) {
            Gdx.app.log("tess", "isRecord");
            if(System.currentTimeMillis() - deltaTime > 1000) {
                if(btn_record.isVisible()) {
                    btn_record2.setVisible(true);
                    btn_record.setVisible(false);
                } else {
                    btn_record2.setVisible(false);
                    btn_record.setVisible(true);
                }
                deltaTime = System.currentTimeMillis();
            }
        } else {
            btn_record2.setVisible(false);
            btn_record.setVisible(true);
        }
    }

    /**
     * A tap on btn_option toggles the panel; a tap outside both btn_option and the panel's "bg"
     * closes an open panel. Every close saves the JSON.
     */
    void Option_Ctrl() {
        for(int i = 0; i < 10; i++) {
            if(touch_tap[i]) {
                if(!event.touchEvent(btn_option, i)) {
                    if (option_group.isVisible() && !event.touchEvent(option_group.findActor("bg"), i)) {
                        option_group.setVisible(false);
                        SaveJson();
                    }
                } else {
                    if(option_group.isVisible()) {
                        option_group.setVisible(false);
                        SaveJson();
                    } else {
                        option_group.setVisible(true);
                    }
                }
            }
        }

        if(option_group.isVisible()) {

            // Slider changes are written into json in memory as strings; they reach the file only
            // when SaveJson runs.
            if(tb_drums_volume.onTouchScroller()) {
                json.get("masterVolume").set(String.valueOf(tb_drums_volume.getValue()));
                RefreshDrums(tb_drums_volume.getValue());
            }

            if(tb_songs_volume.onTouchScroller()) {
                json.get("songsVolume").set(String.valueOf(tb_songs_volume.getValue()));
                // The live song follows the slider at once: value 40 becomes volume 0.4.
                if(song != null) song.setVolume((float) tb_songs_volume.getValue() / 100);
            }

            for(int i = 0; i < 10; i++) {
                if(touch_tap[i]) {
                    if(event.touchEvent(btn_edit_drums, i)) {
                        option_group.setVisible(false);
                        // Saved before the switch so the file holds the current slider values when
                        // OptionScreen is built.
                        SaveJson();
                        changeScreen(new OptionScreen(game));

                        if(game.myRequestHandler != null) {
                            game.myRequestHandler.showAds(false);
                            game.myRequestHandler.showInterstitial();
                        }
                    }
                    if (event.touchEvent(btn_exit, i)) {
                        // Saved before exiting so slider changes are not lost.
                        SaveJson();
                        Gdx.app.exit();
                    }
                }
            }
        }
    }

    public void setPlaying(String Path) {
        pathSong = Path;
    }

    /**
     * Overwrites the whole file, then parses it again so json always mirrors what is on disk.
     */
    void SaveJson() {
        file.writeString(json.toString(), false);

        file = Gdx.files.local(game_data);
        json = new JsonReader().parse(Gdx.files.local(game_data));
    }

    /**
     * Effective volume is master times the drum's own volume over 100, rounded: master 80 with
     * drum 75 gives 60, and master 50 with drum 33 gives 16.5, rounded to 17.
     */
    void RefreshDrums(int master_scroller) {
        for(int i = 0; i < drumList.size(); i++) {
            drumList.get(i).setVolume(Math.round(((master_scroller * json.get(drumList.get(i).getName()).getInt("volume")) / 100f)));
        }
    }

    /**
     * "play" starts an already loaded song; "stop" disposes the song, stops and saves any
     * recording, stops replay and puts the song button back.
     */
    void setSoundStatus(String status) {
        Gdx.app.log("Sound Status", status);
        if(status == "play") {
            if (song != null) {
                song.play();
                btn_stop.setVisible(true);
                btn_song.setVisible(false);
            }
        }

        if(status == "stop") {
            if(song != null) song.stop();
            if (song != null) {
                song.dispose();
                song = null;
            }

            if(recorderDrum.isRecording()) {
                recorderDrum.stop();
                recorderDrum.save();
                game.toastLong("Recorder saved!");
            }
            if(playRecord.isPlaying()) {
                playRecord.stop();
            }

            btn_stop.setVisible(false);
            btn_song.setVisible(true);
        }
    }

    /**
     * Sound is stopped before the screen switch so nothing keeps playing under the new screen.
     * The old screen is disposed after this frame, which it still finishes drawing.
     */
    void changeScreen(Screen screen) {
        setSoundStatus("stop");
        game.setScreen(screen);
        // game.mainScreen is cleared after its dispose is posted, so the same screen is disposed
        // only once.
        if(game.mainScreen != null) {
            final Screen old = game.mainScreen;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    old.dispose();
                }
            });
            game.mainScreen = null;
        }
    }

    /**
     * Creates the eighteen drums with ids "1" to "18"; drumList keeps creation order, which is the
     * order the JSON entries are read and saved in.
     */
    public void createDrum() {
        bass_drum = new Drum(new Image(MyGamaMain.getManager().get("bass_drum.png", Texture.class)));
        bass_drum.setName("bass_drum");
        bass_drum.setId("1");

        bass_drum2 = new Drum(new Image(MyGamaMain.getManager().get("bass_drum2.png", Texture.class)));
        bass_drum2.setName("bass_drum2");
        bass_drum2.setId("2");

        snare = new Drum(new Image(MyGamaMain.getManager().get("snare.png", Texture.class)));
        snare.setName("snare");
        snare.setId("3");

        rimshot = new Drum(new Image(MyGamaMain.getManager().get("rimshot.png", Texture.class)));
        rimshot.setName("rimshot");
        rimshot.setId("4");

        hi_tom = new Drum(new Image(MyGamaMain.getManager().get("hi_tom.png", Texture.class)));
        hi_tom.setName("hi_tom");
        hi_tom.setId("5");

        mid_tom = new Drum(new Image(MyGamaMain.getManager().get("mid_tom.png", Texture.class)));
        mid_tom.setName("mid_tom");
        mid_tom.setId("6");

        low_tom = new Drum(new Image(MyGamaMain.getManager().get("low_tom.png", Texture.class)));
        low_tom.setName("low_tom");
        low_tom.setId("7");

        floor_tom = new Drum(new Image(MyGamaMain.getManager().get("floor_tom.png", Texture.class)));
        floor_tom.setName("floor_tom");
        floor_tom.setId("8");

        open_hh = new Drum(new Image(MyGamaMain.getManager().get("open_hh.png", Texture.class)));
        open_hh.setName("open_hh");
        open_hh.setId("9");

        close_hh = new Drum(new Image(MyGamaMain.getManager().get("close_hh.png", Texture.class)));
        close_hh.setName("close_hh");
        close_hh.setId("10");

        crash1 = new Drum(new Image(MyGamaMain.getManager().get("crash1.png", Texture.class)));
        crash1.setName("crash1");
        crash1.setId("11");

        crash2 = new Drum(new Image(MyGamaMain.getManager().get("crash2.png", Texture.class)));
        crash2.setName("crash2");
        crash2.setId("12");

        splash = new Drum(new Image(MyGamaMain.getManager().get("splash.png", Texture.class)));
        splash.setName("splash");
        splash.setId("13");

        ride = new Drum(new Image(MyGamaMain.getManager().get("ride.png", Texture.class)));
        ride.setName("ride");
        ride.setId("14");

        china = new Drum(new Image(MyGamaMain.getManager().get("china.png", Texture.class)));
        china.setName("china");
        china.setId("15");

        cowbell = new Drum(new Image(MyGamaMain.getManager().get("cowbell.png", Texture.class)));
        cowbell.setName("cowbell");
        cowbell.setId("16");

        tambourine = new Drum(new Image(MyGamaMain.getManager().get("tambourine.png", Texture.class)));
        tambourine.setName("tambourine");
        tambourine.setId("17");

        stick = new Drum(new Image(MyGamaMain.getManager().get("stick.png", Texture.class)));
        stick.setName("stick");
        stick.setId("18");

        drumList.clear();
        drumList.add(bass_drum);
        drumList.add(bass_drum2);
        drumList.add(snare);
        drumList.add(rimshot);

        drumList.add(hi_tom);
        drumList.add(mid_tom);
        drumList.add(low_tom);
        drumList.add(floor_tom);

        drumList.add(open_hh);
        drumList.add(close_hh);

        drumList.add(crash1);
        drumList.add(crash2);
        drumList.add(splash);
        drumList.add(ride);

        drumList.add(china);
        drumList.add(cowbell);

        drumList.add(tambourine);
        drumList.add(stick);
    }

    /**
     * Loads the variants for each drum: files name_0.ogg, name_1.ogg and so on until the first
     * missing index, so with snare_0 and snare_1 present and snare_2 absent the snare gets two
     * sounds.
     */
    public void setDrums() {
        loadSoundList.clear();
        for(Drum drum : drumList) {
            ArrayList<Sound> soundList = new ArrayList<Sound>();
            int soundIndex = 0;
            while (true) {
                FileHandle fileHandle = findFileHandle(oggFileList, drum.getName() + "_" + soundIndex + ".ogg");
                if (fileHandle != null) {
                    Sound sound = Gdx.audio.newSound(fileHandle);
                    soundList.add(sound);
                } else break;
                soundIndex++;
            }
            loadSoundList.put(drum.getName(), soundList);
        }
        int master_vol = json.getInt("masterVolume");
        for(int i = 0; i < drumList.size(); i++) {
            drumList.get(i).drumSize(json.get(drumList.get(i).getName()).getFloat("size"));
            drumList.get(i).setPosition(json.get(drumList.get(i).getName()).getFloat("x"), json.get(drumList.get(i).getName()).getFloat("y"));
            drumList.get(i).setRotation(json.get(drumList.get(i).getName()).getFloat("rotate"));
            drumList.get(i).setVolume(Math.round(((master_vol * json.get(drumList.get(i).getName()).getInt("volume")) / 100f)));

            String soundid = json.get(drumList.get(i).getName()).getString("soundid");
            drumList.get(i).setSoundid(Integer.parseInt(soundid));
            // The saved soundid must index a loaded variant; "0" needs at least name_0.ogg to be
            // bundled.
            drumList.get(i).setSoundWithoutDispose(loadSoundList.get(drumList.get(i).getName()).get(Integer.parseInt(soundid)));

            drumList.get(i).setColor(1, 1, 1, 0.9f);
        }

        // Builds drum_array by z-index: each pass over drumList appends every drum whose z-index
        // equals the next wanted value. With A at 1 and B at 0, pass one adds B and pass two adds
        // A. The loop ends only when zindex reaches drumList.size(), so the z-index values must
        // cover 0 to 17.
        drum_array.clear();
        int zindex = 0;
        while(true) {
            for(int i = 0; i < drumList.size(); i++) {
                if(json.get(drumList.get(i).getName()).getInt("z-index") == zindex) {
                    drumList.get(i).setVisible(json.get(drumList.get(i).getName()).getBoolean("visible"));
                    drum_array.add(drumList.get(i));
                    zindex++;
                }
            }
            if(zindex >= drumList.size()) break;
        }
    }

    /**
     * String.matches treats name as a regular expression over the whole file name, so "." in
     * ".ogg" matches any character; returns null when nothing matches.
     */
    FileHandle findFileHandle(FileHandle[] fileHandleList, String name) {
        for(FileHandle fileHandle : fileHandleList) {
            if (fileHandle.name().matches(name)) {
                return fileHandle;
            }
        }
        return null;
    }

    /**
     * Fires drum hits from touches: a pointer plays a drum on a fresh press or when it moves more
     * than 80 screen pixels from the last recorded position, so sliding a finger can strike again.
     */
    public void touchDrum() {
        Integer t = 0;
        for (int i = 0; i < 10; i++) {
            //Untuk mempersiapkan array activeTouch untuk ditap dengan jumlah maksimal 10 tap.
            if (activeTouched.size() < 10) {
                ArrayList<Integer> getTouched = new ArrayList<Integer>();
                getTouched.add(0, t);
                getTouched.add(1, t);
                getTouched.add(2, t);
                activeTouched.add(i, getTouched);
            }
        }


        for (int i = 0; i < 10; i++) {
            //Untuk membersihkan activeTouch secara manual ketika ada pergerakan touch. kadang suka terjadi lag ketika exit dari Tab dimana terjadi double touch.
            if (!Gdx.input.isTouched(i)) {
                activeTouched.get(i).set(0, t);
            }
        }

        for (int i = 0; i < 10; i++) {
            if (Gdx.input.isTouched(i)) {
                int areaTouch = 80;
                if (activeTouched.get(i).get(0) == 0 || activeTouched.get(i).get(1) < Gdx.input.getX(i) - areaTouch || activeTouched.get(i).get(1) > Gdx.input.getX(i) + areaTouch || activeTouched.get(i).get(2) < Gdx.input.getY(i) - areaTouch || activeTouched.get(i).get(2) > Gdx.input.getY(i) + areaTouch) {
                    boolean compute = true;//menandakan memainkan bunyi musik.

                    if (option_group.isVisible()) {
                        // While the panel is open, touches over its background or title bar do not
                        // play drums.
                        if (event.touchEvent(option_group.findActor("bg")) || event.touchEvent(option_group.findActor("title"))) {
                            compute = false;
                        }
                    }

                    if (exit) compute = false;
                    if (holdTouch[i]) compute = false;
                    if (event.touchEvent(titlebar, i)) compute = false;


                    if (compute) {
                        if (song != null && song.isPlaying()) {
                            // The song position, in seconds, goes along with the hit so the
                            // recording lines up with the music; without a song 0 is passed.
                            TouchDrum.drumControl.play(event, i, drum_array, recorderDrum, song.getPosition());
                        } else {
                            TouchDrum.drumControl.play(event, i, drum_array, recorderDrum, 0);
                        }
                    }
                }

                // Marks the pointer as down so the next frame strikes only if it has moved beyond
                // the 80 px area.
                activeTouched.get(i).set(0, 1);
            }

            if (!Gdx.input.isTouched(i)) {
                activeTouched.get(i).set(0, t);
            }

            // Position is stored every frame, even for pointers that are up.
            activeTouched.get(i).set(1, Gdx.input.getX(i));
            activeTouched.get(i).set(2, Gdx.input.getY(i));
        }
    }

    /**
     * Runs each time the screen is shown: every pointer starts held and the JSON is read again,
     * but only x, y and volume are reapplied, not size, rotation, z-index or sound variant.
     */
    @Override
    public void show() {

        for(int i = 0; i < 10; i++) {
            holdTouch[i] = true;
        }

        file = Gdx.files.local(game_data);
        json = new JsonReader().parse(Gdx.files.local(game_data));

        int master_vol = json.getInt("masterVolume");
        for(int i = 0; i < drumList.size(); i++) {
            drumList.get(i).setPosition(json.get(drumList.get(i).getName()).getFloat("x"), json.get(drumList.get(i).getName()).getFloat("y"));
            drumList.get(i).setVolume(Math.round(((master_vol * json.get(drumList.get(i).getName()).getInt("volume")) / 100f)));
        }

        for(int i = 0; i < 10; i++) {
            touch_tap[i] = false;
        }
    }

    @Override
    public void hide() {
        // Detaches input; show does not set the Stage back as the input processor.
        Gdx.input.setInputProcessor(null);
    }

    /**
     * Going to the background stops the song and saves any recording through the stop path, stops
     * replay and cancels a pending record countdown.
     */
    @Override
    public void pause() {
        super.pause();
        if(song != null && song.isPlaying()) setSoundStatus("stop");
        if(playRecord != null && playRecord.isPlaying()) playRecord.stop();
        if(recorderDrum != null && recorderDrum.isRecording()) setSoundStatus("stop");
        isTimerRun = false;
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * Frees the batch, the stage, any loaded song and every sound variant in loadSoundList.
     */
    @Override
    public void dispose() {
        batch.dispose();
        stage.dispose();
        if(song != null)  {
            song.dispose();
            song = null;
        }

        for(ArrayList<Sound> sounds : loadSoundList.values()) {
            for(Sound sound : sounds) sound.dispose();
        }
    }
}
