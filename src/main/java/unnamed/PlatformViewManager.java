/*
 * Holds platform view state: a bridge holder, views and layers keyed by id, pending and active
 * item lists, callbacks, and surface and engine handles. The methods shown only attach or detach
 * the bridge, report that no id uses a virtual display, and check whether a view id is free.
 * Creating an instance makes sure Invocation.instance exists.
 */
package unnamed;

import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceControl;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;

import java.util.ArrayList;
import java.util.HashSet;

public final class PlatformViewManager implements PlatformViewHost {

    public TaggedCallback primaryCallback;

    public EngineHandle engine;

    public HostView hostView;

    public TaggedCallback secondaryCallback;

    public FlutterJNI flutterJni = null;

    public Surface surface = null;

    public SurfaceControl surfaceControl = null;

    /**
     * A set of ids, kept apart from the views and layers sparse arrays, which are looked up by int
     * id.
     */
    public final HashSet activeIds = new HashSet<>();

    public final TaggedCallback selfCallback = new TaggedCallback(17, this);

    public final BridgeHolder bridgeHolder = new BridgeHolder();

    public final SparseArray views = new SparseArray<>();

    public final SparseArray layers = new SparseArray<>();

    public final ArrayList pendingItems = new ArrayList<>();

    public final ArrayList activeItems = new ArrayList<>();

    public PlatformViewManager() {
        // The shared Invocation is created only by the first manager that finds it null, and later
        // managers reuse it.
        if (Invocation.instance == null) {
            Invocation.instance = new Invocation(21);
        }
    }

    @Override
    public final void attachBridge(AccessibilityBridge bridge) {
        this.bridgeHolder.bridge = bridge;
    }

    @Override
    public final boolean usesVirtualDisplay(int id) {
        // This always returns false, whatever the id.
        return false;
    }

    @Override
    public final void checkView(int id) {
        // An id with no registered view returns normally. An id already present in views reaches
        // Failures.fail.
        if (this.views.get(id) == null) {
            return;
        }
        Failures.fail();
    }

    @Override
    public final void detachBridge() {
        // Clearing the bridge here undoes attachBridge, so the holder references no bridge until
        // the next attach.
        this.bridgeHolder.bridge = null;
    }
}
