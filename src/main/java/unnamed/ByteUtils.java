/*
 * Holds a UTF-8 charset and a shared empty byte array, and gives a null check and a long hash
 * helper. The static initializer also looks up two other charsets and checks that an empty
 * ArrayInputReader accepts a zero limit. It rethrows InvalidDataException as
 * IllegalArgumentException.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class ByteUtils {

    public static final Charset UTF_8;

    public static final byte[] EMPTY_BYTE_ARRAY;

    static {
        Charset.forName("US-ASCII");
        UTF_8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        byte[] empty = new byte[0];
        EMPTY_BYTE_ARRAY = empty;
        ByteBuffer.wrap(empty);
        ArrayInputReader reader = new ArrayInputReader(empty, 0, 0, false);
        try {
            reader.pushLimit(0);
        } catch (InvalidDataException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void checkNotNull(Object obj, String message) {
        if (obj != null) {
            return;
        }
        // A non-null value returns at once, and null hands the message to Failures.nullValue.
        Failures.nullValue(message);
    }

    public static int hashLong(long value) {
        // XOR folds the high 32 bits into the low ones. For example, 0x100000001 gives
        // 0x100000000, which truncates to 0.
        return (int) (value ^ (value >>> 32));
    }
}
