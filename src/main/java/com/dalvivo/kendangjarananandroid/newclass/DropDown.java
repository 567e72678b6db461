/*
 * Builds a vertical menu of icon-and-label rows drawn over a translucent background image. Each
 * addList call appends a 32x32 icon and a label at the same index, so the two lists stay aligned.
 * setPosition then stacks the rows down from an anchor and sizes the background around them, and
 * getChildren derives per-row hit boxes from that background. Layout is computed only in
 * setPosition, so it must run after the last addList.
 */
package com.dalvivo.kendangjarananandroid.newclass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

public class DropDown {

    Image background = new Image();

    List<Image> icon = new ArrayList<Image>();

    List<SmartText> label = new ArrayList<SmartText>();

    /**
     * The given image becomes the background and is tinted to 95% opacity.
     */
    public DropDown(Image background) {

        this.background = background;
        this.background.setColor(1, 1, 1, 0.95f);


    }

    public void addList(Texture texture, String name, float scale) {

        Image temp = new Image(texture);

        temp.setSize(32, 32);

        icon.add(temp);

        // Each row loads its own font, so the scale set below affects only this label.
        SmartText smartText = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));

        smartText.setText(name);

        smartText.font.getData().setScale(scale);

        label.add(smartText);

    }

    /**
     * Shifts the anchor 5 right and 20 down, then stacks the rows. With x=100 and y=500 the first
     * icon sits at (105, 448) and its label at x=147, and the next icon is 62 units lower, at
     * y=386.
     */
    public void setPosition(float x, float y) {

        y -= 20;
        x += 5;

        float maxWidth = 0;
        //=======================UPDATE POSITION
        for (int i = 0; i < label.size(); i++) {

            if (i == 0) {
                icon.get(i).setPosition(x, y - icon.get(i).getHeight());
                // Labels draw downward from their y, so adding half the label height to the icon's
                // centre line centres the text on the icon.
                label.get(i).setPosition(icon.get(i).getX() + icon.get(i).getWidth() + 10, icon.get(i).getY() + icon.get(i).getHeight() / 2 + label.get(i).getHeight() / 2);
            } else {
                icon.get(i).setPosition(icon.get(i - 1).getX(), icon.get(i - 1).getY() - icon.get(i).getHeight() - 30);
                label.get(i).setPosition(icon.get(i).getX() + icon.get(i).getWidth() + 10, icon.get(i).getY() + icon.get(i).getHeight() / 2 + label.get(i).getHeight() / 2);
            }


            // maxWidth holds the absolute right edge of the widest label, not a width.
            if (label.get(i).getX() + label.get(i).getWidth() > maxWidth) {
                maxWidth = label.get(i).getX() + label.get(i).getWidth();
            }


        }
        //======================UPDATE BACKGROUND RECTANGLE
        if (icon.size() >= 2) {

            // Background spans from 15 below the last icon to 15 above the first, hence the +30 in
            // the height, and from 5 left of the icons to 5 right of the widest label.
            background.setPosition(x - 5, icon.get(icon.size() - 1).getY() - 15);
            background.setSize(maxWidth - x + 10, icon.get(0).getY() + icon.get(0).getHeight() - icon.get(icon.size() - 1).getY() + 30);


        } else if (icon.size() == 1) {
            background.setPosition(x - 5, icon.get(icon.size() - 1).getY() - 15);
            background.setSize(maxWidth - x + 10, icon.get(0).getHeight() + 30);
        }
    }

    public void setVisible(boolean boo) {

        background.setVisible(boo);

        for (int i = 0; i < icon.size(); i++) {

            icon.get(i).setVisible(boo);
            label.get(i).setVisible(boo);

        }

    }

    public boolean isVisible() {

        return background.isVisible();

    }

    public int getListSize() {
        return icon.size();
    }

    /**
     * Returns a new hit box for the row at index by splitting the background height evenly, with
     * row 0 at the top. A 200-high background with 2 rows gives row 1 the bottom 100 units.
     */
    public Image getChildren(int index) {

        Image temp = new Image();
        temp.setSize(background.getWidth(), background.getHeight() / icon.size());
        temp.setPosition(icon.get(index).getX(), background.getY() + background.getHeight() - ((background.getHeight() / icon.size())) * (index + 1));

        return temp;
    }

    public void draw(SpriteBatch batch, float parentAlpha) {

        if (background.isVisible()) {
            background.draw(batch, parentAlpha);
        }

        for (int i = 0; i < label.size(); i++) {

            if (icon.get(i).isVisible()) {

                icon.get(i).draw(batch, parentAlpha);
            }

            if (label.get(i).isVisible()) {
                label.get(i).draw(batch, parentAlpha);
            }


        }

    }

}
