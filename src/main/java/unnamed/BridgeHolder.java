/*
 * Holds the accessibility bridge while one is attached.
 */
package unnamed;

public final class BridgeHolder {
    public io.flutter.view.b bridge;
}
