/*
 * Host stand-in (stubs/host, on the Robolectric test class path only): the device's EGL context
 * handle, without the native GL binding that Robolectric does not have (see EGLContext).
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    private final long handle;

    public EGLContextImpl(long handle) {
        this.handle = handle;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
