/*
 * Answers a clearWebSession call once removeAllCookies has finished: the removal is flushed to
 * storage first, then the call succeeds.
 */
package unnamed;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

public final class CookiesClearedCallback implements ValueCallback<Boolean> {
    public final CookieManager cookies;
    public final PluginResult result;

    public CookiesClearedCallback(CookieManager cookies, PluginResult result) {
        this.cookies = cookies;
        this.result = result;
    }

    @Override
    public final void onReceiveValue(Boolean removed) {
        cookies.flush();
        result.success(null);
    }
}
