/*
 * Reacts when the UI is shown. It removes itself from the renderer's listeners, runs the
 * completion task, and then, unless the host view still renders into an ImageSurfaceView, detaches
 * the host's image view, closes its image reader and removes it from the host. onUiHidden does
 * nothing.
 */
package unnamed;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class ViewDetacher implements UiDisplayListener {

    public final HostView view;

    public final FlutterRenderer renderer;

    public final CallbackTask onDone;

    public ViewDetacher(HostView view, FlutterRenderer renderer, CallbackTask onDone) {
        this.view = view;
        this.renderer = renderer;
        this.onDone = onDone;
    }

    @Override
    public final void onUiHidden() {
    }

    @Override
    public final void onUiShown() {
        this.renderer.removeIsDisplayingFlutterUiListener(this);
        this.onDone.run();
        HostView hostView = this.view;
        // Drop the temporary image view once another surface is rendering.
        if (hostView.renderSurface instanceof ImageSurfaceView) {
            return;
        }
        ImageSurfaceView imageView = hostView.imageView;
        if (imageView == null) {
            return;
        }
        imageView.detachFromRenderer();
        // The field is read again after detachFromRenderer and checked for null a second time
        // before its reader is closed.
        ImageSurfaceView currentImageView = hostView.imageView;
        if (currentImageView != null) {
            currentImageView.imageReader.close();
            hostView.removeView(hostView.imageView);
            // Clearing the field means a later shown event returns at the null check instead of
            // closing the same reader again.
            hostView.imageView = null;
        }
    }
}
