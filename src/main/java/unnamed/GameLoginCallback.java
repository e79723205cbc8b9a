/*
 * Ends one game login on the main thread: gameLoginActive is cleared in every outcome before the
 * call is answered. complete(false), or a session cleared since the login started, answers
 * invalid_game_session. As the PluginResult that openLiveResults answers, it passes that answer
 * on.
 */
package unnamed;

import com.bradatro.player.MainActivity;

public final class GameLoginCallback implements PluginResult {
    public final MainActivity activity;
    public final int generation;
    public final PluginResult result;

    public GameLoginCallback(MainActivity activity, int generation, PluginResult result) {
        this.activity = activity;
        this.generation = generation;
        this.result = result;
    }

    public final void complete(final boolean loggedIn) {
        activity.runOnUiThread(() -> {
            activity.gameLoginActive = false;
            if (loggedIn && activity.sessionGeneration == generation) {
                result.success(null);
            } else {
                result.error("invalid_game_session", "Game login required.", null);
            }
        });
    }

    @Override
    public final void success(Object value) {
        complete(true);
    }

    @Override
    public final void error(final String code, final String message, final Object details) {
        activity.runOnUiThread(() -> {
            activity.gameLoginActive = false;
            result.error(code, message, details);
        });
    }
}
