package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Device stand-in: the GL thread of a GLSurfaceView, whose surface never comes up under Robolectric. Once the view
 * has its renderer, the renderer is told, on the main thread, that its surface is created and sized, as a device's
 * GL thread tells it after the first layout. Nothing is drawn.
 */
@Implements(GLSurfaceView.class)
public class GlThreadShadow extends ShadowGLSurfaceView {
    @RealObject
    private GLSurfaceView view;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        reflector(ViewReflector.class, view).setRenderer(renderer);
        new Handler(Looper.getMainLooper()).post(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        });
    }

    @ForType(GLSurfaceView.class)
    interface ViewReflector {
        @Direct
        void setRenderer(GLSurfaceView.Renderer renderer);
    }
}
