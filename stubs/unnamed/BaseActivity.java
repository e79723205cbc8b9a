/*
 * Stand-in for the Flutter host activity and the Dart side behind it, which can't be had here. It
 * keeps the app's platform channels by name; call plays the Dart side calling a method on one of
 * them and returns the Reply that the app answers into. What the app sends to the Dart side is
 * recorded in sentToDart as "channel method arguments".
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends Activity {
    public final Map<String, PluginBridge> channels = new HashMap<>();
    public final List<String> sentToDart = new ArrayList<>();

    public final Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        PluginBridge bridge = channels.get(channel);
        if (bridge == null) {
            reply.notImplemented();
        } else {
            bridge.handler.onCall(new Invocation(method, arguments), reply);
        }
        return reply;
    }

    public final void receive(String channel, Invocation event, PluginResult callback) {
        sentToDart.add(channel + " " + event.method + " " + event.arguments);
    }

    /** The Dart side's view of one answer: done once answered, with a value or an error code. */
    public static final class Reply implements CallResult {
        public volatile boolean done;
        public Object value;
        public String error;
        public String message;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            this.error = code;
            this.message = message;
            done = true;
        }

        @Override
        public void notImplemented() {
            error("not_implemented", null, null);
        }

        @Override
        public String toString() {
            return !done ? "no reply" : error == null ? "success " + value : "error " + error + (message == null ? "" : ": " + message);
        }
    }
}
