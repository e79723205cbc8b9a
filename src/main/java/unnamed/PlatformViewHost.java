/*
 * Hosts platform views beside Flutter's UI: bridge attach and detach, and view id checks.
 */
package unnamed;

public interface PlatformViewHost {
    void attachBridge(io.flutter.view.b bridge);

    boolean usesVirtualDisplay(int id);

    void checkView(int id);

    void detachBridge();
}
