/*
 * Queues every texture the screens fetch by name, so the loading screen can show progress over the
 * full set.
 */
package com.dalvivo.kendangjarananandroid.manage;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

/**
 * Queues every texture the screens take from MyGamaMain.getManager(), so that the loading
 * screen's progress covers them all.
 */
public class Assets {

    /**
     * Names are relative to the assets folder and must match exactly the names the screens pass to
     * the manager.
     */
    private static final String[] TEXTURES = {
            // drums
            "bass_drum.png", "bass_drum2.png", "snare.png", "rimshot.png", "hi_tom.png", "mid_tom.png",
            "low_tom.png", "floor_tom.png", "open_hh.png", "close_hh.png", "crash1.png", "crash2.png",
            "splash.png", "ride.png", "china.png", "cowbell.png", "tambourine.png", "stick.png",
            // drum screen
            "wallpaper.png", "titlebar.png", "ic_menu.png", "ic_rec1.png", "ic_rec2.png", "ic_play.png",
            "ic_stop.png", "bg_transparent.png", "panel.png", "bg_black.png", "img_drumsVolume.png",
            "img_songsVolume.png", "img_trackbar_bg.png", "img_scrollbar.png", "btn_edit_drums.png",
            "btn_exit.png", "btn_yes.png", "btn_no.png",
            // drum editor
            "btn_addOremove.png", "btn_movetobottom.png", "btn_movetotop.png", "btn_remove.png",
            "btn_rotate.png", "btn_size.png", "btn_translate.png", "flat_btn_bg.png", "img_select.png",
            "img_selectRect.png"
    };

    /**
     * load only queues each file; the textures are available only after the manager's update or
     * finishLoading has run.
     */
    public static void loadAssets(AssetManager manager) {
        for (String texture : TEXTURES) {
            manager.load(texture, Texture.class);
        }
    }
}
