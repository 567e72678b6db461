/*
 * Turns libGDX pointer input into world coordinates through the given camera and answers hit tests
 * against images and actors for pointers 0 to 9. The touchEvent overloads test pointers that are
 * down right now. The touch-up, tap and drag queries read per-pointer arrays that update fills, so
 * update must run once per frame before they are asked. Release and drag state overlap for one
 * frame so that touchEventUp can reject releases that ended a drag. checkCollision is a separate
 * square-overlap test between two images.
 */
package com.dalvivo.kendangjarananandroid.newclass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameEvent {

    OrthographicCamera camera;

    public GameEvent(OrthographicCamera camera) {

        this.camera = camera;
    }

    /**
     * Input arrives in screen pixels with y pointing down, and unproject maps it through the
     * camera into world coordinates.
     */
    public float getX(int pointer) {

        Vector3 touch = new Vector3();

        touch.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0);

        camera.unproject(touch);

        return touch.x;
    }

    public float getY(int pointer) {


        Vector3 touch = new Vector3();

        touch.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0);

        camera.unproject(touch);

        return touch.y;
    }

    /**
     * True if any of the first ten pointers is down strictly inside the image's bounds. Points on
     * an edge don't count, and a hidden image never matches.
     */
    public boolean touchEvent(Image covered) {

        for (int i = 0; i < 10; i++) {

            if (Gdx.input.isTouched(i) && covered.isVisible()) {

                Vector3 touch = new Vector3();

                touch.set(Gdx.input.getX(i), Gdx.input.getY(i), 0);

                camera.unproject(touch);
                if ((touch.x) > covered.getX() && (touch.x) < covered.getX() + covered.getWidth() &&
                        (touch.y) > covered.getY() && (touch.y) < covered.getY() + covered.getHeight()) {

                    return true;
                }

            }

        }
        return false;
    }

    /**
     * Same strict-bounds test, for one pointer index only.
     */
    public boolean touchEvent(Image covered,int pointer) {


            if (Gdx.input.isTouched(pointer) && covered.isVisible()) {

                Vector3 touch = new Vector3();

                touch.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0);

                camera.unproject(touch);
                if ((touch.x) > covered.getX() && (touch.x) < covered.getX() + covered.getWidth() &&
                        (touch.y) > covered.getY() && (touch.y) < covered.getY() + covered.getHeight()) {

                    return true;
                }

            }

        return false;
    }

    /**
     * Accepts any Actor, using its overridable position and size getters.
     */
    public boolean touchEvent(Actor covered, int pointer) {


            if (Gdx.input.isTouched(pointer) && covered.isVisible()) {

                Vector3 touch = new Vector3();

                touch.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0);

                camera.unproject(touch);
                if ((touch.x) > covered.getX() && (touch.x) < covered.getX() + covered.getWidth() &&
                        (touch.y) > covered.getY() && (touch.y) < covered.getY() + covered.getHeight()) {

                    return true;
                }

            }

        return false;
    }

    public boolean touchEvent(Actor covered) {

        for (int i = 0; i < 10; i++) {

            if (Gdx.input.isTouched(i) && covered.isVisible()) {

                Vector3 touch = new Vector3();

                touch.set(Gdx.input.getX(i), Gdx.input.getY(i), 0);

                camera.unproject(touch);
                if ((touch.x) > covered.getX() && (touch.x) < covered.getX() + covered.getWidth() &&
                        (touch.y) > covered.getY() && (touch.y) < covered.getY() + covered.getHeight()) {

                    return true;
                }

            }

        }
        return false;
    }

    //=======================================================TOUCH UP

    private boolean touchUp[] = new boolean[10];

    /**
     * Valid pointers are 0 to 9, and the value is what the last update computed.
     */
    public boolean isTouchUp(int pointer) {


        return touchUp[pointer];
    }

    private boolean isDrag[] = new boolean[10];

    public boolean isDrag(int pointer) {


        return isDrag[pointer];
    }


    /**
     * True if some pointer was released on this frame inside the image without having dragged. It
     * relies on update having run this frame, and on isDrag still holding the drag state on the
     * release frame.
     */
    public boolean touchEventUp(Image covered) {

        for (int i = 0; i < 10; i++) {

            if(covered.isVisible()){

                Vector3 touch = new Vector3();

                touch.set(Gdx.input.getX(i), Gdx.input.getY(i), 0);

                camera.unproject(touch);
                if ((touch.x) > covered.getX() && (touch.x) < covered.getX() + covered.getWidth() &&
                        (touch.y) > covered.getY() && (touch.y) < covered.getY() + covered.getHeight()) {

                    if(touchUp[i]  && isDrag[i] == false) {

                        return true;
                    }
                }
            }

        }
        return false;
    }

    public boolean touchEventUp(Image covered, int pointer) {


        if(covered.isVisible()){

            Vector3 touch = new Vector3();

            touch.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0);

            camera.unproject(touch);
            if ((touch.x) > covered.getX() && (touch.x) < covered.getX() + covered.getWidth() &&
                    (touch.y) > covered.getY() && (touch.y) < covered.getY() + covered.getHeight()) {

                if(touchUp[pointer] && isDrag[pointer] == false) {
                    return true;
                }
            }
        }


        return false;
    }
    public boolean touchEventUp(Actor covered) {

        for (int i = 0; i < 10; i++) {

            if(covered.isVisible()){

                Vector3 touch = new Vector3();

                touch.set(Gdx.input.getX(i), Gdx.input.getY(i), 0);

                camera.unproject(touch);
                if ((touch.x) > covered.getX() && (touch.x) < covered.getX() + covered.getWidth() &&
                        (touch.y) > covered.getY() && (touch.y) < covered.getY() + covered.getHeight()) {

                    if(touchUp[i] && isDrag[i] == false) {

                        return true;
                    }
                }
            }

        }
        return false;
    }

    //===========================================================TOUCH TAP


    private boolean touch_tap[] = new boolean[10];

    /**
     * Consecutive updates during which the pointer has been down; reset to 0 on any untouched
     * frame.
     */
    int touch_duration[] = new int[10];
    /**
     * Touch state seen by the previous update; comparing against it detects release edges.
     */
    boolean old_isTouch[] = new boolean[10];

    boolean firstTouch[] = new boolean[10];
    /**
     * Point that the drag distance is measured from.
     */
    float old_X[] = new float[10];
    float old_Y[] = new float[10];

    public boolean isTouchTap(int pointer) {


        return touch_tap[pointer];
    }

    /**
     * Must be called once per frame, because the touch-up, tap and drag queries all read the state
     * it leaves.
     */
    public void update() {



        for (int i = 0; i < 10; i++) {
            Vector3 touch = new Vector3();

            touch.set(Gdx.input.getX(i), Gdx.input.getY(i), 0);

            camera.unproject(touch);
            // touchUp is true only on the first update after the pointer lifts.
            if (old_isTouch[i] == true && Gdx.input.isTouched(i) == false) {
                touchUp[i] = true;
            } else {
                touchUp[i] = false;
            }

            // This is checked before the counter advances, so a tap is reported on the second
            // frame of a touch. Frame one sees 0 and sets 1, and frame two sees 1 and reports the
            // tap, whether or not the pointer is still down.
            if(touch_duration[i] == 1){
                touch_tap[i] = true;
            }else{
                touch_tap[i] = false;
            }



            if(Gdx.input.isTouched(i)){

            touch_duration[i] += 1;
            // Records the drag origin while firstTouch is clear. The reset below clears it again
            // on a touch's first frame, so the origin actually kept is the point from the second
            // touched frame.
            if(firstTouch[i] == false){
                old_X[i] = touch.x;
                old_Y[i] = touch.y;
                firstTouch[i] = true;
            }

            // moving more than 10 units from the first touch point counts as a drag
            if(touch.x < old_X[i] - 10 || touch.x > old_X[i] + 10 || touch.y < old_Y[i] - 10 || touch.y > old_Y[i] + 10) {
                isDrag[i] = true;
            }

            }else{
                touch_duration[i] = 0;
            }

            // Resetting only after a frame with no touch keeps isDrag intact on the release frame
            // itself, so touchEventUp can still see that the released touch was a drag. The next
            // update clears it.
            if(old_isTouch[i] == false){
                firstTouch[i] = false;
                isDrag[i] = false;
            }

            old_isTouch[i] = Gdx.input.isTouched(i);

        }
    }

    /**
     * Treats each image as a point at its origin, with y measured from the top edge (Y + height −
     * originY). Because sisi is 2 and the shared offset cancels out, it reports a hit when the
     * points are closer than half of ukuran_kepala on both axes. With ukuran_kepala 40, points 15
     * apart in x and 10 apart in y collide, while points 25 apart in x do not.
     */
    public boolean checkCollision(Image burung, Image kepala, float ukuran_kepala) {
        int sisi = 2;

        float x1 = burung.getX() + (burung.getOriginX());
        float x2 = kepala.getX() + (kepala.getOriginX());

        float y1 = burung.getY() + (burung.getHeight()) - (burung.getOriginY());

        float y2 = kepala.getY() + (kepala.getHeight()) - (kepala.getOriginY());

        x1 -= ukuran_kepala / sisi;
        x2 -= ukuran_kepala / sisi;

        y1 -= ukuran_kepala / sisi;
        y2 -= ukuran_kepala / sisi;

        if ((x1 + ukuran_kepala / sisi > x2) && (x2 + ukuran_kepala / sisi > x1)) {

            if ((y1 + ukuran_kepala / sisi > y2) && (y2 + ukuran_kepala / sisi > y1)) {
                return true;

            } else {
                return false;

            }
        } else {
            return false;
        }
    }
}
