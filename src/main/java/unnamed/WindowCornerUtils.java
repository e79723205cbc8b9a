/*
 * Static pass-throughs that read each of the four rounded screen corners from window insets, and
 * queue a surface transaction to be applied with the next frame drawn. Callers reach these
 * platform calls only through this class.
 */
package unnamed;

import android.view.AttachedSurfaceControl;
import android.view.RoundedCorner;
import android.view.SurfaceControl;
import android.view.WindowInsets;

public abstract class WindowCornerUtils {

    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        // The result is null when the display has no rounded corner at that position.
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static RoundedCorner getBottomRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
    }

    public static RoundedCorner getBottomLeftCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
    }

    public static void applyTransaction(AttachedSurfaceControl control, SurfaceControl.Transaction transaction) {
        // The transaction is applied together with the next drawn frame of the attached surface,
        // not immediately.
        control.applyTransactionOnDraw(transaction);
    }

}
