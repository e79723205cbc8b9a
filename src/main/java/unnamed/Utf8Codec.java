/*
 * UTF-8 text to a direct buffer and back; decoding reads the buffer's remaining bytes.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class Utf8Codec {
    public static ByteBuffer encodeUtf8(String text) {
        byte[] bytes = text.getBytes(ByteUtils.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        buffer.flip();
        return buffer;
    }

    public static String decodeUtf8(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new String(bytes, ByteUtils.UTF_8);
    }
}
