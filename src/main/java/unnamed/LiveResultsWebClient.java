/*
 * Decides where the live results WebView navigates. URLs that pass isTrustedHostUrl load inside
 * the view. Every other URL is handed to the system as an ACTION_VIEW intent started from the
 * owning activity. Both shouldOverrideUrlLoading overloads share this rule.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradatro.player.LiveResultsActivity;

public final class LiveResultsWebClient extends WebViewClient {

    public final LiveResultsActivity activity;

    public LiveResultsWebClient(LiveResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (isTrustedHostUrl(uri)) {
            // Returning false lets the WebView load the URL itself.
            return false;
        } else {
            try {
                // A failure such as no app handling the link is swallowed, and true is still
                // returned so the WebView never loads it.
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception exception) {}
            return true;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The string-URL overload covers callers that pass a URL string rather than a request,
        // parsed to apply the same host test.
        Uri uri = Uri.parse(url);
        if (isTrustedHostUrl(uri)) {
            return false;
        } else {
            try {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception exception) {}
            return true;
        }
    }

    // Only https links to the site's own hosts stay inside the WebView
    public static boolean isTrustedHostUrl(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return "https".equalsIgnoreCase(scheme) &&
            host != null &&
            ("gamehub.example".equalsIgnoreCase(host) || "www.gamehub.example".equalsIgnoreCase(host));
    }
}
