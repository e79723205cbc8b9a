/*
 * Hosts platform views beside Flutter's UI: bridge attach and detach, and view id checks.
 */
package unnamed;

import io.flutter.view.AccessibilityBridge;

public interface PlatformViewHost {
    void attachBridge(AccessibilityBridge bridge);

    boolean usesVirtualDisplay(int id);

    void checkView(int id);

    void detachBridge();
}
