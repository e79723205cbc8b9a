/*
 * Opens a live results page once the game cookies are gone: the removal is flushed to storage
 * first, then the page opens and openLiveResults answers the call.
 */
package unnamed;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.bradatro.player.MainActivity;

public final class CookiesClearedOpener implements ValueCallback<Boolean> {
    public final MainActivity activity;
    public final CookieManager cookies;
    public final String url;
    public final PluginResult result;

    public CookiesClearedOpener(MainActivity activity, CookieManager cookies, String url, PluginResult result) {
        this.activity = activity;
        this.cookies = cookies;
        this.url = url;
        this.result = result;
    }

    @Override
    public final void onReceiveValue(Boolean removed) {
        cookies.flush();
        activity.openLiveResults(url, result);
    }
}
