/*
 * Signs the web session in for a game, on its own thread. While the session guard holds, the token
 * is stored as the site's login cookie and flushed; then, on the main thread and only if the
 * session is still the same, the game page opens and the login completes. Otherwise the login
 * fails without opening anything.
 */
package unnamed;

import android.webkit.CookieManager;

import com.bradatro.player.MainActivity;

public final class GameAuthTask implements Runnable {
    public static final String GAME_URL = "https://gamehub.example";

    public final String token;
    public final MainActivity activity;
    public final SessionGuard guard;
    public final GameLoginCallback callback;
    public final String path;

    public GameAuthTask(String token, MainActivity activity, SessionGuard guard, GameLoginCallback callback, String path) {
        this.token = token;
        this.activity = activity;
        this.guard = guard;
        this.callback = callback;
        this.path = path;
    }

    @Override
    public final void run() {
        boolean stored = false;
        if (guard.holds()) {
            CookieManager cookies = CookieManager.getInstance();
            cookies.setCookie(GAME_URL, "bgms_game_token=" + token + "; Path=/; Secure; HttpOnly");
            cookies.flush();
            stored = true;
        }
        final boolean loggedIn = stored;
        activity.runOnUiThread(() -> {
            // The guard is asked again here, since clearWebSession may have run meanwhile.
            if (loggedIn && guard.holds()) {
                activity.openLiveResults(GAME_URL + path, callback);
            } else {
                callback.complete(false);
            }
        });
    }
}
