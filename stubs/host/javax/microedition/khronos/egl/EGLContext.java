/*
 * Host stand-in (stubs/host, on the Robolectric test class path only, ahead of android-all):
 * the device's EGL, whose native library Robolectric does not have. getEGL() answers an EGL10
 * that reports one OpenGL ES 2.0 config, so libGDX's AndroidGraphics can build its view; no GL
 * frame is ever drawn under Robolectric (the game's screens run in the desktop window).
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    int[] count = (int[]) args[4];
                    if (count != null) count[0] = 1;
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return true;
                if (type == int.class) return 0;
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
