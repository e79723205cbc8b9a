/*
 * The growing byte buffer that ValueCodec writes a value into.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ByteOutput extends ByteArrayOutputStream {
}
