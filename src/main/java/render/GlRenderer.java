package render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.callbacks.TrimVideoSurfaceCallback;
import filter.GlFilter;

/**
 * Renderer of the trimmer's video view: makes an external texture and its SurfaceTexture, hands
 * the texture to the callback (which plays the video into it), and draws each new frame through
 * the current filter. A filter set with isNewFilter is set up on the GL thread before the next
 * frame.
 */
public class GlRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    public GlFilter filter;
    public boolean isNewFilter;
    public final TrimVideoSurfaceCallback callback;
    public SurfaceTexture surfaceTexture;
    public int textureId;
    public boolean frameAvailable;
    public final float[] mvpMatrix = new float[16];
    public final float[] stMatrix = new float[16];

    public GlRenderer(GlFilter filter, TrimVideoSurfaceCallback callback) {
        this.filter = filter;
        this.callback = callback;
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(stMatrix, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        filter.setup();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        callback.onSurfaceCreated(surfaceTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (isNewFilter) {
            filter.setup();
            isNewFilter = false;
        }
        synchronized (this) {
            if (frameAvailable) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(stMatrix);
                frameAvailable = false;
            }
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filter.draw(textureId, mvpMatrix, stMatrix);
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture texture) {
        frameAvailable = true;
    }
}
