/*
 * A view that shows rendered frames from an image reader. Detached from its renderer, it stops
 * receiving frames.
 */
package unnamed;

import android.content.Context;
import android.media.ImageReader;
import android.view.View;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class ImageSurfaceView extends View {
    public final ImageReader imageReader;
    public FlutterRenderer renderer;

    public ImageSurfaceView(Context context, ImageReader imageReader, FlutterRenderer renderer) {
        super(context);
        this.imageReader = imageReader;
        this.renderer = renderer;
    }

    public void detachFromRenderer() {
        renderer = null;
    }
}
