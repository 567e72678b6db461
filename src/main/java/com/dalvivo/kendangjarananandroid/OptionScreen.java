/*
 * Runs a libGDX settings screen where the player arranges a drum kit: drums are placed, resized,
 * rotated, restacked, given one of several numbered sound variants and a volume, or parked in a
 * scrolling footer tray. The constructor builds a fixed 1000×600 layout, creates the drums, loads
 * their sound variants and applies each drum's record from game_data.json. Each render frame first
 * updates per-pointer touch state; then settingDrum handles selection, tools and the Save, Reset
 * and Exit buttons, footerbar_ctrl scrolls the tray, touchDrum plays drums under new touches, and
 * BatchDraw paints everything. drum_array holds the stacking order and invisible_drum the tray
 * members, and Save writes both back to the JSON file before a new MainScreen replaces this one.
 */
package com.dalvivo.kendangjarananandroid;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dalvivo.kendangjarananandroid.newclass.Drum;
import com.dalvivo.kendangjarananandroid.newclass.GameEvent;
import com.dalvivo.kendangjarananandroid.newclass.SmartText;
import com.dalvivo.kendangjarananandroid.newclass.TouchDrum;
import com.dalvivo.kendangjarananandroid.newclass.Trackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class OptionScreen extends ScreenAdapter {
    SpriteBatch batch;
    Stage stage;
    OrthographicCamera camera;
    GameEvent event;
    MyGamaMain game;

    FileHandle file;
    JsonValue json;
    String game_data;

    Image wallpaper,titlebar,footerbar,sidebar;
    SmartText txt_title,tips;
    SmartText btn_save,btn_reset,btn_back;
    /**
     * One entry per pointer, created on the first touchDrum call, holding [down flag, last screen
     * x, last screen y]. A held touch replays a drum only when it is new or has moved more than 80
     * pixels since the previous frame.
     */
    ArrayList<ArrayList<Integer>> activeTouched = new ArrayList<ArrayList<Integer>>();
    Image btn_addOremove;
    Image img_select;
    Image img_selectRect;
    Image btn_remove;
    /**
     * Direction flag for the highlight pulse: false while the visible highlight fades out, true
     * while it fades back in. Both highlight images share it, because settingDrum shows at most
     * one of them at a time.
     */
    boolean img_select_anim;

    Trackbar tbar_Volume;

    Image btn_translate,btn_resize,btn_rotate;
    Image btn_moveToTop,btn_moveToBottom;
    /**
     * Replaced by a three-element array in the constructor. Each group holds a background image as
     * child 0 and its number text as child 1, and later code relies on that order when it reads
     * getChildren().get(1).
     */
    Group[] btn_selectSound_Array = new Group[1];
    Group tool_group;
    /**
     * Active edit tool for the selected drum: 0 none, 1 move, 2 resize, 3 rotate. The tool buttons
     * set it, and the switch in settingDrum reads it.
     */
    int drumOption;

    /**
     * All eighteen drums in creation order, used to match drums to JSON records and sound files by
     * name. drum_array holds the same objects in drawing order.
     */
    public ArrayList<Drum> drumList = new ArrayList<Drum>();
    Drum bass_drum,bass_drum2,snare,rimshot,hi_tom,mid_tom,low_tom,floor_tom,open_hh,close_hh,crash1,crash2,splash,ride,china,cowbell,tambourine,stick;
    /**
     * Set by availableDrum once a tray drum has been dragged above the footer; while that drag
     * continues, the drum's centre is then clamped to the editing area.
     */
    boolean drumUnlock = false;
    /**
     * Stacking order: index 0 is drawn first and sits lowest, and the last entry is drawn last and
     * is hit-tested first when selecting. Save stores each drum's index here as its z-index.
     */
    ArrayList<Drum> drum_array = new ArrayList<>();

    /**
     * Currently selected drum, or null when nothing is selected; most of settingDrum runs only
     * while it is set.
     */
    Drum drumSetting;
    boolean enableTool = false;
    /**
     * Pointer that started the current tool action or tray drag; tools and drags stop when this
     * pointer is no longer down.
     */
    int touchIndex;
    boolean onTouch,onRotate;
    float itemX;
    float firstAngle = 0;
    boolean firstTouch[] = new boolean[10];
    /**
     * posX/posY hold each pointer's world position from the previous frame, or its current
     * position on the frame it first goes down. touchPos minus these values is therefore the
     * movement since the last frame, and it is zero on the first frame of a press.
     */
    float[] posX = new float[10];
    float[] posY = new float[10];
    /**
     * Size factor and width captured when the resize tool is chosen; together with pre_size and
     * firstDistance they convert the finger's radial movement into a size change.
     */
    float first_drumSize = 0;
    float first_drumWidth = 0;
    float firstDistance;
    float pre_size;

    /**
     * Set for every pointer in show, so a finger still down from the previous screen is not read
     * as a tap or a drum hit. render clears a pointer's flag on a frame where it is up and
     * event.isTouchUp reports nothing for it.
     */
    boolean[] holdTouch = new boolean[10];
    /**
     * Frames each pointer has been down, reset to 0 when it lifts.
     */
    int[] touch_timecount;
    /**
     * True only on the first down frame of a pointer that is not held over, giving exactly one tap
     * per press.
     */
    boolean[] touch_tap;
    /**
     * True when the selected drum is a tray drum. In that state every tool button is dimmed, and
     * the drum is moved by dragging it out of the tray instead.
     */
    boolean invisibleDrum = false;
    ArrayList<Drum> invisible_drum = new ArrayList<>();
    /**
     * True while a tap that began on the selected tray drum keeps its pointer down.
     */
    boolean touchOnInvisibleDrum;

    /**
     * Maps each drum name to its sound variants in file-number order. A drum's soundid indexes
     * this list, and the list size decides how many sound slots SelectDrums shows.
     */
    HashMap<String,ArrayList<Sound>> loadSoundList = new HashMap<>();
    int soundid = 0;

    /**
     * Positions are derived from the 1000×600 world: the titlebar is 70 high at y 530, the footer
     * is 120 high (600 minus 480) at the bottom, and the sidebar is 200 wide at x 800, filling the
     * 410 units between them. Field initializers such as textLabel, touchPos and selectRect4Drum
     * run before this body even though they are declared further down, so using them here is
     * valid.
     */
    public OptionScreen(final MyGamaMain game) {
        this.game = game;
        camera = new OrthographicCamera();
        camera.setToOrtho(false,1000,600);
        stage = new Stage(new StretchViewport(camera.viewportWidth,camera.viewportHeight));
        // Touches are read by polling Gdx.input in render; hide clears this processor again.
        Gdx.input.setInputProcessor(stage);
        touch_timecount = new int[10];
        touch_tap = new boolean[10];

        // Drums whose names are listed here get the rectangular selection highlight; every other
        // drum gets the round one.
        selectRect4Drum[0] = "bass_drum";
        selectRect4Drum[1] = "bass_drum2";
        selectRect4Drum[2] = "cowbell";
        selectRect4Drum[3] = "stick";

        // The data file lives under a different local path on Android. Every later read and write
        // goes through game_data, and Reset rebuilds the same folder as game_path.
        if (Gdx.app.getType()== Application.ApplicationType.Android)
            game_data = "assets/files/game_data.json";
        else
            game_data = "files/game_data.json";

        batch = new SpriteBatch();
        event = new GameEvent(camera);
        file = Gdx.files.local(game_data);
        // The file must hold one object per drum name with z-index, size, x, y, rotate, volume,
        // soundid and visible, because createDrum, setDrums and show read these without checks.
        json = new JsonReader().parse(Gdx.files.local(game_data));

        wallpaper = new Image(MyGamaMain.getManager().get("wallpaper.png",Texture.class));

        titlebar = new Image(MyGamaMain.getManager().get("titlebar.png",Texture.class));
        titlebar.setSize(camera.viewportWidth, 70f);
        titlebar.setPosition(0,camera.viewportHeight-titlebar.getHeight());
        titlebar.setColor(1,1,1,0.9f);

        txt_title = new SmartText(Gdx.files.internal("fonts/arial_black.fnt"));
        txt_title.setText("Setting");

        tips = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        tips.font.getData().setScale(0.8f);
        tips.setText("Select Drums");

        btn_addOremove = new Image(MyGamaMain.getManager().get("btn_addOremove.png",Texture.class));
        btn_addOremove.setSize(55,55);
        // Vertically centred in the titlebar: with a height of 55, y = 530 + (35 − 27.5) = 537.5.
        btn_addOremove.setPosition(camera.viewportWidth-btn_addOremove.getWidth()-20, titlebar.getY()+(titlebar.getHeight()/2-btn_addOremove.getHeight()/2));
        btn_addOremove.setVisible(false);

        img_select = new Image(MyGamaMain.getManager().get("img_select.png",Texture.class));
        img_selectRect = new Image(MyGamaMain.getManager().get("img_selectRect.png",Texture.class));

        footerbar = new Image(MyGamaMain.getManager().get("titlebar.png",Texture.class));
        // Footer height is viewportHeight − 480 = 120. The same 120 is added to saved y values on
        // load and subtracted on Save.
        footerbar.setSize(camera.viewportWidth,camera.viewportHeight-480);
        footerbar.setPosition(0,0);
        footerbar.setColor(1,1,1,0.9f);

        //SideBar
        sidebar = new Image(MyGamaMain.getManager().get("titlebar.png",Texture.class));
        // Height is titlebar y minus footer height, 530 − 120 = 410. At x 800, this bar also marks
        // the right limit for dragged drums.
        sidebar.setSize(200, titlebar.getY()-footerbar.getHeight());
        sidebar.setPosition(800, footerbar.getHeight());

        //SideBar//MoveTo
        btn_remove = new Image(MyGamaMain.getManager().get("btn_remove.png",Texture.class));
        btn_remove.setSize(48,48);
        btn_remove.setVisible(false);
        // Centred in the sidebar, 10 units below its top: y = 120 + 410 − 48 − 10 = 472.
        btn_remove.setPosition(sidebar.getX()+sidebar.getWidth()/2-btn_remove.getWidth()/2,sidebar.getY()+sidebar.getHeight()-btn_remove.getHeight()-10);

        SmartText label_moveTo = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        label_moveTo.setText("Move To");
        label_moveTo.font.getData().setScale(0.7f);
        label_moveTo.setPosition(sidebar.getX()+sidebar.getWidth()/2-label_moveTo.getWidth()/2, btn_remove.getY()-15);
        textLabel.put("Move To",label_moveTo);

        btn_translate = new Image(MyGamaMain.getManager().get("btn_translate.png",Texture.class));
        btn_resize = new Image(MyGamaMain.getManager().get("btn_size.png",Texture.class));
        btn_rotate = new Image(MyGamaMain.getManager().get("btn_rotate.png",Texture.class));
        btn_moveToTop = new Image(MyGamaMain.getManager().get("btn_movetotop.png",Texture.class));
        btn_moveToBottom= new Image(MyGamaMain.getManager().get("btn_movetobottom.png",Texture.class));

        btn_moveToTop.setSize(48,48);
        // The row starts at the sidebar middle, x 900, and is shifted left by half its total width
        // below.
        btn_moveToTop.setPosition(sidebar.getX()+sidebar.getWidth()/2, label_moveTo.getY()-(label_moveTo.getHeight() + btn_moveToTop.getHeight()+5));

        btn_moveToBottom.setSize(48,48);
        btn_moveToBottom.setPosition(btn_moveToTop.getX()+btn_moveToTop.getWidth()+10, btn_moveToTop.getY());

        // Row width is 48 + 10 + 48 = 106. Shifting both buttons left by 53 puts them at 847 and
        // 905, centring the pair on x 900.
        float multiSize = btn_moveToBottom.getX()+btn_moveToBottom.getWidth()-btn_moveToTop.getX();
        btn_moveToTop.setX(btn_moveToTop.getX()-multiSize/2);
        btn_moveToBottom.setX(btn_moveToBottom.getX()-multiSize/2);

        SmartText label_edits = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        label_edits.setText("Edits");
        label_edits.font.getData().setScale(0.7f);
        label_edits.setPosition(sidebar.getX()+sidebar.getWidth()/2-label_edits.getWidth()/2, btn_moveToTop.getY()-15);
        textLabel.put("Edits",label_edits);

        btn_translate.setSize(48,48);
        btn_translate.setPosition(sidebar.getX()+sidebar.getWidth()/2, label_edits.getY()-(label_edits.getHeight() + btn_translate.getHeight()+5));

        btn_resize.setSize(48,48);
        btn_resize.setPosition(btn_translate.getX()+btn_translate.getWidth()+10, btn_translate.getY());

        btn_rotate.setSize(48,48);
        btn_rotate.setPosition(btn_resize.getX()+btn_resize.getWidth()+10, btn_resize.getY());

        // Same centring for three buttons: the span is 164, so the buttons land at 818, 876 and
        // 934.
        multiSize = btn_rotate.getX()+btn_rotate.getWidth()-btn_translate.getX();
        btn_translate.setX(btn_translate.getX()-multiSize/2);
        btn_resize.setX(btn_resize.getX()-multiSize/2);
        btn_rotate.setX(btn_rotate.getX()-multiSize/2);

        // Groups the five tool buttons so they are drawn, shown and hidden together; settingDrum
        // iterates its children to dim or brighten them.
        tool_group = new Group();
        tool_group.addActor(btn_moveToTop);
        tool_group.addActor(btn_moveToBottom);
        tool_group.addActor(btn_translate);
        tool_group.addActor(btn_resize);
        tool_group.addActor(btn_rotate);
        tool_group.setVisible(false);

        SmartText label_sounds = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        label_sounds.setText("Sounds");
        label_sounds.font.getData().setScale(0.7f);
        label_sounds.setPosition(sidebar.getX()+sidebar.getWidth()/2-label_sounds.getWidth()/2, btn_translate.getY()-15);
        textLabel.put("Sounds",label_sounds);

        // Builds three sound slots left to right. Their uncentred positions are kept in
        // btn_selectPosition, because SelectDrums recentres only as many slots as the selected
        // drum has sounds.
        btn_selectSound_Array = new Group[3];
        btn_selectPosition = new float[btn_selectSound_Array.length][];

        for (int i = 0; i < btn_selectSound_Array.length ; i++) {
            final Group btn_selectSound = new Group();
            if (i == 0){
                Image btn_bg = new Image(MyGamaMain.getManager().get("flat_btn_bg.png",Texture.class));
                btn_bg.setName("selectSoundBg");
                btn_bg.setSize(48,48);

                SmartText sound_text = new SmartText(Gdx.files.internal("fonts/arial_black.fnt"));
                sound_text.setName("selectSoundText");
                sound_text.setText("1");
                sound_text.setPosition(btn_bg.getWidth()/2-sound_text.getWidth()/2,sound_text.getY()+btn_bg.getHeight()/2+sound_text.getHeight()/2 );

                btn_selectSound.addActor(btn_bg);
                btn_selectSound.addActor(sound_text);
                btn_selectSound.setPosition(sidebar.getX()+sidebar.getWidth()/2, label_sounds.getY()-(label_sounds.getHeight() + btn_bg.getHeight()+5));
            }else {
                Image btn_bg = new Image(MyGamaMain.getManager().get("flat_btn_bg.png",Texture.class));
                btn_bg.setName("selectSoundBg");
                btn_bg.setSize(48,48);

                SmartText sound_text = new SmartText(Gdx.files.internal("fonts/arial_black.fnt"));
                sound_text.setName("selectSoundText");
                sound_text.setText(String.valueOf(i+1));
                sound_text.setPosition(btn_bg.getWidth()/2-sound_text.getWidth()/2,sound_text.getY()+btn_bg.getHeight()/2+sound_text.getHeight()/2 );

                btn_selectSound.addActor(btn_bg);
                btn_selectSound.addActor(sound_text);
                // Each later slot starts 10 units right of the previous slot's background, giving
                // x 900, 958 and 1016 before centring.
                btn_selectSound.setPosition(btn_selectSound_Array[i-1].getX()+btn_selectSound_Array[i-1].findActor("selectSoundBg").getWidth()+10, btn_selectSound_Array[i-1].getY());
            }
            btn_selectSound_Array[i] = btn_selectSound;
            btn_selectPosition[i] = new float[]{btn_selectSound_Array[i].getX(),btn_selectSound_Array[i].getY()};
        }

        SmartText label_Volume = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        label_Volume.setText("Volume");
        label_Volume.font.getData().setScale(0.7f);
        label_Volume.setPosition(sidebar.getX()+sidebar.getWidth()/2-label_Volume.getWidth()/2, btn_selectSound_Array[0].getY()-15);
        textLabel.put("Volume",label_Volume);

        tbar_Volume = new Trackbar(new Image(MyGamaMain.getManager().get("img_trackbar_bg.png",Texture.class)),
                                   new Image(MyGamaMain.getManager().get("img_scrollbar.png",Texture.class)),
                                   event);
        tbar_Volume.trackSetSize(sidebar.getWidth()-30,10);
        tbar_Volume.setPosition(sidebar.getX()+sidebar.getWidth()/2-tbar_Volume.getWidth()/2, label_Volume.getY()-(label_Volume.getHeight() + tbar_Volume.scrollbar.getHeight()+5));

        btn_save = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        btn_save.font.getData().setScale(0.85f);
        btn_save.setText("Save");
        btn_save.setPosition(camera.viewportWidth-btn_save.getWidth()-20, titlebar.getY()+(titlebar.getHeight()/2+btn_save.getHeight()/2));

        btn_reset = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        btn_reset.font.getData().setScale(0.85f);
        btn_reset.setText("Reset");
        // Reset sits left of Save: its right edge is Save's width plus 40 units from the screen
        // edge, which leaves a 20-unit gap between the two labels.
        btn_reset.setPosition(camera.viewportWidth-btn_reset.getWidth()-btn_save.getWidth()-40, titlebar.getY()+(titlebar.getHeight()/2+btn_reset.getHeight()/2));

        //Back for leave without saving
        btn_back = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        btn_back.font.getData().setScale(0.85f);
        btn_back.setText("< Exit (Not Saving)");

        // Order matters. createDrum fills drumList, which loadSoundList needs to find sound files
        // by name. setDrums then picks each drum's sound from those lists by index, and
        // setAvailableDrum lays out the tray last.
        createDrum();
        loadSoundList();
        setDrums();
        setAvailableDrum();

        // Seeds each pointer's world position and previous position, so render's movement deltas
        // are defined from its first frame.
        for (int i = 0; i < touchPos.length; i++) {
            touchPos[i] = new Vector3();
            touchPos[i].set(Gdx.input.getX(i),Gdx.input.getY(i),0);
            camera.unproject(touchPos[i]);
            posX[i] = touchPos[i].x;
            posY[i] = touchPos[i].y;
        }
    }

    /**
     * For each drum, collects the files name_0.ogg, name_1.ogg and so on from the internal sounds
     * folder, stopping at the first missing number. Variants must therefore be numbered from 0
     * without gaps: snare_0 and snare_2 without snare_1 gives the snare only one sound. The map is
     * cleared first, so each call rebuilds every list.
     */
    public void loadSoundList() {
        FileHandle handles[] = Gdx.files.internal("sounds/").list();
        loadSoundList.clear();
        for (int i = 0; i < drumList.size(); i++) {
            ArrayList<Sound> tempSound = new ArrayList<>();
            for (int j = 0;true; j++) {
                if (findFileHandle(handles,drumList.get(i).getName() + "_" +j+".ogg") != null)
                    tempSound.add(Gdx.audio.newSound(findFileHandle(handles,drumList.get(i).getName() + "_" +j+".ogg")));
                else
                    break;
            }
            loadSoundList.put(drumList.get(i).getName(),tempSound);
        }
    }

    /**
     * Returns the first handle whose file name matches name, or null. String.matches treats name
     * as a regular expression that must cover the whole file name, so the dot before ogg matches
     * any character.
     */
    FileHandle findFileHandle(FileHandle handle[], String name){
        for (FileHandle fileHandle : handle) {
            if (fileHandle.name().matches(name))
                return fileHandle;
        }
        return null;
    }

    @Override
    public void render(final float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        // Converts each down pointer to world coordinates. On the frame a pointer first goes down,
        // its previous position is set to the same point, so its first movement delta is zero.
        for (int i = 0; i < 10; i++) {
            if (Gdx.input.isTouched(i)){
                touchPos[i].set(Gdx.input.getX(i),Gdx.input.getY(i),0);
                camera.unproject(touchPos[i]);

                if (!firstTouch[i]){
                    posX[i] = touchPos[i].x;
                    posY[i] = touchPos[i].y;
                }
                firstTouch[i] = true;
            }else {
                firstTouch[i] = false;
            }
        }


        // Counts down frames and derives taps. A press is a tap only on its first frame, so counts
        // 1, 2, 3 give a tap only at 1, and never while holdTouch still marks a finger carried
        // over from the previous screen.
        for (int i = 0; i < 10; i++) {
            if (Gdx.input.isTouched(i)){
                touch_timecount[i]++;
            }else {
                touch_timecount[i] = 0;
                if (!event.isTouchUp(i))
                    holdTouch[i] = false;
            }

            touch_tap[i] = false;
            if (touch_timecount[i] == 1 && !holdTouch[i]) {
                touch_tap[i] = true;
            }
        }
        event.update();


        // Shown every frame; settingDrum hides the tools again when nothing is selected.
        tool_group.setVisible(true);
        txt_title.setText("Settings");
        footerbar.setVisible(true);

        // Everything from here runs inside one try block. An exception prints its stack trace and
        // skips the rest of the frame, including drawing and the posX/posY update.
        try {
            // setDrums hides tray drums; they are made visible here every frame so the tray can
            // draw them and they can be touched.
            for (int i = 0; i < invisible_drum.size() ; i++) {
                invisible_drum.get(i).setVisible(true);
            }

            // Selection and tool changes from this frame's touches are applied before the tray
            // scrolls and before touchDrum plays drums.
            settingDrum();
            footerbar_ctrl();

        titlebar.setPosition(0,camera.viewportHeight-titlebar.getHeight());
        txt_title.font.getData().setScale(0.8f,0.8f);
        txt_title.setPosition(camera.viewportWidth/2-txt_title.getWidth()/2,titlebar.getY()+titlebar.getHeight()/2+txt_title.getHeight()/2);
        btn_back.setPosition(10,titlebar.getY()+(titlebar.getHeight()/2-btn_back.getHeight()/2)+btn_back.getHeight());
        tips.setPosition(sidebar.getX()+sidebar.getWidth()/2-tips.getWidth()/2, sidebar.getY()+sidebar.getHeight()/2+tips.getHeight()/2);
        //animation
            if (img_select.isVisible()){
                if (img_select.getColor().a > 0.1f && !img_select_anim){
                    img_select.setColor(1,1,1, img_select.getColor().a-0.02f);
                }else{
                    img_select_anim = true;
                }
                if (img_select.getColor().a < 1 && img_select_anim){
                    img_select.setColor(1,1,1, img_select.getColor().a + 0.02f);
                }else{
                    img_select_anim = false;
                }
            }
            // Same pulse for the rectangular highlight, driven by the shared direction flag.
            if (img_selectRect.isVisible()){
                if (img_selectRect.getColor().a > 0.1f && !img_select_anim){
                    img_selectRect.setColor(1,1,1, img_selectRect.getColor().a-0.02f);
                }else{
                    img_select_anim = true;
                }
                if (img_selectRect.getColor().a < 1 && img_select_anim){
                    img_selectRect.setColor(1,1,1, img_selectRect.getColor().a + 0.02f);
                }else{
                    img_select_anim = false;
                }
            }

        txt_title.setX(camera.viewportWidth/2-txt_title.getWidth()/2);

        wallpaper.setSize(camera.viewportWidth,camera.viewportHeight);
        wallpaper.setPosition(0,0);

        // touchDrum runs after settingDrum so drums play in their updated places, and BatchDraw
        // runs last to show this frame's state.
        touchDrum();
        BatchDraw();

            // Storing this frame's positions makes the next frame's touchPos minus posX/posY the
            // per-frame movement used by the move tool, tray drag and footer code.
            for (int i = 0; i < 10; i++) {
                posX[i] = touchPos[i].x;
                posY[i] = touchPos[i].y;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Draws back to front: wallpaper, then drums in drum_array order so later entries cover
     * earlier ones, then the footer and sidebar bars. Tray drums, the selection highlight, the
     * remove button, the titlebar and the sidebar controls and labels follow on top.
     */
    void BatchDraw(){
        batch.begin();

        wallpaper.draw(batch,1f);

        for (int i = 0; i < drum_array.size(); i++) {
            if (drum_array.get(i).isVisible()){
                drum_array.get(i).draw(batch,1f);
            }
        }


        if (footerbar.isVisible())
            footerbar.draw(batch,1f);
        if (sidebar.isVisible())
            sidebar.draw(batch,1f);

        // Tray drums are also in drum_array. They are drawn a second time here so they appear
        // above the footer bar they sit on.
        for (int i = 0; i < invisible_drum.size(); i++) {
            if (invisible_drum.get(i).isVisible()){
                invisible_drum.get(i).draw(batch,1f);
            }
        }


        if (img_select.isVisible())
            img_select.draw(batch,1f);

        if (img_selectRect.isVisible())
            img_selectRect.draw(batch,1f);

        if (btn_remove.isVisible())
            btn_remove.draw(batch,1f);


        titlebar.draw(batch,1);
        if (txt_title.isVisible())
            txt_title.draw(batch,1f);

        if (tips.isVisible())
            tips.draw(batch,1f);

        if (tool_group.isVisible())
            tool_group.draw(batch,1f);

        if (btn_save.isVisible())
            btn_save.draw(batch,1f);

        if (btn_reset.isVisible())
            btn_reset.draw(batch,1f);

        if (tbar_Volume.isVisible())
            tbar_Volume.draw(batch,1f);

        if (btn_addOremove.isVisible())
            btn_addOremove.draw(batch,1f);

        if (btn_back.isVisible())
            btn_back.draw(batch,1f);

        for (Group aBtn_selectSound_Array : btn_selectSound_Array) {
            if (aBtn_selectSound_Array.isVisible())
                aBtn_selectSound_Array.draw(batch, 1f);
        }

        // Labels are looked up by their text, so these keys must match the ones the constructor
        // puts into textLabel.
        if (textLabel.get("Move To").isVisible())
            textLabel.get("Move To").draw(batch,1f);

        if (textLabel.get("Edits").isVisible())
            textLabel.get("Edits").draw(batch,1f);

        if (textLabel.get("Sounds").isVisible())
            textLabel.get("Sounds").draw(batch,1f);

        if (textLabel.get("Volume").isVisible())
            textLabel.get("Volume").draw(batch,1f);

        batch.end();
    }

    //Drum Setting
    public void createDrumObject(){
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

        stick = new Drum(new Image(MyGamaMain.getManager().get("stick.png",Texture.class)));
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
     * Orders drum_array by each record's z-index. Each pass over drumList appends every drum whose
     * z-index equals the next expected value. For drums A, B, C with z-index 2, 0, 1, the first
     * pass adds B then C, and the second pass adds A. The values must be exactly 0 to count minus
     * one, each used once, for the loop to finish.
     */
    public void createDrum(){
        createDrumObject();
        int j = 0;
        drum_array.clear();
        do {
            for (int i = 0; i < drumList.size(); i++) {
                if (json.get(drumList.get(i).getName()).getInt("z-index") == j){
                    drum_array.add(drumList.get(i));
                    j++;
                }
            }
        }while (j < drumList.size());
    }

    /**
     * Applies each drum's JSON record: size, position, rotation, volume, and the sound that
     * soundid selects from loadSoundList. loadSoundList must already be filled, and soundid must
     * be a decimal string within that drum's list. Then it rebuilds the z-order as createDrum
     * does, moves drums saved as not visible into the hidden tray, shifts every drum up by the
     * footer height and lays out the tray again.
     */
    public void setDrums() {
        for (int i = 0; i < drumList.size() ; i++) {
            drumList.get(i).drumSize(json.get(drumList.get(i).getName()).getFloat("size"));
            drumList.get(i).setPosition(json.get(drumList.get(i).getName()).getFloat("x"),json.get(drumList.get(i).getName()).getFloat("y"));
            drumList.get(i).setRotation(json.get(drumList.get(i).getName()).getFloat("rotate"));
            drumList.get(i).setVolume(json.get(drumList.get(i).getName()).getInt("volume"));

            String soundid = json.get(drumList.get(i).getName()).getString("soundid");

            drumList.get(i).setSoundid(Integer.parseInt(soundid));
            drumList.get(i).setSoundWithoutDispose(loadSoundList.get(drumList.get(i).getName()).get(Integer.parseInt(soundid)));

            // Drums are drawn at 0.9 alpha.
            drumList.get(i).setColor(1,1,1,0.9f);
        }
        int j = 0;
        drum_array.clear();
        invisible_drum.clear();
        do {
            for (int i = 0; i < drumList.size() ; i++) {
                if (json.get(drumList.get(i).getName()).getInt("z-index") == j) {
                    boolean visible = json.get(drumList.get(i).getName()).getBoolean("visible");
                    drum_array.add(drumList.get(i));
                    // Hidden drums stay in drum_array as well, so they keep a stacking position
                    // and are saved with a z-index.
                    if (!visible) {
                        invisible_drum.add(drumList.get(i));
                        drumList.get(i).setVisible(false);
                    }
                    j++;
                }
            }
        }while (j < drumList.size());

        // Tray drums are raised to the end of drum_array in tray order, so they are drawn and
        // hit-tested above every placed drum.
        for (int k = 0; k < invisible_drum.size(); k++) {
            MoveDrumToTop(invisible_drum.get(k));
        }

        // Saved y values are relative to the 480-high area above the footer. Adding viewportHeight
        // − 480 (120) converts them to screen space, so a stored y of 100 is drawn at 220; Save
        // subtracts the same amount.
        for (int i = 0; i < drum_array.size(); i++) {
            drum_array.get(i).setPosition(drum_array.get(i).getX(),drum_array.get(i).getY()+(camera.viewportHeight-480));
        }

        setAvailableDrum();
    }

    /**
     * Plays drums for fresh or sliding touches by handing qualifying pointers to
     * TouchDrum.drumControl together with the stacking order. The per-pointer state in
     * activeTouched is kept in raw screen pixels, not world units.
     */
    public void touchDrum() {
        // Threshold in screen pixels: a held finger that has moved more than 80 pixels on either
        // axis since the previous frame counts as a new hit, so sliding across drums plays them.
        final int i_limit = 80;
        int i;
        int touched = 0;

        // Entries are added only while the list has fewer than ten, so this runs on the first call
        // only.
        for (i = 0; i < 10; i++) {
            if(activeTouched.size() < 10){
                ArrayList<Integer> arr = new ArrayList<Integer>();
                arr.add(0, touched);
                arr.add(1, touched);
                arr.add(2, touched);
                activeTouched.add(i, arr);
            }
        }

        // Lifted pointers clear their flag, so their next press counts as new.
        for (i = 0; i < 10; i++) {
            if(!Gdx.input.isTouched(i)) {
                activeTouched.get(i).set(0, touched);
            }
        }

        for (i = 0; i < 10; i++) {
            if (Gdx.input.isTouched(i)) {

                // Fires for a new press or a large move. With a last x of 300, a current x of 390
                // qualifies because 300 < 390 − 80; a current x of 370 does not.
                if ((activeTouched.get(i).get(0) == 0) ||
                        (activeTouched.get(i).get(1) < Gdx.input.getX(i) - i_limit) ||
                        (activeTouched.get(i).get(1) > Gdx.input.getX(i) + i_limit) ||
                        (activeTouched.get(i).get(2) < Gdx.input.getY(i) - i_limit) ||
                        (activeTouched.get(i).get(2) > Gdx.input.getY(i) + i_limit)) {

                    boolean allowTouch = true;
                    // Touches on the titlebar or the remove button, and fingers still held over
                    // from the previous screen, do not play drums.
                    if (event.touchEvent(titlebar, i))
                        allowTouch = false;

                    if (event.touchEvent(btn_remove, i))
                        allowTouch = false;

                    if (holdTouch[i])
                        allowTouch = false;

                    if (allowTouch)
                        TouchDrum.drumControl.play(event,i,drum_array,null,0);
                }

                // Marks the pointer active, so it is not treated as a new press next frame.
                activeTouched.get(i).set(0, 1);
            }

                if(!Gdx.input.isTouched(i)){
                    activeTouched.get(i).set(0,0);
                }

                // Records the position every frame, so the 80-pixel test always compares against
                // the previous frame.
                activeTouched.get(i).set(1, Gdx.input.getX(i));
                activeTouched.get(i).set(2, Gdx.input.getY(i));
        }
    }

    /**
     * Switching to a different drum resets the drag state and decides whether it is a tray drum.
     * It loads the drum's volume into the trackbar, centres its rotation origin and rebuilds the
     * sound slots.
     */
    public void SelectDrums(Drum selected){
        if (drumSetting != selected) {
            drumUnlock = false;
            invisibleDrum = false;

            for (int i = 0; i < invisible_drum.size(); i++) {
                if (invisible_drum.get(i) == selected){
                    invisibleDrum = true;
                    break;
                }
            }

            drumSetting = selected;
            drumSetting.setOrigin(drumSetting.getWidth() / 2, drumSetting.getHeight() / 2);
            tbar_Volume.setVisible(true);
            tbar_Volume.setValue(drumSetting.getVolume());

            // Slots are reset to their constructor positions, then the visible ones are centred on
            // the sidebar. With two sounds the span is 106, so every slot moves left by 53.
            for (int i = 0; i < btn_selectPosition.length; i++) {
                btn_selectSound_Array[i].setPosition(btn_selectPosition[i][0],btn_selectPosition[i][1]);
            }

            // Number of sound variants for this drum. It must be between 1 and 3, because count
            // minus one indexes the three slot groups.
            int id_of_array = loadSoundList.get(drumSetting.getName()).size();
            float multipleVal =  btn_selectSound_Array[id_of_array-1].getX()+btn_selectSound_Array[id_of_array-1].findActor("selectSoundBg").getWidth() - btn_selectSound_Array[0].getX();

            for (int i = 0; i < btn_selectSound_Array.length; i++) {
                btn_selectSound_Array[i].setX(btn_selectSound_Array[i].getX()-multipleVal/2);
            }

                for (int i = 0; i < btn_selectSound_Array.length; i++) {
                    if (i < id_of_array) {
                        btn_selectSound_Array[i].setVisible(true);
                    }else {
                        btn_selectSound_Array[i].setVisible(false);
                    }

                    // The slot matching the drum's soundid gets full alpha and text scale 1; the
                    // others get 0.1 alpha and scale 0.5. Child 1 is the number text added second
                    // in the constructor.
                    if (i != drumSetting.getSoundid()){
                        if (btn_selectSound_Array[i].getChildren().get(1).getClass() == SmartText.class)
                            ((SmartText)btn_selectSound_Array[i].getChildren().get(1)).font.getData().setScale(0.5f);

                        btn_selectSound_Array[i].setColor(1,1,1,0.1f);
                    }else {
                        btn_selectSound_Array[i].setColor(1,1,1,1f);

                        if (btn_selectSound_Array[i].getChildren().get(1).getClass() == SmartText.class)
                        ((SmartText)btn_selectSound_Array[i].getChildren().get(1)).font.getData().setScale(1f);
                    }
                }

        }
        // Reselecting the same drum only refreshes its centred origin; the sidebar state from the
        // first selection is kept.
        drumSetting = selected;
        drumSetting.setOrigin(drumSetting.getWidth() / 2, drumSetting.getHeight() / 2);

    }

    /**
     * Uncentred x, y of each sound slot, saved by the constructor and restored before every
     * recentring.
     */
    float[][] btn_selectPosition;

    String[] selectRect4Drum = new String[4];

    /**
     * Per-frame controller for the selected drum. It selects drums on release, updates which
     * sidebar parts are visible and dimmed, and handles Exit, Reset and Save. For a selected drum
     * it positions the highlight, runs the active tool or tray drag, the volume trackbar, the
     * sound slots and the remove button, and finally reacts to taps on the tool buttons.
     */
    public void settingDrum() {
        // When the pointer of the last tool action or tray drag is up, the tray is laid out again,
        // so a tray drum dropped inside the footer snaps back into its slot.
        if (!Gdx.input.isTouched(touchIndex)){
            setAvailableDrum();
        }

         // Selection happens on release. For each released pointer, drums are scanned from the top
         // of the stack down, and the first one hit is selected unless the touch was a drag or a
         // holdover; releases on the titlebar select nothing.
         if (!event.touchEventUp(titlebar)) {
             for (int i = 0; i < 10; i++) {
                 if (event.isTouchUp(i)) {
                     for (int j = drum_array.size()-1; j >= 0; j--) {
                         if (event.touchEventUp(drum_array.get(j).getImage(),i)){
                             if ((!event.isDrag(i)) && (!holdTouch[i]))
                                SelectDrums(drum_array.get(j));
                             // Stops at the first hit, so a drum underneath is never selected by
                             // the same release.
                             break;
                         }
                     }
                 }
             }
         }

         if (drumSetting == null){
             tips.setVisible(true);
             tool_group.setVisible(false);

             for (Group aBtn_selectSound_Array : btn_selectSound_Array) {
                 aBtn_selectSound_Array.setVisible(false);
             }
             tbar_Volume.setVisible(false);

         }else{
             tips.setVisible(false);
             tool_group.setVisible(true);
             tbar_Volume.setVisible(true);

             // Tools do not apply to a tray drum, so all of them are dimmed until the drum has
             // been dragged out.
             if (invisibleDrum){
                 Iterator<Actor> iterator = tool_group.getChildren().iterator();
                 while (iterator.hasNext()){
                     iterator.next().setColor(1,1,1,0.1f);
                 }
             }else{
                 // While a tool is active only the two stacking buttons stay bright; the active
                 // tool's button is brightened again inside the switch below.
                 if (drumOption != 0){
                     Iterator<Actor> iterator = tool_group.getChildren().iterator();
                     while (iterator.hasNext()) {
                         Actor actor = iterator.next();
                         if (actor == btn_moveToTop || actor == btn_moveToBottom){
                             actor.setColor(1,1,1,1);
                         }else{
                             actor.setColor(1, 1, 1, 0.1f);
                         }
                     }
                 }else{
                     Iterator<Actor> iterator = tool_group.getChildren().iterator();
                     while (iterator.hasNext())
                         iterator.next().setColor(1,1,1,1);
                 }
             }
         }

        // Section labels follow the visibility of the controls they head.
        textLabel.get("Move To").setVisible(tool_group.isVisible());
        textLabel.get("Edits").setVisible(tool_group.isVisible());
        textLabel.get("Sounds").setVisible(btn_selectSound_Array[0].isVisible());
        textLabel.get("Volume").setVisible(tbar_Volume.isVisible());

        //back
        btn_back.setVisible(true);
        btn_save.setVisible(true);
        btn_reset.setVisible(true);

        // Exit rereads the saved file and reapplies it, so the drums match disk again and unsaved
        // edits are discarded; then it switches to a new MainScreen. drumOption and drumSetting
        // are cleared afterwards.
        if (event.touchEventUp(btn_back.getRealPosition())){
            file = Gdx.files.local(game_data);
            json = new JsonReader().parse(Gdx.files.local(game_data));
            setDrums();

            game.mainScreen = new MainScreen(game);
            changeScreen(game.mainScreen);

            drumOption = 0;
            drumSetting = null;
        }

        if (event.touchEventUp(btn_reset.getRealPosition())){
            String game_path;

            // game_path is the folder part of game_data on each platform, so the copied backup
            // lands on the same file that is parsed next.
            if (Gdx.app.getType()== Application.ApplicationType.Android) {
                game_path = "assets/files/";
            } else {
                game_path = "files/";
            }

            if (!Gdx.files.local(game_data).exists())
                Gdx.files.local(game_data).delete();

            // Reset overwrites the data file with the bundled backup copy.
            Gdx.files.internal("files/game_data_backup.json").copyTo(Gdx.files.local(game_path + "game_data.json"));

            json = new JsonReader().parse(Gdx.files.local(game_data));
            setDrums();

            game.mainScreen = new MainScreen(game);
            changeScreen(game.mainScreen);

            drumOption = 0;
            drumSetting = null;
        }

        // Save rereads the file and updates it from drum_array. A placed drum gets its position,
        // size, rotation, volume, sound and visible = true; a tray drum gets only visible = false
        // and keeps its earlier placement. Values are stored as JSON strings via String.valueOf,
        // which the JsonValue getters in setDrums parse back.
        if (event.touchEventUp(btn_save.getRealPosition())){
            file = Gdx.files.local(game_data);
            json = new JsonReader().parse(Gdx.files.local(game_data));
            for (int i = 0; i < drum_array.size(); i++) {
                boolean save = true;
                for (int j = 0; j < invisible_drum.size(); j++) {
                    if (invisible_drum.get(j) == drum_array.get(i))
                        save = false;
                }
                if (save){
                    json.get(drum_array.get(i).getName()).get("x").set(String.valueOf(drum_array.get(i).getX()));
                    // Converts back to the saved frame by removing the footer offset: a drum drawn
                    // at y 220 is stored as 100.
                    json.get(drum_array.get(i).getName()).get("y").set(String.valueOf(drum_array.get(i).getY()-(camera.viewportHeight-480)));
                    json.get(drum_array.get(i).getName()).get("size").set(String.valueOf(drum_array.get(i).getDrumSize()));
                    json.get(drum_array.get(i).getName()).get("rotate").set(String.valueOf(drum_array.get(i).getRotation()));
                    json.get(drum_array.get(i).getName()).get("volume").set(String.valueOf(drum_array.get(i).getVolume()));
                    json.get(drum_array.get(i).getName()).get("soundid").set(String.valueOf(drum_array.get(i).getSoundid()));
                    json.get(drum_array.get(i).getName()).get("visible").set(String.valueOf(true));
                }else {
                    json.get(drum_array.get(i).getName()).get("visible").set(String.valueOf(false));
                }

                // The index in drum_array becomes the z-index, so saved values form 0 to count
                // minus one, as createDrum and setDrums require.
                json.get(drum_array.get(i).getName()).get("z-index").set(String.valueOf(i));
            }
            // The second argument false replaces the file's content instead of appending.
            file.writeString(json.toString(), false);

            // The written file is read back and applied before leaving, so the drums match exactly
            // what was stored.
            file = Gdx.files.local(game_data);
            json = new JsonReader().parse(Gdx.files.local(game_data));
            setDrums();

            game.mainScreen = new MainScreen(game);
            changeScreen(game.mainScreen);

            drumOption = 0;
            drumSetting = null;
        }
            // Hidden by default each frame; it is shown below only for a selected drum that is
            // placed, not in the tray.
            btn_remove.setVisible(false);

            if(drumSetting != null) {

                boolean containList = true;

                for (String sel_e: selectRect4Drum) {
                    if(drumSetting.getName()== sel_e)
                        containList = false;
                }

                    // Both highlights are hidden first so that only the one chosen below is shown.
                    img_select.setVisible(false);
                    img_selectRect.setVisible(false);

                if (containList) {
                    img_select.setVisible(true);
                    // Copying the drum's size, origin, rotation and position lays the highlight
                    // exactly over the drum.
                    img_select.setSize(drumSetting.getWidth(),drumSetting.getHeight());
                    img_select.setOrigin(drumSetting.getOriginX(),drumSetting.getOriginY());
                    img_select.setRotation(drumSetting.getRotation());
                    img_select.setPosition(drumSetting.getX(),drumSetting.getY());
                }else {
                    img_selectRect.setVisible(true);
                    img_selectRect.setSize(drumSetting.getWidth(),drumSetting.getHeight());
                    img_selectRect.setOrigin(drumSetting.getOriginX(),drumSetting.getOriginY());
                    img_selectRect.setRotation(drumSetting.getRotation());
                    img_selectRect.setPosition(drumSetting.getX(),drumSetting.getY());
                }
            
                // Tray drum drag: a tap on the selected tray drum starts the drag with that
                // pointer, and while the pointer stays down the drum follows its per-frame
                // movement. Once availableDrum has unlocked it, its centre is kept inside the
                // editing area.
                if (invisibleDrum){
                    for (int i = 0; i < 10; i++) {
                        if (touch_tap[i] && event.touchEvent(drumSetting,i)){
                            touchOnInvisibleDrum = true;
                            touchIndex = i;
                            break;
                        }
                    }

                    if (touchOnInvisibleDrum){
                        if (!Gdx.input.isTouched(touchIndex))
                            touchOnInvisibleDrum = false;
                    }

                    if (touchOnInvisibleDrum){
                        drumSetting.setPosition(drumSetting.getRealX()+(touchPos[touchIndex].x - posX[touchIndex]),drumSetting.getRealY()+(touchPos[touchIndex].y - posY[touchIndex]));
                    }

                    if (drumUnlock){
                        // Clamps the drum's centre between y 120 and 530 and between x 0 and 800,
                        // using half the height on both axes. A drum 100 high at y 500 has its
                        // centre at 550, above 530, so y becomes 480.
                        if (drumSetting.getY()+drumSetting.getHeight()/2 > titlebar.getY())
                            drumSetting.setY(titlebar.getY()-drumSetting.getHeight()/2);

                        if (drumSetting.getY()+drumSetting.getHeight()/2 < footerbar.getHeight())
                            drumSetting.setY(footerbar.getHeight()-drumSetting.getHeight()/2);

                        if (drumSetting.getX()+drumSetting.getHeight()/2 < 0)
                            drumSetting.setX(0-drumSetting.getHeight()/2);

                        if (drumSetting.getX()+drumSetting.getHeight()/2 > sidebar.getX())
                            drumSetting.setX(sidebar.getX()-drumSetting.getHeight()/2);
                    }
                }else{
                    btn_remove.setVisible(true);
                }


                // A tool action ends when its pointer lifts, and the resize baseline is cleared
                // with it.
                if (!Gdx.input.isTouched(touchIndex)){
                    onTouch = false;
                    enableTool = false;
                }

                // The first tap outside the titlebar, sidebar and footer arms the active tool for
                // that pointer; further taps are ignored until that pointer lifts.
                for (int i = 0; i < 10; i++) {
                    if (touch_tap[i]){
                        if (!enableTool && (
                                (!event.touchEvent(titlebar,i)) &&
                                        (!event.touchEvent(sidebar,i)) &&
                                        (!event.touchEvent(footerbar,i))
                        )){
                            enableTool = true;
                            touchIndex = i;
                            break;
                        }
                    }
                }

            // Tool actions apply only to placed drums.
            if (!invisibleDrum){
                switch (drumOption) {
                    case 1:
                        // Brightens the active tool's button after the earlier dimming pass.
                        btn_translate.setColor(1, 1, 1, 1f);

                        if (enableTool) {
                            if (Gdx.input.isTouched(touchIndex)) {
                                // Moves the drum by the pointer's per-frame movement, then applies
                                // the same centre clamps as the tray drag.
                                drumSetting.setPosition(drumSetting.getRealX() + (touchPos[touchIndex].x - posX[touchIndex]), drumSetting.getRealY() + (touchPos[touchIndex].y - posY[touchIndex]));

                                if (!invisibleDrum) {

                                    if (drumSetting.getY() + drumSetting.getHeight() / 2 > titlebar.getY())
                                        drumSetting.setY(titlebar.getY() - drumSetting.getHeight() / 2);

                                    if (drumSetting.getY() + drumSetting.getHeight() / 2 < footerbar.getHeight())
                                        drumSetting.setY(footerbar.getHeight() - drumSetting.getHeight() / 2);

                                    if (drumSetting.getX() + drumSetting.getHeight() / 2 < 0)
                                        drumSetting.setX(0 - drumSetting.getHeight() / 2);

                                    if (drumSetting.getX() + drumSetting.getHeight() / 2 > sidebar.getX())
                                        drumSetting.setX(sidebar.getX() - drumSetting.getHeight() / 2);
                                }
                            }
                        }
                        break;
                    case 2:
                        btn_resize.setColor(1, 1, 1, 1f);
                        if (enableTool) {
                            // The size before this frame is recorded so the drum can be recentred
                            // after resizing.
                            float fw = drumSetting.getWidth();
                            float fh = drumSetting.getHeight();
                            float centerX = drumSetting.getX() + drumSetting.getOriginX();
                            float centerY = drumSetting.getY() + drumSetting.getOriginY();

                            // Distance from the drum's centre to the tool pointer; growing it
                            // enlarges the drum, shrinking it reduces it.
                            float overalDistance = (float) Math.sqrt(((touchPos[touchIndex].x - centerX) * (touchPos[touchIndex].x - centerX)) + ((touchPos[touchIndex].y - centerY) * (touchPos[touchIndex].y - centerY)));

                            // On the first touched frame of a drag, records the current size and
                            // distance as the baseline. onTouch is cleared when the tool pointer
                            // lifts, so every new drag starts from the current size.
                            if (!onTouch && Gdx.input.isTouched()) {
                                pre_size = drumSetting.getDrumSize();
                                firstDistance = overalDistance;
                                onTouch = true;
                            }

                            if (Gdx.input.isTouched(touchIndex)) {
                                // Size = pre_size + 2·first_drumSize·(distance − firstDistance) /
                                // first_drumWidth. With size 0.8, width 160 and the finger 40
                                // units farther out: 0.8 + 1.6 / (160 / 40) = 1.2. With no
                                // movement the inner division gives float infinity, so the change
                                // is 0.
                                drumSetting.drumSize(pre_size + (2 * first_drumSize) / ((first_drumWidth) / (overalDistance - firstDistance)));

                                // Size factor is kept between 0.3 and 1.2.
                                if (drumSetting.getDrumSize() > 1.2f) {
                                    drumSetting.drumSize(1.2f);
                                } else if (drumSetting.getDrumSize() < 0.3f) {
                                    drumSetting.drumSize(0.3f);
                                }
                            }

                            // Shifts the drum back by half its growth so its centre stays put: a
                            // width change from 160 to 200 moves x left by 20.
                            drumSetting.setPosition(drumSetting.getX() - ((drumSetting.getWidth() - fw) / 2), drumSetting.getY() - ((drumSetting.getHeight() - fh) / 2));
                        }

                        break;
                    case 3:
                        btn_rotate.setColor(1, 1, 1, 1f);
                        if (enableTool) {
                            if (Gdx.input.isTouched(touchIndex)) {
                                // Angle of the finger around the drum's centre from atan2,
                                // converted to degrees using 3.141 for pi.
                                float angle = -(float) Math.atan2(-(touchPos[touchIndex].x - (drumSetting.getX() + drumSetting.getOriginX())), -(touchPos[touchIndex].y - (drumSetting.getY() + drumSetting.getOriginY())));

                                angle = angle * 180 / 3.141f;

                                // On the first frame firstAngle stores the gap between the current
                                // rotation and the finger angle, so the drum turns only by the
                                // finger's change. For example, rotation 30 and finger angle 90
                                // give −60; moving the finger to 100 then sets rotation 40.
                                if (!onRotate) {
                                    firstAngle = drumSetting.getRotation() - angle;
                                    onRotate = true;
                                }

                                drumSetting.setRotation(firstAngle + angle);
                            }
                        }

                        // Lifting the tool pointer ends the rotate drag, so the next drag takes a
                        // new offset.
                        if (!Gdx.input.isTouched(touchIndex))
                            onRotate = false;

                        break;
                }
            }
            // While the trackbar's scroller is being dragged, its value is copied to the drum's
            // volume.
            if (tbar_Volume.onTouchScroller()){
                drumSetting.setVolume(tbar_Volume.getValue());
            }

                // Slots are hit-tested with a temporary actor covering each slot's background in
                // world coordinates, because the background is positioned relative to its group. i
                // counts slots in array order, which matches soundid values.
                int i = 0;
                for (Group child: btn_selectSound_Array) {
                    Actor soundActor = new Actor();
                    soundActor.setSize(child.getChildren().get(0).getWidth(),child.getChildren().get(0).getHeight());
                    soundActor.setPosition(child.getX()+child.getChildren().get(0).getX(),child.getChildren().get(0).getY()+child.getY());
                    for (int j = 0; j < 10; j++) {
                        if (event.touchEvent(soundActor, j)){
                            if (touch_tap[j]){
                                String s = String.valueOf(i);
                                // A tap on a slot switches the drum to that variant from
                                // loadSoundList and plays it once as a preview.
                                drumSetting.setSoundid(i);
                                drumSetting.setSoundWithoutDispose(loadSoundList.get(drumSetting.getName()).get(i));
                                drumSetting.play();
                                break;
                            }
                        }
                    }

                    // Redoes the slot highlight every frame, so a newly picked sound shows at
                    // once.
                    if (i != drumSetting.getSoundid()){
                        if (child.getChildren().get(1).getClass() == SmartText.class)
                            ((SmartText)child.getChildren().get(1)).font.getData().setScale(0.5f);

                        child.setColor(1,1,1,0.1f);
                    }else{
                        child.setColor(1,1,1,1f);
                        if (child.getChildren().get(1).getClass() == SmartText.class)
                        ((SmartText)child.getChildren().get(1)).font.getData().setScale(1f);
                    }
                    i++;
                }

                // Checks whether a selected tray drum has been dragged out of the footer.
                availableDrum();

            // Tapping the remove button, when the tap is not also on the titlebar, parks the drum:
            // it is raised to the top, added to the tray, deselected, and the tray is laid out
            // again so it gets a slot at once.
            for (int i1 = 0; i1 < 10; i1++) {
                if (!invisibleDrum){
                    if (btn_remove.isVisible()){
                        if (event.touchEvent(btn_remove,i1)){
                            if (touch_tap[i1]){
                                if (!event.touchEvent(titlebar,i1)){
                                    MoveDrumToTop(drumSetting);
                                    invisible_drum.add(drumSetting);

                                    drumSetting = null;
                                    setAvailableDrum();
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            } else{
                // With nothing selected, the title stays visible and both highlights are hidden.
                txt_title.setVisible(true);
                img_select.setVisible(false);
                img_selectRect.setVisible(false);
            }

        // Handles only the first pointer tapped this frame, because the loop breaks after it
        // whether or not a button was hit.
        for (int i = 0; i < 10; i++) {
            if (touch_tap[i]){
                if (tool_group.isVisible() && drumSetting !=null){

                    if (!invisibleDrum){
                        int opt = drumOption;

                        boolean cancelTool = false;
                        Iterator<Actor> iterator = tool_group.getChildren().iterator();

                        while (iterator.hasNext()){
                            Actor actor = iterator.next();
                            // Any tool button other than the two stacking buttons marks the tap as
                            // a possible toggle-off of the current tool.
                            if (event.touchEvent(actor)) {
                                if (actor != btn_moveToTop && actor != btn_moveToBottom) {
                                    cancelTool = true;
                                    onTouch = false;
                                }
                            }
                        }

                        // The selected drum goes to the end of the stack, and then each tray drum
                        // is moved after it in tray order, so tray drums stay above every placed
                        // drum.
                        if (event.touchEvent(btn_moveToTop)){
                            MoveDrumToTop(drumSetting);

                            for (int j = 0; j < invisible_drum.size(); j++) {
                                MoveDrumToTop(invisible_drum.get(j));
                            }
                        }

                        // Drums below the selected one each move up one place and the selected
                        // drum takes index 0: [A, B, C] with C selected becomes [C, A, B].
                        if (event.touchEvent(btn_moveToBottom)){
                            Drum tempDrum = drumSetting;
                            int pos_get = 0;
                            for (int j = 0; j < drum_array.size(); j++) {
                                if (drum_array.get(j) == drumSetting){
                                    tempDrum = drum_array.get(j);
                                    pos_get = j;
                                }
                            }

                            for (int j = pos_get; j > 0; j--) {
                                drum_array.set(j,drum_array.get(j-1));
                            }
                            drum_array.set(0,tempDrum);
                        }

                        if (event.touchEvent(btn_translate)){
                            drumOption = 1;
                        }

                        if (event.touchEvent(btn_resize)){
                            drumOption= 2;
                            // Captures the width and size factor that scale the resize formula for
                            // this tool session.
                            first_drumWidth = drumSetting.getWidth();
                            first_drumSize = drumSetting.getDrumSize();
                        }

                        if (event.touchEvent(btn_rotate)){
                            drumOption = 3;
                        }

                        // Tapping the active tool again turns it off. With move active, tapping
                        // move keeps drumOption at 1 and equal to opt, so it resets to 0; tapping
                        // resize instead sets 2, which differs from opt and stays.
                        if (cancelTool){
                            if (opt == drumOption){
                                drumOption = 0;
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Moves the drum to the end of drum_array and shifts the drums after it down one place: [A, B,
     * C] with A becomes [B, C, A].
     */
    public void MoveDrumToTop(Drum selected){
        int pos= drum_array.size()-1;
        for (int j = 0; j < drum_array.size(); j++) {
            if (drum_array.get(j) == selected){
                selected = drum_array.get(j);
                pos = j;
                break;
            }
        }
        for (int j = pos; j < drum_array.size() - 1; j++) {
            drum_array.set(j,drum_array.get(j+1));
        }
        drum_array.set(drum_array.size()-1, selected);
    }

    /**
     * Returns true when any of the first ten pointers is down, and false otherwise.
     */
    public boolean checkIsTouch(int index){
        for (int i = 0; i < 10; i++) {
            if (Gdx.input.isTouched(i))
                return true;
        }

        return false;
    }

    /*Change Screen in Game*/
    public void changeScreen(Screen newScreen) {
        Screen currentScreen = game.getScreen();
        game.setScreen(newScreen);
        if (game.myRequestHandler != null)
            game.myRequestHandler.showAds(true);

        // disposed after this frame, which it still finishes drawing
        if (currentScreen != null) {
            final Screen old = currentScreen;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    old.dispose();
                }
            });
        }
    }

    /**
     * Requires a selected drum. Once its centre is at or above the footer top (120) and it is a
     * tray drum, its saved size is restored from JSON, it is raised to the top, it leaves the tray
     * and clamping is unlocked. Once no finger is down, it becomes a normal placed selection with
     * the move tool active.
     */
    public void availableDrum(){
        if (drumSetting.getY()+drumSetting.getHeight()/2 >= footerbar.getHeight()){
            for (int i = 0; i < invisible_drum.size(); i++) {
                if (drumSetting == invisible_drum.get(i)){
                    drumSetting.drumSize(json.get(drumSetting.getName()).getFloat("size"));
                    MoveDrumToTop(drumSetting);
                    invisible_drum.remove(i);
                    drumUnlock = true;
                    break;
                }
            }

            if (!Gdx.input.isTouched()){
                if (invisibleDrum) {
                    drumOption = 1;
                    invisibleDrum = false;
                    drumUnlock = false;
                }
            }
        }
    }

    /**
     * Lays tray drums left to right from the footer's left edge at size 0.35, each vertically
     * centred in the footer. If their total width is over the viewport width, the footer widens to
     * fit: five drums 250 wide give 1250, which makes the tray scrollable.
     */
    public void setAvailableDrum(){
        itemX = footerbar.getX();
        float totalMeasureX = 0;
        for (int i = 0; i < invisible_drum.size(); i++) {
            invisible_drum.get(i).drumSize(0.35f);

            invisible_drum.get(i).setPosition(itemX, footerbar.getHeight()/2-invisible_drum.get(i).getHeight()/2+footerbar.getY());
            itemX += invisible_drum.get(i).getWidth();
            totalMeasureX += invisible_drum.get(i).getWidth();
        }

        if (totalMeasureX > camera.viewportWidth)
            footerbar.setWidth(totalMeasureX);
        else
            footerbar.setWidth(camera.viewportWidth);
    }

    /**
     * Offset between the footer's left edge and the finger at the start of a drag, so the footer
     * does not jump under the finger.
     */
    float getfirstX;
    boolean onTouchFooter;

    /**
     * Drags the footer tray sideways with the primary pointer and moves the tray drums along with
     * it.
     */
    public void footerbar_ctrl(){
        Vector3 pos = new Vector3();
        pos.set(Gdx.input.getX(),Gdx.input.getY(),0);
        camera.unproject(pos);

        itemX = footerbar.getX();
        if(event.touchEvent(footerbar)){
            if (!onTouchFooter){
                getfirstX = footerbar.getX() - pos.x;
                onTouchFooter = true;
            }

            footerbar.setX(pos.x +getfirstX);
            for (int i = 0; i < invisible_drum.size(); i++) {
                // Tray drums are placed side by side using each drum's getOriWidth as the step.
                invisible_drum.get(i).setX(itemX);
                itemX = invisible_drum.get(i).getOriWidth()+itemX;
            }
        }

        if (!Gdx.input.isTouched() || !event.touchEvent(footerbar)) {
            onTouchFooter = false;
        }

        // Keeps the footer covering the screen: a 1250-wide footer can sit anywhere from x −250 to
        // 0, and one exactly 1000 wide stays at 0.
        if (footerbar.getX() > 0)
            footerbar.setX(0);

        if (footerbar.getX()+footerbar.getWidth() < camera.viewportWidth)
            footerbar.setX(-footerbar.getWidth()+camera.viewportWidth);
    }

    @Override
    public void show() {
        if (game.myRequestHandler != null)
            game.myRequestHandler.showAds(false);

        // Any finger still down when the screen appears is held over, so it neither taps nor
        // plays.
        for (int i = 0; i < 10; i++) {
            holdTouch[i] = true;
        }

        file = Gdx.files.local(game_data);
        json = new JsonReader().parse(Gdx.files.local(game_data));
        // Reloads only positions (with the footer offset) and volumes from the file; other drum
        // attributes keep their in-memory values.
        for (int i = 0; i < drumList.size() ; i++) {
            drumList.get(i).setPosition(json.get(drumList.get(i).getName()).getFloat("x"),json.get(drumList.get(i).getName()).getFloat("y"));

            drumList.get(i).setPosition(drumList.get(i).getX(),drumList.get(i).getY()+(camera.viewportHeight-480));
            drumList.get(i).setVolume(json.get(drumList.get(i).getName()).getInt("volume"));
        }

        setAvailableDrum();

        for (int j = 0; j < 10; j++) {
            touch_tap[j] = false;
        }

        // Puts the selected drum's volume back into the trackbar when a selection survives from
        // before.
        if (drumSetting != null)
            tbar_Volume.setValue(drumSetting.getVolume());
    }

    @Override
    public void hide() {
        // Clears the input processor that the constructor set to this stage.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        // Releases the batch, the stage and every sound variant held in loadSoundList; textures
        // come from the asset manager and are not disposed here.
        batch.dispose();
        stage.dispose();
        for (ArrayList<Sound> sounds : loadSoundList.values()) {
            for (Sound sound : sounds) sound.dispose();
        }
    }

    /**
     * World position of each pointer for the current frame, created in the constructor and
     * refreshed in render while the pointer is down.
     */
    Vector3[] touchPos = new Vector3[10];
    /**
     * Sidebar section labels keyed by their text, filled by the constructor and drawn and shown by
     * name.
     */
    HashMap<String,SmartText> textLabel = new HashMap<>();
}
