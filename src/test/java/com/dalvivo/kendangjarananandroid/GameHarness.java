/*
 * Runs the game for tests on the headless backend. start() clears the saved layout, the game data
 * and the recordings, then builds a HeadlessApplication whose listener swaps in the GL proxy,
 * fixed graphics, recording audio and ScriptedInput before MyGamaMain.create runs. The loop thread
 * renders, clears the keys pressed in that frame and counts frames. Test threads keep in step with
 * it through that counter (frames, waitFor) and through postRunnable (onGameThread), and input is
 * set on the loop thread and held for a few frames. Sounds played and stopped and every Music
 * opened land in lists the tests read, and field() reaches private state by reflection.
 */
package com.dalvivo.kendangjarananandroid;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the real game (MyGamaMain and its screens) on libGDX's headless backend, in an 800x480
 * screen at a fixed 1/60 s a frame, with a GL stand-in (no pixels are drawn), scripted touches
 * and keys, and an audio that records what plays.
 */
class GameHarness {
    final MyGamaMain game = new MyGamaMain();
    final ScriptedInput input = new ScriptedInput();
    /** "name@volume" per sound played; the names of the sounds stopped. */
    final List<String> plays = Collections.synchronizedList(new ArrayList<>());
    final List<String> stops = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every Music the game opens, in order of creation; tests read the first to check the picked
     * song.
     */
    final List<TestMusic> music = Collections.synchronizedList(new ArrayList<>());
    /**
     * Incremented on the loop thread and polled from the test thread, so it is atomic.
     */
    private final AtomicInteger frames = new AtomicInteger();
    private HeadlessApplication app;
    /** The game then takes its platform for Android and keeps its files under local "assets/". */
    boolean android;

    GameHarness start() {
        // each run starts as a first run: no saved layout, no recordings
        layoutFile().delete();
        // The Android-mode copy of the game data, under the local assets/ folder.
        new File("assets/files/game_data.json").delete();
        // listFiles returns null when recorder/ does not exist, hence the check.
        File[] records = new File("recorder").listFiles();
        if (records != null) for (File record : records) record.delete();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Renders about every millisecond while FixedGraphics reports 1/60 s a frame, so game time
        // runs much faster than wall time.
        config.updatesPerSecond = 1000;
        app = new HeadlessApplication(new ApplicationListener() {
            @Override
            public void create() {
                // Set inside create, which the backend calls after installing its own mocks, so
                // these replace them before the game's create reads them.
                Gdx.gl = Gdx.gl20 = glStandIn();
                Gdx.graphics = new FixedGraphics();
                Gdx.audio = recordingAudio();
                Gdx.input = input;
                Gdx.app.setLogLevel(com.badlogic.gdx.Application.LOG_ERROR);
                game.create();
            }

            @Override
            public void render() {
                game.render();
                // Cleared after render, so a key added by press() is just pressed for exactly one
                // frame.
                input.justPressed.clear();
                // Counted after render, so reaching a count means that frame's render has
                // finished.
                frames.incrementAndGet();
            }

            @Override
            public void resize(int width, int height) {
                game.resize(width, height);
            }

            @Override
            public void pause() {
                game.pause();
            }

            @Override
            public void resume() {
                game.resume();
            }

            @Override
            public void dispose() {
            }
        }, config) {
            @Override
            public ApplicationType getType() {
                // Read on each call, so the game's Gdx.app.getType() follows the android flag.
                return android ? ApplicationType.Android : super.getType();
            }
        };
        return this;
    }

    /** Starts the game and runs the loading screen until the drum screen shows. */
    GameHarness startOnDrums() {
        start();
        // The drum screen follows the loading screen; two more frames let it settle before the
        // test touches it.
        waitFor(() -> game.getScreen() instanceof MainScreen, 10);
        frames(2);
        return this;
    }

    /** Ends the game loop and waits for it, so that the next game has the libGDX statics alone. */
    void stop() {
        // exit() asks the loop to end; the backend's private loop thread, reached by reflection,
        // is then joined for up to 10 s.
        app.exit();
        try {
            GameHarness.<Thread>field(app, "mainLoopThread").join(10000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    boolean running() {
        // The backend's private running flag, false once an exit request has ended the loop; the
        // exit-button test polls it.
        return field(app, "running");
    }

    void frames(int count) {
        // The target is taken from the count now: at 40 frames, frames(3) waits until 43 have
        // rendered.
        int target = frames.get() + count;
        waitFor(() -> frames.get() >= target, 10);
    }

    void waitFor(Callable<Boolean> condition, int seconds) {
        // Seconds are widened to long before multiplying into milliseconds.
        long end = System.currentTimeMillis() + seconds * 1000L;
        try {
            // Polls every 2 ms and checks once more after the deadline. The timeout is an
            // AssertionError, an Error, so it passes the catch unwrapped; exceptions from the
            // condition are wrapped.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) break;
                Thread.sleep(2);
            }
            if (!condition.call()) throw new AssertionError("timed out");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs on the game thread, between frames, and returns its result. */
    <T> T onGameThread(Callable<T> call) {
        CompletableFuture<T> result = new CompletableFuture<>();
        // postRunnable queues the call for the loop thread between frames; a throw inside it
        // travels back through the future.
        app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            // Waits at most 10 s; a timeout or a failure of the call becomes an AssertionError on
            // the test thread.
            return result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A tap at (x, y) in the game's 800x480 world (y up): down for a few frames, then up. */
    void tap(float x, float y) {
        // Held down for three rendered frames, then released for three, so screens that poll
        // isTouched see both the press and the release.
        onGameThread(() -> input.touch(0, x, y));
        frames(3);
        onGameThread(() -> input.release(0));
        frames(3);
    }

    void down(float x, float y) {
        // Leaves pointer 0 down; a second down() moves it, which is how drags are made, and up()
        // releases it.
        onGameThread(() -> input.touch(0, x, y));
        frames(3);
    }

    void up() {
        onGameThread(() -> input.release(0));
        frames(3);
    }

    /** A tap on the middle of an actor of a screen whose world is worldWidth wide (800 or 1000). */
    void tap(com.badlogic.gdx.scenes.scene2d.Actor actor, float worldWidth) {
        // A SmartText is tapped at the bounds of the actor its getRealPosition() returns.
        if (actor instanceof com.dalvivo.kendangjarananandroid.newclass.SmartText) {
            actor = ((com.dalvivo.kendangjarananandroid.newclass.SmartText) actor).getRealPosition();
        }
        // Coordinates are scaled to the 800-wide input: in a 1000-wide world an actor centred at x
        // 500 is tapped at 400.
        float scale = 800 / worldWidth;
        com.badlogic.gdx.scenes.scene2d.Actor a = actor;
        tap((a.getX() + a.getWidth() / 2) * scale, (a.getY() + a.getHeight() / 2) * scale);
    }

    /** A field of a screen or of the game, as the test reads what the user sees. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Class<?> type = owner.getClass();
            while (java.util.Arrays.stream(type.getDeclaredFields()).noneMatch(f -> f.getName().equals(name))) type = type.getSuperclass();
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The cast is unchecked; a wrong T shows up at the caller as a ClassCastException.
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The messages of the toasts now showing. */
    List<String> toasts() {
        // Read on the loop thread so the game's toast list is not read while a frame is changing
        // it.
        return onGameThread(() -> {
            List<String> texts = new ArrayList<>();
            for (Object toast : GameHarness.<List<Object>>field(game, "toasts")) texts.add(field(toast, "text"));
            return texts;
        });
    }

    /** The layout the game keeps in local storage (the working directory here). */
    static File layoutFile() {
        return new File("files/game_data.json");
    }

    void press(int key) {
        // Added between frames and cleared after the next render; the second frame gives the game
        // time to act on the key.
        onGameThread(() -> input.justPressed.add(key));
        frames(2);
    }

    static class ScriptedInput extends MockInput {
        /**
         * Indexed by pointer number, up to 10; the helpers above only use pointer 0.
         */
        final boolean[] down = new boolean[10];
        final int[] x = new int[10], y = new int[10];
        final Set<Integer> justPressed = Collections.synchronizedSet(new HashSet<>());

        boolean touch(int pointer, float worldX, float worldY) {
            x[pointer] = Math.round(worldX);
            // Input y runs down from the top, so world y is flipped against the 480 height: world
            // y 64 becomes input y 416.
            y[pointer] = Math.round(480 - worldY);
            return down[pointer] = true;
        }

        boolean release(int pointer) {
            down[pointer] = false;
            return true;
        }

        @Override public boolean isTouched(int pointer) { return down[pointer]; }
        @Override public boolean isTouched() { return down[0]; }
        @Override public int getX(int pointer) { return x[pointer]; }
        @Override public int getY(int pointer) { return y[pointer]; }
        @Override public int getX() { return x[0]; }
        @Override public int getY() { return y[0]; }
        /**
         * Only keys in justPressed are reported, for a single frame.
         */
        @Override public boolean isKeyJustPressed(int key) { return justPressed.contains(key); }
    }

    static class FixedGraphics extends MockGraphics {
        /**
         * The screen and back buffer are fixed at 800x480, matching the coordinates tap() uses.
         */
        @Override public int getWidth() { return 800; }
        @Override public int getHeight() { return 480; }
        @Override public int getBackBufferWidth() { return 800; }
        @Override public int getBackBufferHeight() { return 480; }
        @Override public float getDeltaTime() { return 1 / 60f; }
    }

    /** GL stand-in: shaders compile and link, handles count up, everything else is a no-op. */
    static GL20 glStandIn() {
        // Handles start at 1, as GL keeps 0 for no object.
        AtomicInteger handles = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            // Only compile and link status read 1, so shaders compile and programs link; any other
            // parameter reads 0.
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            if (name.equals("glGetIntegerv")) {
                ((IntBuffer) args[1]).put(0, 4096);
                return null;
            }
            // Each create or gen call gets a new handle: 1, 2, 3 and so on.
            if (name.startsWith("glCreate") || name.startsWith("glGen")) return handles.getAndIncrement();
            // String queries and info logs return an empty string rather than null.
            if (name.equals("glGetString") || name.endsWith("InfoLog")) return "";
            // Other calls get false, 0 or null by return type.
            Class<?> type = method.getReturnType();
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            return null;
        });
    }

    private Audio recordingAudio() {
        return (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[]{Audio.class}, (proxy, method, args) -> {
            // Sounds are named by file name without extension, which is the name in plays and
            // stops, such as snare_0.
            if (method.getName().equals("newSound")) return recordingSound(((FileHandle) args[0]).nameWithoutExtension());
            if (method.getName().equals("newMusic")) {
                // Music keeps the extension, such as song.ogg.
                TestMusic track = new TestMusic(((FileHandle) args[0]).name());
                music.add(track);
                return track;
            }
            return null;
        });
    }

    private Sound recordingSound(String name) {
        return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class}, (proxy, method, args) -> {
            if (method.getName().equals("play") && args != null && args.length == 1) plays.add(name + "@" + args[0]);
            if (method.getName().equals("stop") && args == null) stops.add(name);
            // Calls returning long get id 1; all others return null.
            return method.getReturnType() == long.class ? 1L : null;
        });
    }

    /** A song that keeps its state: playing, position (advanced by the test), volume, looping. */
    static class TestMusic implements Music {
        final String name;
        /**
         * Written on the loop thread and read by the test thread, hence volatile.
         */
        volatile boolean playing, looping, disposed;
        volatile float volume = 1, position;

        TestMusic(String name) { this.name = name; }

        @Override public void play() { playing = true; }
        @Override public void pause() { playing = false; }
        /**
         * Stop rewinds to 0, while pause keeps the position.
         */
        @Override public void stop() { playing = false; position = 0; }
        @Override public boolean isPlaying() { return playing; }
        @Override public void setLooping(boolean isLooping) { looping = isLooping; }
        @Override public boolean isLooping() { return looping; }
        @Override public void setVolume(float volume) { this.volume = volume; }
        @Override public float getVolume() { return volume; }
        @Override public void setPan(float pan, float volume) { }
        @Override public void setPosition(float position) { this.position = position; }
        @Override public float getPosition() { return position; }
        /**
         * Disposing also stops playback, so a test sees the song both disposed and not playing.
         */
        @Override public void dispose() { disposed = true; playing = false; }
        @Override public void setOnCompletionListener(OnCompletionListener listener) { }
    }
}
