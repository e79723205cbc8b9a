/*
 * Stand-in for the Flutter engine's renderer (its name as the engine ships it), which can't be had
 * here. It keeps the listeners told when Flutter's UI shows; c removes one.
 */
package io.flutter.embedding.engine.renderer;

import java.util.HashSet;
import java.util.Set;

import unnamed.UiDisplayListener;

public class e {
    public final Set<UiDisplayListener> listeners = new HashSet<>();

    public void c(UiDisplayListener listener) {
        listeners.remove(listener);
    }
}
