/*
 * The app's start: launches MainActivity as Android does and plays the Dart side, reading calls
 * from the file named by -Dcalls (one a line: channel, method, JSON arguments). It prints each
 * reply, each event the app sends to the Dart side, each notification posted and each screen
 * started. Surefire's default includes skip it; it runs by name (see README.md).
 */
package com.bradatro.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BaseActivity;
import unnamed.JsonMessageCodec;

/**
 * Robolectric supplies the Android framework, so the activity, its system services and its screen
 * starts all run on the JVM and can be inspected through shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHubRunner {
    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so it is fully running
        // before the first call is sent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // Counts of events and notifications already printed; both lists keep growing across
        // calls, so each line prints only what was added since the line before.
        int eventsShown = 0;
        int notificationsShown = 0;
        // The file comes from the calls system property, with calls.txt in the working directory
        // as the default; a file that cannot be read ends the whole run with an IOException.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Splitting into at most three parts keeps the spaces inside the JSON: a line such as
            // openGame with {"path": "/x"} after the channel gives the channel, the method and the
            // whole JSON text.
            String[] parts = line.trim().split("\\s+", 3);
            Object arguments;
            try {
                // A line with only a channel is reported and skipped instead of stopping the run;
                // decoding errors are caught the same way only when they are
                // IllegalArgumentException.
                if (parts.length < 2) {
                    throw new IllegalArgumentException("expected: channel method [JSON arguments]");
                }
                // Without a third part the call carries null arguments.
                arguments = parts.length < 3 ? null
                    : JsonMessageCodec.INSTANCE.decode(ByteBuffer.wrap(parts[2].getBytes(StandardCharsets.UTF_8)));
            } catch (IllegalArgumentException exception) {
                System.out.println("  bad line: " + exception.getMessage());
                continue;
            }
            // answered idles the main looper until the reply is done or about five seconds pass,
            // so the printed reply may still be unfinished.
            BaseActivity.Reply reply = MainActivityTest.answered(activity.call(parts[0], parts[1], arguments));
            System.out.println("  reply: " + reply);
            // Drains every activity start the call caused; a LiveResultsActivity start is built
            // and set up from its own intent, so the printed URL is the one the screen actually
            // loaded.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(LiveResultsActivity.class.getName())) {
                    LiveResultsActivity screen = Robolectric.buildActivity(LiveResultsActivity.class, started).setup().get();
                    System.out.println("  screen: LiveResultsActivity loaded " + shadowOf(screen.webView).getLastLoadedUrl());
                } else {
                    System.out.println("  screen: " + started);
                }
            }
            // getAllNotifications returns everything posted so far, so starting at
            // notificationsShown prints only the new ones.
            List<Notification> posted = shadowOf(notifications).getAllNotifications();
            for (; notificationsShown < posted.size(); notificationsShown++) {
                Notification notification = posted.get(notificationsShown);
                System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            for (; eventsShown < activity.sentToDart.size(); eventsShown++) {
                System.out.println("  to Dart: " + activity.sentToDart.get(eventsShown));
            }
        }
    }
}
