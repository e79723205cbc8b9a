/*
 * Hosts the plugin bridge and serves its requests: opening a web page in LiveResultsActivity,
 * creating the notification channel, and reading picked documents. When a notification intent
 * arrives with an id, an "opened" event goes out through the bridge. A document pick is answered
 * through pendingResult, which must be set before the picker returns with PICK_FILES_REQUEST. The
 * answer is a list of maps holding name, MIME type and bytes, limited to three files and 2 MB per
 * file and in total, or an "invalid_documents" error.
 */
package com.bradatro.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.ChannelHandler;
import unnamed.NotificationHelper;
import unnamed.PluginBridge;
import unnamed.PluginResult;

public class MainActivity extends BaseActivity {
    public static final int RESERVED = 0;
    public static final int PICK_FILES_REQUEST = 7391;
    public PluginBridge pluginBridge;
    public PluginResult pendingResult;
    public int pendingRequestCount = 0;
    public boolean notificationsReady = false;
    public boolean fileSelectInProgress = false;
    public int sessionGeneration;
    public boolean gameLoginActive;
    public boolean gameCookieScope;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game cookie scope outlives the process through the preference the session channel
        // writes.
        gameCookieScope = getPreferences(MODE_PRIVATE).getBoolean("bgms_game_cookie_scope", false);
        new PluginBridge(this, "bgms/documents", new ChannelHandler(this, 0));
        new PluginBridge(this, "bgms/session", new ChannelHandler(this, 1));
        pluginBridge = new PluginBridge(this, "bgms/notifications", new ChannelHandler(this, 2));
    }

    /**
     * Runs only on API 26 and above, where notification channels exist; on older versions it does
     * nothing.
     */
    public final void ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                NotificationChannel channel = NotificationHelper.createChannel();
                NotificationHelper.configureChannel(channel);
                manager.createNotificationChannel(channel);
            }
        }
    }

    public final void openLiveResults(String url, PluginResult r) {
        // A finishing or destroyed activity cannot start another one, so the caller gets
        // "web_unavailable" in that case.
        if (!isFinishing() && !isDestroyed()) {
            Intent intent = new Intent(this, LiveResultsActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            // Success means only that the page screen was started; it does not mean the page
            // loaded.
            r.success(null);
        } else {
            r.error("web_unavailable", "Cannot open page.", null);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it and not the one that first
        // created the activity.
        setIntent(intent);
        String id = intent.getStringExtra("bgms_notification_id");
        // A local copy keeps the null check and the call on the same reference.
        PluginBridge bridge = pluginBridge;
        if (id != null && bridge != null) {
            bridge.dispatchEvent("opened", id, null);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILES_REQUEST || pendingResult == null) {
            return;
        }
        // pendingResult is taken and cleared before the work, so each request is answered exactly
        // once, even when reading throws.
        PluginResult result = pendingResult;
        pendingResult = null;
        // A cancelled picker yields an empty list, not an error.
        if (resultCode != RESULT_OK || data == null) {
            result.success(new ArrayList<Map<String, Object>>());
            return;
        }
        try {
            ArrayList<Map<String, Object>> documents = new ArrayList<>();
            int total = 0;
            // Multiple selection arrives as clip data and a single pick as getData; if neither is
            // present, the list stays empty.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                // The count is checked before any file is read, so four picked files are rejected
                // without opening any of them.
                if (count > 3) {
                    throw new IllegalArgumentException("Select at most three files.");
                }
                for (int i = 0; i < count; i++) {
                    documents.add(readDocument(data.getClipData().getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                documents.add(readDocument(data.getData()));
            }
            for (Map<String, Object> document : documents) {
                total += ((byte[])document.get("bytes")).length;
            }
            // Each file has passed its own check in readDocument, but the sum is still checked:
            // files of 1.5 MB and 1 MB each pass alone and are rejected here at 2.5 MB.
            if (total > 2097152) {
                throw new IllegalArgumentException("Files exceed 2 MB in total.");
            }
            result.success(documents);
        } catch (Exception exception) {
            result.error("invalid_documents", exception.getMessage(), null);
        }
    }

    public final HashMap<String, Object> readDocument(Uri uri) throws IOException {
        // Kept when the provider returns no cursor, no row or no display name column.
        String name = "document";
        // The cursor is closed by try-with-resources even when a read fails.
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            if (input == null) {
                throw new IllegalArgumentException("Cannot read selected file.");
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                // The size is checked after every chunk of 8192 bytes, so an oversized file stops
                // being read shortly past 2097152 bytes rather than being read in full.
                if (output.size() > 2097152) {
                    throw new IllegalArgumentException("File exceeds 2 MB.");
                }
            }
        }
        HashMap<String, Object> document = new HashMap<>();
        document.put("name", name);
        // The type can be null for providers that report none, and is stored as null.
        document.put("mime_type", getContentResolver().getType(uri));
        document.put("bytes", output.toByteArray());
        return document;
    }
}
