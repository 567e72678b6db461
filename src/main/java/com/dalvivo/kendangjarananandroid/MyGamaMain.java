/*
 * libGDX game entry that creates the shared AssetManager, queues assets into it and starts on
 * LoadingScreen, which later swaps in MainScreen. The Android activity fills myRequestHandler and
 * bypassCommand before create runs. Each frame renders the active screen and then the toasts
 * queued by toastLong or toastShort over it.
 */
package com.dalvivo.kendangjarananandroid;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dalvivo.kendangjarananandroid.custom.Toast;
import com.dalvivo.kendangjarananandroid.manage.Assets;
import com.dalvivo.kendangjarananandroid.newclass.BypassCommand;
import com.dalvivo.kendangjarananandroid.newclass.IActivityRequestHandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyGamaMain extends Game {

    /**
     * Static so screens can reach it through getManager; null until create runs.
     */
    private static AssetManager manager;
    private final List<Toast> toasts = new LinkedList<Toast>();
    public MainScreen mainScreen = null;
    public IActivityRequestHandler myRequestHandler;
    public BypassCommand bypassCommand;

    private Toast.ToastFactory toastFactory;
    private BitmapFont toastFont;

    @Override
    public void create() {
        manager = new AssetManager();
        Assets.loadAssets(manager);

        toastFont = new BitmapFont(Gdx.files.internal("fonts/tahoma.fnt"));
        toastFont.getData().setScale(0.9f);

        toastFactory = new Toast.ToastFactory.Builder()
                .font(toastFont)
                .build();

        setScreen(new LoadingScreen(this));
    }

    public static AssetManager getManager() {
        return manager;
    }

    @Override
    public void render() {
        // Screen first, then toasts, so toasts draw on top.
        super.render();

        // toasts are shown one at a time: finished ones are dropped until one is still showing
        final Iterator<Toast> iterator = toasts.iterator();
        while( iterator.hasNext() && !iterator.next().render( Gdx.graphics.getDeltaTime() ) ) {
            iterator.remove();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Disposing the manager releases every asset it loaded.
        manager.dispose();
        toastFont.dispose();
    }

    public void toastLong(final String text) {
        // Appended to the queue, so it shows only after earlier toasts finish.
        toasts.add( toastFactory.create( text , Toast.Length.LONG) );
    }

    public void toastShort(final String text) {
        toasts.add( toastFactory.create( text , Toast.Length.SHORT) );
    }
}
