/*
 * Turns messages into UTF-8 JSON text and turns UTF-8 bytes back into the single JSON value they
 * hold. A null input gives null in both directions, and the stateless shared INSTANCE can serve
 * every caller.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonMessageCodec implements ByteMessageCodec {
    public static final JsonMessageCodec INSTANCE = new JsonMessageCodec();

    @Override
    public final ByteBuffer encode(Object message) {
        if (message == null) {
            return null;
        } else {
            message = Utils.wrapJsonValue(message);
            // Strings are quoted so they come out as JSON string literals: hi becomes "hi" with
            // the quotes included. Other values are encoded through toString.
            return message instanceof String ? Utf8Codec.encodeUtf8(JSONObject.quote((String) message)) : Utf8Codec.encodeUtf8(message.toString());
        }
    }

    @Override
    public final Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        } else {
            try {
                String json = Utf8Codec.decodeUtf8(message);
                JSONTokener tokener = new JSONTokener(json);
                Object result = tokener.nextValue();
                // Trailing content after the first value is rejected
                if (tokener.more()) {
                    throw new IllegalArgumentException("Invalid JSON");
                } else {
                    return result;
                }
            } catch (JSONException e) {
                // Parse errors become IllegalArgumentException, the same type thrown for trailing
                // content, so callers need only one catch.
                throw new IllegalArgumentException("Invalid JSON", e);
            }
        }
    }
}
