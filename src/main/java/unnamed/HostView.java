/*
 * The view that hosts Flutter's UI: the surface it renders into, and an image view that shows it
 * meanwhile.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class HostView extends FrameLayout {
    public View renderSurface;
    public ImageSurfaceView imageView;

    public HostView(Context context) {
        super(context);
    }
}
