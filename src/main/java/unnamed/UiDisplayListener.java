/*
 * Told when the renderer starts and stops showing Flutter's UI.
 */
package unnamed;

public interface UiDisplayListener {
    void onUiShown();

    void onUiHidden();
}
