/*
 * Builds the app's one notification channel and the builders that post on it (API 26 and above).
 * The channel carries the sound, vibration and lights that older versions set on each builder.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public abstract class NotificationHelper {
    public static final String CHANNEL_ID = "bgms_notifications";

    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, "GameHub", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.enableLights(true);
        channel.enableVibration(true);
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
