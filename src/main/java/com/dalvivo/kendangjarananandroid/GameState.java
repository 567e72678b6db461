/*
 * Names four game states: splash, gameplay, options and edit.
 */
package com.dalvivo.kendangjarananandroid;

public enum GameState {
    SPLASH,
    GAMEPLAY,
    OPTIONS,
    EDIT
}
