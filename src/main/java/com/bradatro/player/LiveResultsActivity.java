/*
 * Shows a web page in its own screen, with a back button above a WebView that fills the rest of
 * the space. The page address comes from the "url" extra of the starting intent. The WebView's
 * saved state is restored when possible and the address is loaded only otherwise. It answers the
 * page's file chooser with one readable content URI or with null. The back key closes a custom
 * view first, then walks the WebView history, then leaves the screen.
 */
package com.bradatro.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.BackButtonListener;
import unnamed.CustomWebChromeClient;
import unnamed.InsetsListener;
import unnamed.LiveResultsWebClient;

public class LiveResultsActivity extends Activity {
    public static final int RESERVED = 0;
    public WebView webView;
    public CustomWebChromeClient chromeClient;
    /**
     * When non-null, the back key asks chromeClient to hide this view before any page navigation
     * happens.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Pending answer for a page file chooser; onActivityResult clears it once it has been
     * answered.
     */
    public ValueCallback fileChooserCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null, in which case nothing is loaded unless saved state is restored.
        final String url = getIntent().getStringExtra("url");

        LinearLayout contentRoot = new LinearLayout(this);
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        contentRoot.setBackgroundColor(Color.WHITE);

        Button backButton = new Button(this);
        // Label text is kept as Unicode escapes.
        backButton.setText("\u0628\u0627\u0632\u06af\u0634\u062a");
        backButton.setOnClickListener(new BackButtonListener(this));
        contentRoot.addView(backButton, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        webView = new WebView(this);
        // Height 0 with weight 1 lets the WebView take all vertical space left below the button.
        contentRoot.addView(webView, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0,
            1
        ));
        setContentView(contentRoot);
        // The insets listener is attached only on API 30 and above, and insets are then requested
        // again so it runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            contentRoot.setOnApplyWindowInsetsListener(new InsetsListener());
            contentRoot.requestApplyInsets();
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page cannot read local files or content providers, so uploads arrive only through
        // the file chooser path below.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        chromeClient = new CustomWebChromeClient(this, backButton, contentRoot);
        webView.setWebChromeClient(chromeClient);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(new LiveResultsWebClient(this));

        // restoreState returns null when it cannot restore, so both a fresh start and a failed
        // restore fall back to loading the url.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 41 with a waiting chooser is handled, so unrelated results leave the
        // callback untouched.
        if (requestCode != 41 || fileChooserCallback == null) {
            return;
        }

        Uri value = data == null ? null : data.getData();
        // The pick is accepted only if it is a content URI that this process holds read permission
        // for; a file URI or an unreadable grant is refused.
        boolean validContentUri = value != null
            && "content".equals(value.getScheme())
            && checkUriPermission(
                value,
                android.os.Process.myPid(),
                android.os.Process.myUid(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            ) == PackageManager.PERMISSION_GRANTED;
        // A cancelled or refused pick sends null rather than an empty array, and this still
        // answers the page.
        fileChooserCallback.onReceiveValue(resultCode == Activity.RESULT_OK && validContentUri
            ? new Uri[]{value}
            : null);
        // Cleared so that a later result with the same code cannot answer the same chooser twice.
        fileChooserCallback = null;
    }

    @Override
    public final void onBackPressed() {
        if (customView != null) {
            chromeClient.onHideCustomView();
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restoreState call in onCreate.
        webView.saveState(outState);
    }

    @Override
    public final void onDestroy() {
        // A chooser still waiting at teardown is answered with null, so the page is not left
        // waiting.
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            // Set to null so that the null check in onBackPressed holds after destruction.
            webView = null;
        }
        super.onDestroy();
    }
}
