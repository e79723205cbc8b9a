/*
 * MainActivity driven as the Dart side drives it, through the channels it registers: document
 * picking, notifications, web session clearing, game login and live results opening.
 */
package com.bradatro.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.webkit.CookieManager;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.BaseActivity.Reply;
import unnamed.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The site origin used for cookies and live pages; openGame paths are appended to it.
     */
    private static final String GAME = "https://gamehub.example";
    /**
     * A 32-character token that openGame accepts; an empty token and its first 19 characters are
     * both refused.
     */
    private static final String TOKEN = "abcdefghijklmnopqrstuvwxyz012345";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Each test gets a fresh activity; the docs authority is registered so picked content URIs
     * resolve their name and type through the Documents provider below.
     */
    @Before
    public void start() {
        Robolectric.setupContentProvider(Documents.class, "docs");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private Reply call(String channel, String method, Object arguments) throws InterruptedException {
        return answered(activity.call(channel, method, arguments));
    }

    // Some answers come from another thread through the main looper; GameHubRunner waits here too.
    static Reply answered(Reply reply) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about five seconds in all, idling the main
        // looper each time so answers posted to it can run; a reply that is still not done is
        // returned as it is, and the assertion that follows fails.
        for (int waited = 0; !reply.done && waited < 500; waited++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply;
    }

    /**
     * Registers a stream of size zeroed bytes for the URI, so the activity reads exactly size
     * bytes; the name and type come from the Documents provider.
     */
    private Uri file(String name, int size) {
        Uri uri = Uri.parse("content://docs/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[size]));
        return uri;
    }

    /**
     * Starts a pick and answers it under the picker's request code 7391, with the URIs as clip
     * data; the first URI creates the clip and the rest are added as items, so at least one URI is
     * required.
     */
    private Reply pickAnswered(Uri... uris) throws InterruptedException {
        Reply reply = call("bgms/documents", "pick", null);
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        data.setClipData(clip);
        activity.onActivityResult(7391, Activity.RESULT_OK, data);
        return reply;
    }

    /**
     * Gives the url extra of the next started LiveResultsActivity, the word other for any other
     * start, or null when nothing was started.
     */
    private String startedUrl() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName().equals(LiveResultsActivity.class.getName())
            ? started.getStringExtra("url") : "other";
    }

    @Test
    public void pickAnswersTheChosenDocuments() throws Exception {
        Reply reply = call("bgms/documents", "pick", null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7391, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertTrue(picker.intent.hasCategory(Intent.CATEGORY_OPENABLE));
        assertArrayEquals(new String[]{"image/jpeg", "image/png", "image/webp", "application/pdf"},
            picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // A second pick while the picker is open is refused with picker_busy, and the first pick
        // is left waiting.
        assertEquals("picker_busy", call("bgms/documents", "pick", null).error);

        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("", file("a.png", 3));
        clip.addItem(new ClipData.Item(file("b.pdf", 5)));
        data.setClipData(clip);
        activity.onActivityResult(7391, Activity.RESULT_OK, data);
        // Each document is a map of name, mime_type and bytes, in clip order; the pending result
        // is cleared once it is answered.
        List<Map<String, Object>> documents = (List<Map<String, Object>>) reply.value;
        assertEquals(2, documents.size());
        assertEquals("a.png", documents.get(0).get("name"));
        assertEquals("image/png", documents.get(0).get("mime_type"));
        assertEquals(3, ((byte[]) documents.get(0).get("bytes")).length);
        assertEquals("application/pdf", documents.get(1).get("mime_type"));
        assertNull(activity.pendingResult);
    }

    @Test
    public void pickRefusesTooManyOrTooLargeFilesAndCancels() throws Exception {
        // Four one-byte files are refused by their count. 2,097,153 bytes is one byte over 2 MiB
        // and is refused alone; 1,572,864 plus 1,048,576 bytes (1.5 MiB and 1 MiB, 2.5 MiB
        // together) is refused even though each file is under 2 MiB.
        assertEquals("invalid_documents", pickAnswered(file("1.png", 1), file("2.png", 1), file("3.png", 1), file("4.png", 1)).error);
        assertEquals("invalid_documents", pickAnswered(file("big.png", 2097153)).error);
        assertEquals("invalid_documents", pickAnswered(file("x.png", 1572864), file("y.png", 1048576)).error);

        // A cancelled picker answers an empty list, not an error; an unknown method answers
        // not_implemented.
        Reply cancelled = call("bgms/documents", "pick", null);
        activity.onActivityResult(7391, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), cancelled.value);
        assertEquals("not_implemented", call("bgms/documents", "share", null).error);
    }

    @Test
    public void showPostsANotificationThatReopensTheAppWithItsPayload() throws Exception {
        // The id argument is the id the notification is posted under, which getNotification(5)
        // relies on.
        Reply reply = call("bgms/notifications", "show", Map.of("id", 5, "title", "Match", "body", "Begins", "payload", "match-5"));
        assertTrue(reply.done);
        assertNull(reply.error);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(5);
        assertEquals("Match", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Begins", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationHelper.CHANNEL_ID, notification.getChannelId());
        assertTrue(manager.getNotificationChannel(NotificationHelper.CHANNEL_ID) != null);

        // A tap is replayed by delivering the notification's saved content intent as a new intent;
        // the activity sends the payload to the Dart side as a single event.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(List.of("bgms/notifications opened match-5"), activity.sentToDart);

        // With no arguments a notification is still posted, with the fallback title and an empty
        // id extra on its intent; it is found as the active notification whose id is not 5.
        call("bgms/notifications", "show", Map.of());
        Notification fallback = Arrays.stream(manager.getActiveNotifications())
            .filter(posted -> posted.getId() != 5).findFirst().get().getNotification();
        assertEquals("GameHub", fallback.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("", shadowOf(fallback.contentIntent).getSavedIntent().getStringExtra("bgms_notification_id"));
    }

    @Test
    public void clearWebSessionRemovesCookiesAndTheGameScope() throws Exception {
        // The scope flag is kept in the activity's preferences, and a new activity reads it back
        // during setup.
        activity.getPreferences(0).edit().putBoolean("bgms_game_cookie_scope", true).commit();
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(restored.gameCookieScope);
        CookieManager.getInstance().setCookie(GAME, "a=1");
        activity.gameCookieScope = true;
        // Clearing the session raises sessionGeneration by exactly one; the login test below shows
        // that a login begun before a clear then fails.
        int generation = activity.sessionGeneration;

        Reply reply = call("bgms/session", "clearWebSession", null);
        assertTrue(reply.done);
        assertNull(reply.error);
        assertNull(CookieManager.getInstance().getCookie(GAME));
        assertFalse(activity.gameCookieScope);
        assertFalse(activity.getPreferences(0).contains("bgms_game_cookie_scope"));
        assertEquals(generation + 1, activity.sessionGeneration);
    }

    @Test
    public void openGameSignsInAndOpensTheGame() throws Exception {
        Reply reply = call("bgms/session", "openGame", Map.of("path", "/online/", "token", TOKEN));
        assertTrue(reply.done);
        assertNull(reply.error);
        // Signing in sets the token as the bgms_game_token cookie on the site origin, starts the
        // live screen at the origin plus the path, ends the login and sets the game cookie scope.
        assertEquals("bgms_game_token=" + TOKEN, CookieManager.getInstance().getCookie(GAME));
        assertEquals(GAME + "/online/", startedUrl());
        assertFalse(activity.gameLoginActive);
        assertTrue(activity.gameCookieScope);
    }

    @Test
    public void openGameRefusesBadSessionsAndRunsOneLoginAtATime() throws Exception {
        // Paths such as /online/ and /online/hall/ are accepted and /other/ is refused; a refused
        // session leaves the cookie scope unset.
        assertEquals("invalid_game_session", call("bgms/session", "openGame", Map.of("path", "/other/", "token", TOKEN)).error);
        assertEquals("invalid_game_session", call("bgms/session", "openGame", Map.of("path", "/online/", "token", "")).error);
        assertFalse(activity.gameCookieScope);
        assertEquals("invalid_game_session", call("bgms/session", "openGame", Map.of("path", "/online/", "token", TOKEN.substring(0, 19))).error);
        assertFalse(activity.gameLoginActive);

        // Answers that come through the main looper wait until it is idled.
        Reply login = activity.call("bgms/session", "openGame", Map.of("path", "/online/hall/", "token", TOKEN));
        // activity.call does not idle the looper, so the first login is still pending, and both a
        // second openGame and an open are refused with game_busy.
        assertEquals("game_busy", activity.call("bgms/session", "openGame", Map.of("path", "/online/", "token", TOKEN)).error);
        assertEquals("game_busy", activity.call("bgms/session", "open", Map.of("url", GAME + "/live")).error);
        // Clearing the web session while the login waits makes it answer invalid_game_session once
        // idled, with no screen started and the login flag reset.
        call("bgms/session", "clearWebSession", null);
        assertEquals("invalid_game_session", answered(login).error);
        assertNull(startedUrl());
        assertFalse(activity.gameLoginActive);
    }

    @Test
    public void openShowsOnlyTheSitesPagesAndLeavesTheGameScope() throws Exception {
        // An https page on the site, including its www host, opens the live screen; http, another
        // host and a missing url answer invalid_live_url and start nothing.
        assertNull(call("bgms/session", "open", Map.of("url", "https://www.gamehub.example/live/1")).error);
        assertEquals("https://www.gamehub.example/live/1", startedUrl());
        assertEquals("invalid_live_url", call("bgms/session", "open", Map.of("url", "http://gamehub.example/live/1")).error);
        assertEquals("invalid_live_url", call("bgms/session", "open", Map.of("url", "https://other.example/")).error);
        assertEquals("invalid_live_url", call("bgms/session", "open", Map.of()).error);
        assertNull(startedUrl());

        // Opening a live page while in the game scope removes the site's cookies and clears the
        // scope, and the screen still opens.
        CookieManager.getInstance().setCookie(GAME, "bgms_game_token=" + TOKEN);
        activity.gameCookieScope = true;
        assertNull(call("bgms/session", "open", Map.of("url", GAME + "/live/2")).error);
        assertNull(CookieManager.getInstance().getCookie(GAME));
        assertFalse(activity.gameCookieScope);
        assertEquals(GAME + "/live/2", startedUrl());
    }

    /** Serves picked files: the name is the last path segment, and .pdf names are PDFs. */
    public static final class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A one-column cursor holding only the display name, taken from the URI's last
            // segment, which the activity reports as the document name.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only names ending in .pdf are PDFs; every other name, even a name that is not an
            // image, is reported as image/png.
            return uri.getLastPathSegment().endsWith(".pdf") ? "application/pdf" : "image/png";
        }

        /**
         * Writes are not supported here: insert returns null, and delete and update report zero
         * rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
