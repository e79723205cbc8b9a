/*
 * Holds the accessibility bridge while one is attached.
 */
package unnamed;

import io.flutter.view.AccessibilityBridge;

public final class BridgeHolder {
    public AccessibilityBridge bridge;
}
