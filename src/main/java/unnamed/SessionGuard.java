/*
 * Captures the activity's session generation when a game login starts; holds stays true until
 * clearWebSession moves the generation on.
 */
package unnamed;

import com.bradatro.player.MainActivity;

public final class SessionGuard {
    public final MainActivity activity;
    public final int generation;

    public SessionGuard(MainActivity activity, int generation) {
        this.activity = activity;
        this.generation = generation;
    }

    public final boolean holds() {
        return activity.sessionGeneration == generation;
    }
}
