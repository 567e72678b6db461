/*
 * Wraps an existing Image as a playable drum pad: position, rotation, colour and origin calls are
 * forwarded to the wrapped image, and a Sound is played at a 0–100 volume. The fields x, y, width
 * and height keep the resting placement and size, because draw rewrites the image's size and
 * position every frame to show a short enlarging pulse after play. Replacing the sound with
 * setSound disposes the previous one; setSoundWithoutDispose does not.
 */
package com.dalvivo.kendangjarananandroid.newclass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Drum extends Image{

    float oriWidth, oriHeight, width, height;

    Image drum;

    private String id;

    private Sound sound;

    int volume, soundid;

    /**
     * Pulse growth in units; draw raises it by 5 per frame while play is set.
     */
    float animaion = 0;

    float x, y, oriDrumSize;

    private float drumSize = 1;

    boolean onTouch = false, play = false;

    String name;

    /**
     * Captures the wrapped image's size as the base that drumSize scales from.
     */
    public Drum(Image drum) {




        this.drum = drum;

        oriWidth = drum.getWidth();
        oriHeight = drum.getHeight();

        width = drum.getWidth();
        height = drum.getHeight();



    }

    /**
     * Scales from the size captured at construction, not the current one, so repeated calls don't
     * compound. A 100x80 image with size 1.5 becomes 150x120, and that becomes the new resting
     * size.
     */
    public void drumSize( float size){

        drumSize = size;

        drum.setSize(oriWidth * size, oriHeight * size);

        drum.setOrigin(drum.getWidth()/2, drum.getHeight()/2);

        oriDrumSize = getDrumSize();

        width = drum.getWidth();
        height = drum.getHeight();


    }

    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setSoundid(int id){
        soundid = id;
    }

    public int getSoundid(){

        return soundid;

    }

    public void setSound(FileHandle file){

        soundDispose();
        sound = Gdx.audio.newSound(file);

    }

    public void setSound(Sound sound){

        soundDispose();

        this.sound = sound;

    }

    /**
     * Unlike setSound, the previous Sound is not disposed here, so it stays usable by any other
     * holder.
     */
    public void setSoundWithoutDispose(Sound sound){

        this.sound = sound;

    }

    public void soundDispose(){

        if(sound != null){

            sound.dispose();

        }

    }

    public Sound getSound(){

        return sound;

    }

    public void setVolume(int vol){

        volume = vol;

    }

    public int getVolume(){

        return volume;

    }

    public float getDrumSize(){
        return drumSize;
    }

    /**
     * Records the resting position as well, since draw repositions the image from x and y on every
     * frame.
     */
    @Override
    public void setPosition(float x, float y) {

        drum.setPosition(x, y);

        this.x = x;
        this.y = y;

    }

    @Override
    public void setX(float x){

        drum.setX(x);
        this.x = x;

    }

    @Override
    public void setY(float y){

        drum.setY(y);
        this.y = y;

    }

    @Override
    public void setRotation(float degrees){

        drum.setRotation(degrees);

    }

    @Override
    public float getRotation() {

        return drum.getRotation();

    }


    public Image getImage(){

        return drum;

    }

    @Override
    public float getWidth(){

        return drum.getWidth();

    }

    @Override
    public float getHeight(){

        return drum.getHeight();

    }

    @Override
    public float getOriginX(){

        return drum.getOriginX();

    }

    @Override
    public float getOriginY(){

        return drum.getOriginY();

    }

    /**
     * Returns the resting width after drumSize scaling, not the construction-time width in
     * oriWidth.
     */
    public float getOriWidth(){
        return width;
    }

    @Override
    public float getX() {
        return drum.getX();
    }

    @Override
    public float getY() {
        return drum.getY();
    }



    /**
     * Resting position. getX reports the wrapped image instead, which is shifted left by half the
     * pulse while animating.
     */
    public float getRealX(){

        return x;

    }

    public float getRealY(){

        return y;

    }



    public float getOriHeight(){
        return height;
    }

    @Override
    public void setName(String name){

        this.name = name;

    }

    @Override
    public String getName(){

        return name;

    }

    @Override
    public void setColor(float r, float g, float b, float a) {

        drum.setColor(r, g, b, a);
    }

    @Override
    public void setOrigin(float originX, float originY) {
        drum.setOrigin(originX, originY);
    }

    /**
     * Stops any playing instance first, then plays at volume/100, so a volume of 80 plays at 0.8.
     * A sound must have been set before this is called.
     */
    public void play(){

        sound.stop();
        sound.play(volume/100.0f);

        play = true;
        animaion = 0;

    }

    public void stop(){

        sound.stop();

    }

    /**
     * Pulse trace after play: three frames draw at +5, +10 and +15 units. On the fourth frame
     * animaion reaches 20 and is reset, and the drum draws at its resting size.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

        if(play){
            animaion +=5;
        }


        if(animaion >= 20) {

            play = false;
            animaion = 0;
        }

        drum.setSize(width + animaion, height + animaion);
        drum.setOrigin(drum.getWidth()/2, drum.getHeight()/2);
        // Shifting by half the growth keeps the enlarged drum centred on its resting rectangle.
        drum.setPosition(x - animaion/2, y - animaion/2);

        drum.draw(batch, parentAlpha);

    }
}
