/*
 * Shows a vertically scrolling list of songs, each row a title over an artist, with a title bar
 * holding a back label. addList appends one entry to each of songLabel, songText, slideSongName
 * and line, so index i means the same row in all four lists. draw runs the whole frame: it scrolls
 * on drag, clamps scrollY, advances the sliding of long titles, re-lays every row through
 * setPosition, handles taps on the back label and on rows (storing the tapped row's map in
 * selectData), then draws. addTouchEvent must be called before draw, because draw uses the event
 * and the camera it sets.
 */
package com.dalvivo.kendangjarananandroid.newclass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.HashMap;

public class SoundList {
    /**
     * Set by addTouchEvent; draw reads its viewportWidth to decide which titles are too wide and
     * must slide.
     */
    OrthographicCamera camera;

    Image bg = new Image(new Texture("panel2.png")), titlebar, tab1, tab2, tab3, scrollbar;
    SmartText txt_error, btn_back;
    GameEvent event;
    /**
     * One flag per pointer: true once that pointer's starting y has been taken for the current
     * drag, reset when the pointer lifts.
     */
    boolean[] firstTouch = new boolean[10];
    Texture lineTexture;

    // list parameters
    public HashMap<String, String> selectData;
    BitmapFont titleBitmap, artistBitmap;
    /**
     * scrollY starts at minus half the gap (-7.5), but draw clamps it to at least 0 before laying
     * out, so that start value only reaches a setPosition call made before the first draw.
     */
    float
            gapBetweenList = 15,
            marginLeft = 150,
            maxScrollY = 0,
            o_touchY = 0,
            scrollY = -(gapBetweenList/2);

    Image select = new Image(new Texture("bg_black.png"));
    /**
     * Per row, a two-entry list: index 0 is the horizontal offset added to the title's x, index 1
     * is 0 while the title slides left and 1 while it slides back.
     */
    ArrayList<ArrayList<Float>> slideSongName = new ArrayList<ArrayList<Float>>();
    ArrayList<HashMap<String, String>> songLabel = new ArrayList<HashMap<String, String>>();
    ArrayList<SmartText[]> songText = new ArrayList<>();
    ArrayList<Image> line = new ArrayList<>();

    boolean visible = true;
    float x = 0, y = 0, width, height;

    /**
     * w and h only center the "No songs" text and set the starting size; every other part waits
     * for setPosition to be placed.
     */
    public SoundList(float w, float h) {
        select.setColor(1, 1, 1, 1f);
        bg.setColor(Color.BROWN);

        titlebar = new Image(new Texture("panel2.png"));
        btn_back = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        btn_back.setText("< Back");
        btn_back.font.getData().setScale(0.8f);


        tab1 = new Image(new Texture("drumkendang-menu-button.png"));


        txt_error = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        txt_error.setText("No songs");
        txt_error.setPosition(w/2-txt_error.getWidth()/2, h/2+txt_error.getHeight()/2);
        txt_error.setVisible(false);

        scrollbar = new Image(new Texture("panel2.png"));
        scrollbar.setColor(Color.BROWN);
        scrollbar.setVisible(false);

        width = w;
        height = h;

        // list setup
        titleBitmap = new BitmapFont(Gdx.files.internal("fonts/tahoma.fnt"));
        titleBitmap.getData().setScale(0.7f);

        artistBitmap= new BitmapFont(Gdx.files.internal("fonts/tahoma.fnt"));
        artistBitmap.getData().setScale(0.5f);

        lineTexture = new Texture("panel2.png");
    }

    public void addTouchEvent(OrthographicCamera camera) {
        event = new GameEvent(camera);
        this.camera = camera;
    }

    public void setSize(float w, float h) {
        width = w;
        height = h;
    }

    /**
     * (ax, ay) is the top-left corner: the background and title bar hang below ay. Rows are placed
     * top-down from just under the title bar top, each title below the previous artist by that
     * artist's height plus the gap, and each artist 5 units below its own title, so a larger
     * scrollY shifts every row by the same amount.
     */
    public void setPosition(float ax, float ay) {
        x = ax; y = ay;
        bg.setSize(width, height);
        bg.setPosition(x, y-bg.getHeight());

        titlebar.setPosition(x, y-titlebar.getHeight());
        titlebar.setSize(width, 50);
        btn_back.setPosition(titlebar.getX()+10, titlebar.getY()+(titlebar.getHeight()/2) + btn_back.getHeight()/2);

        tab1.setSize(80, 80);
        tab1.setPosition(x+15, 15);

        // ------ Set position list element -------- //
        for(int i = 0; i < songLabel.size(); i++) {
            SmartText[] list = songText.get(i);
            // The first title is placed from the title bar and scrollY; the branch below overrides
            // this for every later row so it follows the row above.
            list[0].setPosition(marginLeft + x + slideSongName.get(i).get(0), titlebar.getY()+scrollY-gapBetweenList/2);
            if(i>=1) {
                list[0].setPosition(marginLeft+x+slideSongName.get(i).get(0), songText.get(i-1)[1].getY()-(songText.get(i-1)[1].getHeight()+gapBetweenList));
            }
            list[1].setPosition(marginLeft + x, (list[0].getY()-(list[0].getHeight()+5)));

            line.get(i).setSize(width-marginLeft, 1);
            // set line position
            if(line.size()>(i+1)) {
                // The nested subtraction reduces to gapBetweenList, so the line's y is artistY -
                // (artistHeight + gap/2) - 0.5; with an artist at y 300 and height 20 that is 300
                // - 27.5 - 0.5 = 272.
                line.get(i).setVisible(true);
                // Puts the divider halfway through the gap between this artist line and the next
                // title, where that title is placed below in this same pass, so it needs song i+1
                // to exist; the last row therefore gets no line.
                line.get(i).setPosition(x+marginLeft, list[1].getY()-((list[1].getHeight() + ((list[1].getY()-list[1].getHeight()) - (list[1].getY()-(list[1].getHeight()+gapBetweenList))) / 2) - line.get(i).getHeight()/2));
            } else {
                line.get(i).setVisible(false);
            }
        }

        // Content height: top of the first title down to the bottom of the last artist, plus one
        // gap; e.g. first title y 500, last artist y 120 and height 20 give 400 + 15 = 415.
        // Scrolling moves both ends together, so the result does not change with scrollY. With no
        // rows, maxScrollY keeps its previous value.
        if(songText.size() > 0) {
            SmartText[] first = songText.get(0);
            SmartText[] last = songText.get(songText.size()-1);
            maxScrollY = first[0].getY() - last[1].getY() + last[1].getHeight();
            maxScrollY = maxScrollY + gapBetweenList;
        }

        scrollbar.setWidth(3);
        scrollbar.setHeight(30);
        scrollbar.setPosition(width-10, (height-(scrollY/(maxScrollY-height)*maxScrollY/maxScrollY)*(height-scrollbar.getHeight()-titlebar.getHeight())));
        scrollbar.setY(scrollbar.getY() - titlebar.getHeight() - scrollbar.getHeight());
    }

    /**
     * The row gets no position here; it appears in place on the next setPosition, which draw calls
     * every frame. The map keys set below are the ones a caller reads from selectData.
     */
    public void addList(String songTitle, String songArtis, String songPath) {
        // set hash map input value
        HashMap<String, String> hash = new HashMap<>();
        hash.put("songTitle", songTitle);
        hash.put("songArtist", songArtis);
        hash.put("songPath", songPath);
        songLabel.add(hash);

        SmartText t_label = new SmartText(titleBitmap);
        t_label.setText(songTitle);
        t_label.font.setColor(1, 1, 1, 1);

        SmartText a_label = new SmartText(artistBitmap);
        a_label.setText(songArtis);
        a_label.font.setColor(1, 1, 1, 1);

        songText.add(new SmartText[] {t_label, a_label});

        ArrayList<Float> slide = new ArrayList<>();
        slide.add(0f);
        slide.add(0f);
        slideSongName.add(slide);
        Image h = new Image(lineTexture);
        h.setColor(1, 1, 1, 0.3f);
        line.add(h);
    }

    /**
     * Builds a throwaway hit box the full width of the list and as tall as the average row
     * (maxScrollY / row count, e.g. 415 / 5 = 83), with its top half a gap above the title. A
     * press without drag shows the highlight, inset by marginLeft; the result is true on the first
     * pointer that releases inside the box.
     */
    public boolean touchOnList(int num) {
        Image item = new Image();
        item.setSize(width, maxScrollY/songText.size());
        float posY = songText.get(num)[0].getY()-item.getHeight() + (gapBetweenList/2);
        item.setPosition(0, posY);

        for(int pointer = 0; pointer < 10; pointer++) {
            if(event.touchEvent(item, pointer) && !event.isDrag(pointer)) {
                // set select visible
                select.setVisible(true);
                select.setSize(item.getWidth()-marginLeft, item.getHeight());
                select.setPosition(item.getX()+marginLeft, item.getY());
            }

            if(event.touchEventUp(item, pointer)) return true;
        }

        return false;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean isVisible() { return visible; }

    public void draw(SpriteBatch batch, float a) {
        event.update();

        // check if draging first, then choose button
        for(int pointer = 0; pointer < 10; pointer++) {
            // Hides the highlight whenever any of the ten pointers is up or dragging; touchOnList,
            // later in this frame, shows it again while a row is pressed.
            if(!Gdx.input.isTouched(pointer) || event.isDrag(pointer)) {
                select.setVisible(false);
            }
        }

        // Drag-scrolling only happens when the content is taller than the list, and only for
        // touches on the background outside the title bar. o_touchY is shared by all pointers.
        if(event != null && maxScrollY-height > 0) {
            for(int pointer = 0; pointer < 10; pointer++) {
                if(!Gdx.input.isTouched(pointer)) {
                    firstTouch[pointer] = false;
                } else {
                    if(event.touchEvent(bg, pointer) && !event.touchEvent(titlebar, pointer)) {
                        if(!firstTouch[pointer]) {
                            o_touchY = event.getY(pointer);
                            firstTouch[pointer] = true;
                        }

                        // scrollY moves by the pointer's y change since the last frame: from y 300
                        // to y 320 adds 20.
                        scrollY = scrollY + (event.getY(pointer) - o_touchY);
                        o_touchY = event.getY(pointer);
                    }
                }
            }
        }

        // Keeps scrollY within 0 to maxScrollY - height; the upper bound applies only when the
        // content overflows.
        if(scrollY < 0) scrollY = 0;
        if(maxScrollY-height > 0 && scrollY > maxScrollY-height) scrollY = maxScrollY-height;

        // ------------ Draw song list ----------- //
        // slide song title
        for(int i = 0; i < slideSongName.size(); i++) {
            float titleWidth = songText.get(i)[0].getWidth();
            float maxLength = (titleWidth+marginLeft) - camera.viewportWidth;
            if(maxLength > 0) {
                float a1 = slideSongName.get(i).get(0),
                        a2 = slideSongName.get(i).get(1);
                if(a1 > -(marginLeft+maxLength) && a2 == 0) {
                    slideSongName.get(i).set(0, slideSongName.get(i).get(0) -1);
                    if(slideSongName.get(i).get(0) <= -((marginLeft+maxLength))) {
                        slideSongName.get(i).set(1, 1f);
                    }

                }
                if(slideSongName.get(i).get(0) < 0 && slideSongName.get(i).get(1) == 1) {
                    slideSongName.get(i).set(0, slideSongName.get(i).get(0) +1);
                    if(slideSongName.get(i).get(0) >= 0) slideSongName.get(i).set(1, 0f);
                }
            }
        }

        if(tab1.isVisible()) tab1.draw(batch, 1);

        txt_error.setVisible(false);
        if(songLabel.size() <= 0) {
            txt_error.setVisible(true);
        }

        // Re-laid out every frame so that the new scrollY and slide offsets take effect before
        // drawing and hit testing.
        setPosition(x, y);

        // Only sets the visible flag; draw never reads it, so the caller has to stop calling draw.
        if(event.touchEventUp(btn_back.getRealPosition())) setVisible(false);


        // Row taps are ignored while the title bar is pressed or released. When several rows
        // report a release in one frame, the last one wins.
        if(!event.touchEvent(titlebar) && !event.touchEventUp(titlebar)) {
            for (int i = 0; i < songText.size(); i++) {
                if (touchOnList(i))
                    selectData = songLabel.get(i);
            }
        }

        // Drawn from back to front; the title bar and back label come after the rows so that
        // scrolled rows pass under them.
        bg.draw(batch, a);
        for(Image l : line) { if(l.isVisible()) l.draw(batch, 1); }

        if(select.isVisible()) select.draw(batch, 1);
        for(int i = 0; i < songText.size(); i++) {
            for(int ii = 0; ii < 2; ii++)
                songText.get(i)[ii].draw(batch, a);
        }

        // The scrollbar shows only while some pointer is dragging and the content is taller than
        // the list.
        scrollbar.setVisible(false);
        for(int pointer = 0; pointer < 10; pointer++) {
            if (event.isDrag(pointer) && maxScrollY > height) {
                scrollbar.setVisible(true);
                break;
            }
        }

        titlebar.draw(batch, a);
        btn_back.draw(batch, a);

        if(txt_error.isVisible()) txt_error.draw(batch, a);
        if(scrollbar.isVisible()) scrollbar.draw(batch, a);
    }

    /**
     * Removes rows and scrolls back to the top, but leaves selectData unchanged.
     */
    public void clear() {
        scrollY = -(gapBetweenList/2);
        songLabel.clear();
        songText.clear();
        slideSongName.clear();
        line.clear();
    }
}
