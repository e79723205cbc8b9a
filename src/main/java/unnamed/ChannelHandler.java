/*
 * Handles platform channel calls for the main activity, with kind choosing one of three method
 * sets: document picking, web session and game or live navigation, or local notifications. Unknown
 * method names get notImplemented. The session branch shares state on the activity:
 * sessionGeneration, gameLoginActive, and gameCookieScope, which is mirrored in the activity's
 * preferences. Some paths hand the result to a callback or a background task instead of answering
 * it at once.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.bradatro.player.MainActivity;

public final class ChannelHandler implements CallHandler {

    /**
     * 0 means document picker, 1 means session and navigation, and any other value means
     * notifications.
     */
    public final int kind;

    public final MainActivity activity;

    public ChannelHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onCall(Invocation call, CallResult result) {
        boolean matches;
        Uri uri = null;
        switch (this.kind) {
            case 0:
                MainActivity pickerActivity = this.activity;
                if (!"pick".equals(call.method)) {
                    result.notImplemented();
                    return;
                }
                // A non-null pendingResult means an earlier pick is still outstanding, so a
                // second call is refused rather than overwriting it.
                if (pickerActivity.pendingResult != null) {
                    result.error("picker_busy", "A document picker is already open.", null);
                    return;
                }
                pickerActivity.pendingResult = result;
                // The generic type together with the MIME_TYPES extra limits the picker to JPEG,
                // PNG, WebP and PDF, and several files may be chosen.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "application/pdf"});
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                try {
                    pickerActivity.startActivityForResult(intent, MainActivity.PICK_FILES_REQUEST);
                    return;
                } catch (Exception unused) {
                    // Clearing the stored result after a failed launch keeps later pick calls from
                    // being refused as busy.
                    pickerActivity.pendingResult = null;
                    result.error("picker_unavailable", "Cannot open document picker.", null);
                    return;
                }
            case 1:
                MainActivity sessionActivity = this.activity;
                String method = (String) call.method;
                if ("clearWebSession".equals(method)) {
                    // Incrementing the generation makes it differ from any value already captured
                    // by an in-flight SessionGuard or GameLoginCallback.
                    sessionActivity.sessionGeneration++;
                    sessionActivity.gameCookieScope = false;
                    // The stored flag is removed along with the field, so both agree that the game
                    // cookie scope is off.
                    sessionActivity.getPreferences(Context.MODE_PRIVATE).edit().remove("bgms_game_cookie_scope").apply();
                    WebStorage.getInstance().deleteAllData();
                    CookieManager sessionCookies = CookieManager.getInstance();
                    // The result goes to the cookie-removal callback instead of being answered
                    // here.
                    sessionCookies.removeAllCookies(new CookiesClearedCallback(sessionCookies, result));
                    return;
                }
                if ("openGame".equals(method)) {
                    String path = (String) call.argument("path");
                    String token = (String) call.argument("token");
                    // Only three exact paths and a non-empty token are accepted. Anything else is
                    // refused before any state changes.
                    if (!("/education/backgammon/".equals(path) || "/online/".equals(path) || "/online/hall/".equals(path)) || token == null || token.isEmpty()) {
                        result.error("invalid_game_session", "Game login required.", null);
                        return;
                    }
                    // gameLoginActive allows only one game login at a time. The open branch also
                    // checks it below.
                    if (sessionActivity.gameLoginActive) {
                        result.error("game_busy", "Game login already in progress.", null);
                        return;
                    }
                    // Both flags are set, and the scope is persisted, before the generation is
                    // captured for the guard and the callback.
                    sessionActivity.gameLoginActive = true;
                    sessionActivity.gameCookieScope = true;
                    sessionActivity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("bgms_game_cookie_scope", true).apply();
                    int generation = sessionActivity.sessionGeneration;
                    SessionGuard guard = new SessionGuard(sessionActivity, generation);
                    GameLoginCallback callback = new GameLoginCallback(sessionActivity, generation, result);
                    // The token must be 20 to 128 letters, digits, underscores or hyphens. A
                    // 19-character token skips the thread and goes straight to
                    // callback.complete(false), after gameLoginActive has already been set.
                    if (("/education/backgammon/".equals(path) || "/online/".equals(path) || "/online/hall/".equals(path)) && token.matches("[A-Za-z0-9_-]{20,128}")) {
                        // Authentication runs on its own named thread, and the callback gets the
                        // result.
                        new Thread(new GameAuthTask(token, sessionActivity, guard, callback, path), "GameHub-game-auth").start();
                        return;
                    } else {
                        callback.complete(false);
                        return;
                    }
                }
                if (!"open".equals(method)) {
                    result.notImplemented();
                    return;
                }
                String url = (String) call.argument("url");
                if (url != null) {
                    try {
                        uri = Uri.parse(url);
                        // The URL needs the https scheme and one of the two allowed hosts, bare or
                        // with www, all compared case-insensitively. A parse exception counts as
                        // no match.
                        matches = LiveResultsWebClient.isTrustedHostUrl(uri);
                    } catch (Exception unused) {
                        matches = false;
                    }
                } else {
                    uri = null;
                    matches = false;
                }
                if (uri == null || !matches) {
                    result.error("invalid_live_url", "Invalid GameHub URL.", null);
                    return;
                }
                // Opening is refused while a game login is running, the same rule openGame keeps.
                if (sessionActivity.gameLoginActive) {
                    result.error("game_busy", "Game login already in progress.", null);
                    return;
                }
                // Outside the game cookie scope the URL opens at once. Otherwise the cookies are
                // cleared first and opening is left to the removal callback.
                if (!sessionActivity.gameCookieScope) {
                    sessionActivity.openLiveResults(url, result);
                    return;
                }
                // Clear the game login cookies before leaving the game scope.
                sessionActivity.gameCookieScope = false;
                sessionActivity.getPreferences(Context.MODE_PRIVATE).edit().remove("bgms_game_cookie_scope").apply();
                CookieManager liveCookies = CookieManager.getInstance();
                liveCookies.removeAllCookies(new CookiesClearedOpener(sessionActivity, liveCookies, url, result));
                return;
            default:
                MainActivity notifyActivity = this.activity;
                if (!"show".equals(call.method)) {
                    result.notImplemented();
                    return;
                }
                Number idNumber = (Number) call.argument("id");
                String title = (String) call.argument("title");
                String body = (String) call.argument("body");
                String payload = (String) call.argument("payload");
                // With no id, the current time in milliseconds is masked to its low 31 bits so it
                // stays non-negative. For example, 2147483648 gives 0.
                int notificationId = idNumber == null ? (int) (System.currentTimeMillis() & Integer.MAX_VALUE) : idNumber.intValue();
                // A missing title falls back to a fixed app name, and a missing body or payload
                // falls back to an empty string.
                String shownTitle = title == null ? "GameHub" : title;
                String shownBody = body == null ? "" : body;
                String shownPayload = payload == null ? "" : payload;
                notifyActivity.ensureNotificationChannel();
                Intent openIntent = new Intent(notifyActivity, MainActivity.class);
                openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The payload travels in the intent extra, so a tapped notification reopens
                // MainActivity carrying it.
                openIntent.putExtra("bgms_notification_id", shownPayload);
                // The notification id doubles as the request code, so notifications with different
                // ids get separate PendingIntents.
                PendingIntent contentIntent = PendingIntent.getActivity(notifyActivity, notificationId, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification.Builder builder;
                // API 26 and above build through NotificationHelper, after
                // ensureNotificationChannel has run. Older versions set defaults on the builder
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = NotificationHelper.newBuilder(notifyActivity);
                } else {
                    builder = new Notification.Builder(notifyActivity);
                    builder.setDefaults(Notification.DEFAULT_ALL);
                }
                builder.setSmallIcon(notifyActivity.getApplicationInfo().icon).setContentTitle(shownTitle).setContentText(shownBody)
                        .setStyle(new Notification.BigTextStyle().bigText(shownBody)).setAutoCancel(true)
                        .setContentIntent(contentIntent);
                NotificationManager notificationManager = (NotificationManager) notifyActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                // Without a NotificationManager nothing is posted, but the call still reports
                // success.
                if (notificationManager != null) {
                    notificationManager.notify(notificationId, builder.build());
                }
                result.success(null);
                return;
        }
    }
}
