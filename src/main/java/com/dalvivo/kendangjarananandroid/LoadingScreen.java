/*
 * libGDX loading screen that draws a centered image, a "Loading ...." caption and a blue progress
 * bar on a fixed 800x480 camera while the shared AssetManager loads. It first waits a fixed number
 * of frames, then drives loading by polling the manager each frame. When loading completes it
 * builds MainScreen, switches to it, asks the activity handler for an interstitial, the banner and
 * a rating prompt, and disposes the screen it replaced.
 */
package com.dalvivo.kendangjarananandroid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalvivo.kendangjarananandroid.newclass.SmartText;

public class LoadingScreen extends ScreenAdapter {

    MyGamaMain game;
    SpriteBatch batch;
    OrthographicCamera camera;
    Image credit;
    private Texture creditTexture;
    private ShapeRenderer mShapeRenderer;
    private BitmapFont bf_loadProgress;
    private SmartText tips;
    /**
     * Counted in rendered frames, not seconds: 600 frames is about ten seconds at 60 fps.
     */
    int showCredit_time = 600;
    int timeCount = 0;

    public LoadingScreen(MyGamaMain game) {
        this.game = game;
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        batch = new SpriteBatch();
        //splash texture
        credit = new Image(creditTexture = new Texture("loading.png"));
        credit.setSize(150,150);
        // Centers the 150x150 image and lifts it 15 units: x = 400 - 75 = 325, y = 240 - 75 + 15 =
        // 180.
        credit.setPosition(camera.viewportWidth / 2 - credit.getWidth() / 2,
                camera.viewportHeight / 2 - credit.getHeight() / 2 + 15 );

        tips = new SmartText(Gdx.files.internal("fonts/tahoma.fnt"));
        tips.font.getData().setScale(0.3f);
        tips.setText("Loading ....");
        // Centering reads the width after the scale and text are set, so both must come first.
        tips.setPosition(camera.viewportWidth / 2 - tips.getWidth() / 2 , 50);

        mShapeRenderer = new ShapeRenderer();
    }

    @Override
    public void show() {}


    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        // AssetManager only advances when update() is called, so during the delay the bar stays at
        // its starting value.
        if(timeCount > showCredit_time){
            if(MyGamaMain.getManager().update()){
                // Captured before setScreen so the old screen, normally this one, can be disposed
                // after the switch; the return then skips drawing with the disposed batch.
                Screen ss = game.getScreen();
                game.mainScreen = new MainScreen(game);
                if(game.myRequestHandler != null)
                    game.myRequestHandler.showInterstitial();
                game.setScreen(game.mainScreen);
                if(game.myRequestHandler != null) {
                    game.myRequestHandler.showAds(true);
                    game.myRequestHandler.showRateApp();
                }
                if(ss != null) {
                    ss.dispose();
                }
                return;
            }
        }
        else
            timeCount++;

        batch.begin();

        credit.draw(batch, 1f);
        tips.draw(batch, 1f);
        batch.end();

        // progress bar spanning the 800 unit wide viewport
        float width = MyGamaMain.getManager().getProgress() * 100.f * 8;
        mShapeRenderer.setProjectionMatrix(camera.combined);
        mShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        mShapeRenderer.setColor(Color.BLUE);
        mShapeRenderer.rect(0,10,width,2);
        mShapeRenderer.end();
    }


    @Override
    public void hide() {
        // Clears any input processor when this screen is replaced.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        batch.dispose();

        mShapeRenderer.dispose();
        creditTexture.dispose();
        tips.font.dispose();
    }
}
