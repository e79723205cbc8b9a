/*
 * The live results page's chrome client. A custom view (full screen video) is shown in place of
 * the page and the back button, and kept with its callback in the activity's fields; a second one
 * is refused through its own callback. Hiding puts the page and the button back. The page's file
 * chooser is started for result 41, and a chooser still waiting is answered with null first.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bradatro.player.LiveResultsActivity;

public final class CustomWebChromeClient extends WebChromeClient {
    public final LiveResultsActivity activity;
    public final Button backButton;
    public final LinearLayout contentRoot;

    public CustomWebChromeClient(LiveResultsActivity activity, Button backButton, LinearLayout contentRoot) {
        this.activity = activity;
        this.backButton = backButton;
        this.contentRoot = contentRoot;
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.customView = view;
        activity.customViewCallback = callback;
        activity.webView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        contentRoot.addView(view, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public final void onHideCustomView() {
        View view = activity.customView;
        if (view == null) {
            return;
        }
        CustomViewCallback callback = activity.customViewCallback;
        contentRoot.removeView(view);
        activity.customView = null;
        activity.customViewCallback = null;
        activity.webView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onCustomViewHidden();
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        if (activity.fileChooserCallback != null) {
            activity.fileChooserCallback.onReceiveValue(null);
        }
        activity.fileChooserCallback = filePathCallback;
        try {
            activity.startActivityForResult(params.createIntent(), 41);
        } catch (Exception exception) {
            activity.fileChooserCallback = null;
            filePathCallback.onReceiveValue(null);
        }
        return true;
    }
}
