/*
 * Draws a dark box with centred text near the bottom of an 800 x 480 view, fading it out over its
 * last half second. ToastFactory, made by its Builder, holds the font, batch, camera and 1x1
 * background shared by every toast it creates. The caller calls render each frame and drops the
 * toast once render returns false.
 */
package com.dalvivo.kendangjarananandroid.custom;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A short message drawn over the current screen near its bottom, as Android toasts are. It shows
 * for its Length, fading out at the end, then render returns false so the caller drops it.
 */
public class Toast {

    public enum Length {
        SHORT(2f), LONG(3.5f);

        final float seconds;

        Length(float seconds) {
            this.seconds = seconds;
        }
    }

    private final ToastFactory factory;
    private final String text;
    private final GlyphLayout layout;
    /**
     * Seconds left to show; it counts down by each frame's delta.
     */
    private float timeLeft;

    private Toast(ToastFactory factory, String text, Length length) {
        this.factory = factory;
        this.text = text;
        // Measured once here, since the text never changes.
        this.layout = new GlyphLayout(factory.font, text);
        this.timeLeft = length.seconds;
    }

    /**
     * Draws the toast and counts its time down; returns false once it has expired.
     */
    public boolean render(float delta) {
        timeLeft -= delta;
        // The frame that crosses zero draws nothing.
        if (timeLeft <= 0) return false;

        // Full opacity until the last 0.5 s. For example, 0.25 s left gives alpha 0.5.
        float alpha = Math.min(1f, timeLeft / ToastFactory.FADE_SECONDS);
        float padding = 12;
        float width = layout.width + padding * 2;
        float height = layout.height + padding * 2;
        // Centres the box horizontally. For example, text 200 wide makes a box 224 wide at x 288.
        float x = (ToastFactory.WIDTH - width) / 2;
        float y = ToastFactory.BOTTOM_MARGIN;

        SpriteBatch batch = factory.batch;
        batch.setProjectionMatrix(factory.camera.combined);
        batch.begin();
        // The background is at most 80% opaque and fades with the text.
        batch.setColor(1, 1, 1, 0.8f * alpha);
        batch.draw(factory.background, x, y, width, height);
        // The batch and font colours are shared, so they are reset to keep later draws from being
        // tinted or faded.
        batch.setColor(Color.WHITE);
        factory.font.setColor(1, 1, 1, alpha);
        // BitmapFont draws from the top of the text, so adding the layout height keeps the text
        // inside the padding.
        factory.font.draw(batch, layout, x + padding, y + padding + layout.height);
        factory.font.setColor(Color.WHITE);
        batch.end();
        return true;
    }

    public static class ToastFactory {
        /**
         * A fixed virtual screen matching the camera, so positions stay the same at any window
         * size.
         */
        static final float WIDTH = 800, HEIGHT = 480, BOTTOM_MARGIN = 40, FADE_SECONDS = 0.5f;

        private final BitmapFont font;
        private final SpriteBatch batch = new SpriteBatch();
        private final OrthographicCamera camera = new OrthographicCamera();
        private final Texture background;

        private ToastFactory(BitmapFont font) {
            this.font = font;
            camera.setToOrtho(false, WIDTH, HEIGHT);
            // A single dark pixel, stretched to the box size in render; the Pixmap can be freed
            // once the texture is made.
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(0.15f, 0.15f, 0.15f, 1);
            pixmap.fill();
            background = new Texture(pixmap);
            pixmap.dispose();
        }

        public Toast create(String text, Length length) {
            return new Toast(this, text, length);
        }

        public static class Builder {
            private BitmapFont font;

            public Builder font(BitmapFont font) {
                this.font = font;
                return this;
            }

            public ToastFactory build() {
                return new ToastFactory(font);
            }
        }
    }
}
