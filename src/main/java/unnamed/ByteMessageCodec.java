/*
 * Turns messages into bytes and back for a platform channel.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ByteMessageCodec {
    ByteBuffer encode(Object message);

    Object decode(ByteBuffer message);
}
