/*
 * LiveResultsActivity started as MainActivity starts it: page loading, the back button and key,
 * custom views, the page's file chooser, links and insets.
 */
package com.bradatro.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveResultsActivityTest {
    /**
     * A page on the site whose links the screen keeps in its own web view.
     */
    private static final String PAGE = "https://gamehub.example/live/1";

    /**
     * Builds, without starting it, a LiveResultsActivity from an intent carrying the url extra; a
     * null url leaves the extra out so the missing-extra case can be tested.
     */
    private static ActivityController<LiveResultsActivity> screen(String url) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (url != null) {
            intent.putExtra("url", url);
        }
        return Robolectric.buildActivity(LiveResultsActivity.class, intent);
    }

    /**
     * The web view's parent is the screen's root layout; the tests find the back button as its
     * first child and read the system bar padding from it.
     */
    private static ViewGroup root(LiveResultsActivity activity) {
        return (ViewGroup) activity.webView.getParent();
    }

    @Test
    public void loadsThePageFromTheUrlExtra() {
        // With no url extra nothing is loaded; a screen set up with an empty saved-state Bundle
        // still loads the page from the extra.
        assertEquals(PAGE, shadowOf(screen(PAGE).setup().get().webView).getLastLoadedUrl());
        assertNull(shadowOf(screen(null).setup().get().webView).getLastLoadedUrl());
        assertEquals(PAGE, shadowOf(screen(PAGE).setup(new Bundle()).get().webView).getLastLoadedUrl());
    }

    @Test
    public void backClosesTheCustomViewThenWalksHistoryThenLeaves() {
        LiveResultsActivity activity = screen(PAGE).setup().get();
        View backButton = root(activity).getChildAt(0);
        // A custom view is showing, so the first press of the back button only hides it and the
        // activity stays open.
        activity.chromeClient.onShowCustomView(new View(activity), () -> { });
        backButton.performClick();
        assertNull(activity.customView);
        assertFalse(activity.isFinishing());

        // With page history reported, a system back press calls goBack exactly once; once there is
        // no history, the back button finishes the activity.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        shadowOf(activity.webView).setCanGoBack(false);
        backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customViewShowsInPlaceOfThePageAndHidesAgain() {
        LiveResultsActivity activity = screen(PAGE).setup().get();
        View backButton = root(activity).getChildAt(0);
        List<String> hidden = new ArrayList<>();
        View video = new View(activity);
        // The video takes the page's place inside the root, and both the web view and the back
        // button are set to GONE.
        activity.chromeClient.onShowCustomView(video, () -> hidden.add("video"));
        assertSame(video, activity.customView);
        assertSame(root(activity), video.getParent());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(View.GONE, backButton.getVisibility());
        // A second custom view while one is showing is refused at once: its own hide callback runs
        // and the first view stays.
        activity.chromeClient.onShowCustomView(new View(activity), () -> hidden.add("second"));
        assertEquals(List.of("second"), hidden);
        assertSame(video, activity.customView);

        // Hiding twice runs the first view's callback only once, so the second call does nothing
        // when no custom view is shown.
        activity.chromeClient.onHideCustomView();
        activity.chromeClient.onHideCustomView();
        assertEquals(List.of("second", "video"), hidden);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, backButton.getVisibility());
    }

    /**
     * Opens the page's file chooser with an image-only request and collects what the screen
     * answers to the page; a null answer is recorded as the text null so lists can be compared
     * with equals.
     */
    private static List<Object> chooser(LiveResultsActivity activity) {
        List<Object> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = value -> answers.add(value == null ? "null" : value);
        activity.chromeClient.onShowFileChooser(activity.webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        return answers;
    }

    @Test
    public void fileChooserAnswersOneReadableContentUriOrNull() {
        ActivityController<LiveResultsActivity> controller = screen(PAGE).setup();
        LiveResultsActivity activity = controller.get();
        Uri picked = Uri.parse("content://docs/photo.png");
        List<Object> granted = chooser(activity);
        // The chooser is started with request code 41; a result under any other code, such as 7,
        // is ignored and leaves the callback unanswered.
        assertEquals(41, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(List.of(), granted);
        // Read access to the URI is granted to the app's own package before the matching result
        // arrives, and the answer is then one array holding exactly that URI.
        activity.grantUriPermission(activity.getPackageName(), picked, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.onActivityResult(41, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, granted.size());
        assertArrayEquals(new Uri[]{picked}, (Uri[]) granted.get(0));

        // Each failing path answers null exactly once: a file URI, a cancelled result, a chooser
        // replaced by a newer one, and a chooser still open when the activity is destroyed.
        List<Object> fileUri = chooser(activity);
        activity.onActivityResult(41, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        List<Object> cancelled = chooser(activity);
        activity.onActivityResult(41, Activity.RESULT_CANCELED, null);
        // Opening another chooser while this one waits answers this one with null; the last one
        // opened is answered only by destroy.
        List<Object> replaced = chooser(activity);
        List<Object> atTeardown = chooser(activity);
        controller.destroy();
        assertEquals(List.of("null"), fileUri);
        assertEquals(List.of("null"), cancelled);
        assertEquals(List.of("null"), replaced);
        assertEquals(List.of("null"), atTeardown);
    }

    @Test
    public void onlyTheSitesLinksStayInTheView() {
        LiveResultsActivity activity = screen(PAGE).setup().get();
        // Links over https on the site's host stay in the web view, and a www host written in
        // capitals stays too; plain http on that host and any other host are handed out in
        // ACTION_VIEW intents.
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://gamehub.example/live/2"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://WWW.gamehub.example/"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://gamehub.example/"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.example/x"));
        // getNextStartedActivity returns the latest start first, so the other host's link comes
        // out before the http one even though it was followed second.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://other.example/x", view.getDataString());
        assertEquals("http://gamehub.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        // With checkActivities on, starting an intent that no activity handles throws in
        // Robolectric; the override still returns true without the exception reaching the caller,
        // so the page does not navigate.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.example/y"));
    }

    @Test
    public void rootIsPaddedByTheSystemBars() {
        LiveResultsActivity activity = screen(PAGE).setup().get();
        // System bar insets of 1, 2, 3 and 4 pixels on the left, top, right and bottom become the
        // root's padding in the same order.
        root(activity).dispatchApplyWindowInsets(new WindowInsets.Builder()
            .setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        ViewGroup root = root(activity);
        assertArrayEquals(new int[]{1, 2, 3, 4},
            new int[]{root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()});
    }
}
