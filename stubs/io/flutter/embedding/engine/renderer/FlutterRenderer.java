/*
 * Stand-in for the Flutter engine's renderer, which can't be had here. It keeps the listeners told
 * when Flutter's UI shows; removeIsDisplayingFlutterUiListener removes one.
 */
package io.flutter.embedding.engine.renderer;

import java.util.HashSet;
import java.util.Set;

import unnamed.UiDisplayListener;

public class FlutterRenderer {
    public final Set<UiDisplayListener> listeners = new HashSet<>();

    public void removeIsDisplayingFlutterUiListener(UiDisplayListener listener) {
        listeners.remove(listener);
    }
}
