/*
 * Builds an overlay as a two-actor group: a 90%-opaque background image sized to the given width
 * and height, and centred "Please Wait..." text. The actors are named bg and text so findActor can
 * retrieve them. The visible flag is separate state: setVisible and isVisible only record and
 * report it, and draw renders the group without consulting it.
 */
package com.dalvivo.kendangjarananandroid.newclass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LoadingScreen {

    Group group;

    boolean visible = true;

    public LoadingScreen(float width, float height){

        Image bgLoading = new Image(new Texture("bg_black.png"));
        bgLoading.setName("bg");
        bgLoading.setSize(width, height);
        bgLoading.setColor(1,1,1,0.9f);

        SmartText text = new SmartText(Gdx.files.internal("fonts/arial_black.fnt"));
        text.setName("text");
        text.setText("Please Wait...");
        text.font.getData().setScale(0.5f);
        // SmartText draws downward from its y, so adding half the text height centres it
        // vertically.
        text.setPosition(bgLoading.getX() + bgLoading.getWidth()/2 - text.getWidth()/2, bgLoading.getY() + bgLoading.getHeight()/2 + text.getHeight()/2);

        group = new Group();

        group.addActor(bgLoading);
        group.addActor(text);

        group.setVisible(false);
    }


    public void setVisible(boolean visible){

        this.visible = visible;


    }

    public boolean isVisible(){
        return  visible;
    }


    public <T extends Actor> T findActor(String name) {

        return group.findActor(name);


    }

    /**
     * The second argument is passed to Group.draw as its parent alpha.
     */
    public void draw(SpriteBatch batch, float deltaTime){

        group.draw(batch, deltaTime);

    }
}
