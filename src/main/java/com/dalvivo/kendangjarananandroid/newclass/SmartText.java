/*
 * Actor that renders one BitmapFont string at its own fontX and fontY, which replace the Actor
 * position for getX, getY and the position setters. Width and height come from a new GlyphLayout
 * on each call, so they follow the current text and font scale, and getRealPosition turns them
 * into a bounding Actor. draw paints regardless of the visible flag, while drawText honours it.
 */
package com.dalvivo.kendangjarananandroid.newclass;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SmartText extends Actor{

    public BitmapFont font;

    float fontX=0, fontY=0;

    GlyphLayout layout = new GlyphLayout();

    String text="Hello World";

    boolean visible = true;

    public SmartText(FileHandle fontPath){



        font = new BitmapFont(fontPath);

    }

    /**
     * The font is used as given, so scale changes made through this label apply to every holder of
     * the same font object.
     */
    public  SmartText(BitmapFont font){

        this.font = font;


    }


    /**
     * Only the stored point matters here, since the layout built below is rebuilt anyway before
     * measuring or drawing.
     */
    @Override
    public void setPosition(float x, float y) {

        layout = new GlyphLayout(font, text);

        fontX = x;
        fontY = y;

    }

    @Override
    public void setX(float x){

        fontX = x;

    }

    @Override
    public void setY(float y){

        fontY = y;

    }

    @Override
    public float getWidth(){
        layout = new GlyphLayout(font, text);
        return layout.width;
    }

    @Override
    public float getHeight(){
        layout = new GlyphLayout(font, text);
        return layout.height;
    }

    @Override
    public void setScale(float scaleX, float scaleY){

        font.getData().setScale(scaleX);
        font.getData().setScale(scaleY);

    }

    @Override
    public float getX() {
        return fontX;
    }

    @Override
    public float getY() {
        return fontY;
    }

    @Override
    public void setVisible(boolean set){

        this.visible = set;

    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setText(String text){
       this.text = text;
    }


    /**
     * BitmapFont draws text downward from y, so the box's bottom is fontY minus the text height.
     */
    public Actor getRealPosition(){

        Actor actor = new Actor();
        actor.setPosition(fontX, fontY - getHeight());
        actor.setSize(getWidth(), getHeight());
        actor.setRotation(getRotation());

        return  actor;

    }

    public void drawText(SpriteBatch batch){

        if(visible) {

            layout = new GlyphLayout(font, text);
            font.draw(batch, layout, fontX, fontY);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        layout = new GlyphLayout(font, text);
        font.draw(batch, layout, fontX, fontY);

    }


}
