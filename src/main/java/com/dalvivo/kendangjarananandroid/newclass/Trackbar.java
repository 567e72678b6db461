/*
 * A horizontal slider: a background track image with a scrollbar thumb image on it. Values 0–100
 * map linearly between minScrollX (left edge of the track) and maxScrollX (right edge minus the
 * thumb width). draw polls up to ten pointers: a tap on the thumb grabs it, and the thumb then
 * follows that pointer's x, centered and clamped, until it lifts. setValue places the thumb from
 * the stored y, so setPosition must run first.
 */
package com.dalvivo.kendangjarananandroid.newclass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Trackbar extends Image {
    public Image background, scrollbar;
    float x, y, width, height, maxScrollX, minScrollX;
    int touchIndex = 0;
    boolean touchOnScroller = false;
    GameEvent event;

    public Trackbar(Image b, Image s, GameEvent e) {
        b.setColor(Color.GRAY);

        background = b;
        scrollbar = s;
        event = e;
    }

    public void setValue(int val) {
        setMinMaxScroll();
        // Example: track at x 100, width 300, thumb width 20 gives min 100 and max 380; a value of
        // 50 puts the thumb at 100 + 0.5 × 280 = 240.
        scrollbar.setPosition((minScrollX+(val / 100f * (maxScrollX - minScrollX))), y - (scrollbar.getHeight() / 2 - background.getHeight() / 2));
    }

    public int getValue() {
        setMinMaxScroll();
        // The reverse of setValue: 240 on that track gives round(140 / 280 × 100) = 50. Negative
        // results return 0.
        int result = Math.round((scrollbar.getX() - minScrollX) / (maxScrollX - minScrollX) * 100);
        if(result < 0) return 0;
        else return result;
    }

    /**
     * Reads the value before resizing and applies it again afterwards, so the thumb keeps its
     * relative spot. The thumb scales by h / old height: a track going from 10 to 20 tall doubles
     * the thumb.
     */
    public void trackSetSize(float w, float h) {
        float oh = background.getHeight();
        int value = getValue();
        background.setSize(w, h);

        scrollbar.setSize(scrollbar.getWidth() / (oh/h), scrollbar.getHeight() / (oh/h));

        setValue(value);
        width = background.getWidth();
        height = scrollbar.getHeight();
    }

    /**
     * Raises the track by half of (thumb height - track height): a 30-tall thumb on a 10-tall
     * track lifts it 10. setValue then puts the thumb 10 below the track, so the thumb's bottom
     * sits at the given y with the track centered inside it. The thumb itself only moves on the
     * next setValue or moveScroll.
     */
    public void setPosition(float x, float y) {
        float hir = scrollbar.getHeight() - background.getHeight();

        background.setPosition(x, y);
        background.setY(background.getY()+(hir / 2));
        this.x = background.getX();
        this.y = background.getY();
    }

    public float getX() { return x; }
    public float getY() { return y; }

    public float getHeight() { return scrollbar.getHeight(); }
    public float getWidth() { return background.getWidth(); }

    public Image getImage() {
        return scrollbar;
    }

    void setMinMaxScroll() {
        minScrollX = background.getX();
        maxScrollX = (background.getX() + background.getWidth()) - (scrollbar.getWidth());
    }

    public void moveScroll(float posX) {
        setMinMaxScroll();

        // Centers the thumb on posX, then clamps it into [minScrollX, maxScrollX].
        scrollbar.setX(posX - (scrollbar.getWidth() / 2));
        if (scrollbar.getX() < minScrollX) {
            scrollbar.setX(minScrollX);
        }
        if (scrollbar.getX() > maxScrollX) {
            scrollbar.setX(maxScrollX);
        }
    }

    public boolean onTouchScroller() { return touchOnScroller; }

    public void draw(Batch batch, float parentAlpha) {
        // Both images draw even when hidden; only the touch handling depends on isVisible, and
        // hiding releases any grab.
        background.draw(batch, parentAlpha);
        scrollbar.draw(batch, parentAlpha);

        if(isVisible()) {

            for(int pointer = 0; pointer < 10; pointer ++) {
                if(event.touchEvent(scrollbar, pointer) && event.isTouchTap(pointer)) {
                    touchOnScroller = true;
                    touchIndex = pointer;
                }

                if(touchOnScroller && !Gdx.input.isTouched(touchIndex)) touchOnScroller = false;

                if(touchOnScroller) {
                    moveScroll(event.getX(touchIndex));
                }
            }

        } else {
            touchOnScroller = false;
        }
    }
}
