package com.dalvivo.kendangjarananandroid.custom;

import com.badlogic.gdx.Gdx;

/**
 * Reports each new tap that MainScreen detects.
 */
public class InputDetecCustom {

    public static void handlingTouch(int pointer) {
        Gdx.app.log("InputDetecCustom", "tap pointer " + pointer + " at " + Gdx.input.getX(pointer) + "," + Gdx.input.getY(pointer));
    }
}
