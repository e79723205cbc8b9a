/*
 * Writes values as one tag byte followed by their content, and reads them back. Tags below 128
 * are the base types: null, true, false, Integer, Long, Double, String, byte[], List and Map.
 * Numbers are big-endian, and strings, byte arrays, lists and maps start with their size as an
 * int. Subclasses add their own types through tags from 128 on.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * writeValue and readValueOfType are inverses: each tag that writeValue emits selects the matching
 * branch in readValueOfType, which must consume exactly the bytes written so that the next value
 * in the buffer starts in the right place. Lists and maps recurse through writeValue and
 * readValue, so nested values travel as one stream. Subclasses override both methods to handle
 * their own tags and fall back here for the rest.
 */
public class ValueCodec {
    public static final byte NULL = 0;
    public static final byte TRUE = 1;
    public static final byte FALSE = 2;
    public static final byte INT = 3;
    public static final byte LONG = 4;
    public static final byte DOUBLE = 6;
    public static final byte STRING = 7;
    public static final byte BYTES = 8;
    public static final byte LIST = 12;
    public static final byte MAP = 13;

    /**
     * Types are tested in a fixed order, and a value that matches none of them is rejected rather
     * than dropped.
     */
    public void writeValue(ByteOutput stream, Object value) {
        if (value == null) {
            stream.write(NULL);
        } else if (value instanceof Boolean) {
            stream.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer) {
            stream.write(INT);
            // Four bytes, big-endian; for 258 that is 00 00 01 02.
            writeInt(stream, (Integer) value);
        } else if (value instanceof Long) {
            stream.write(LONG);
            // ByteBuffer defaults to big-endian, so 1L is tag 4 followed by 00 00 00 00 00 00 00
            // 01.
            writeBytes(stream, ByteBuffer.allocate(8).putLong((Long) value).array());
        } else if (value instanceof Double) {
            stream.write(DOUBLE);
            writeBytes(stream, ByteBuffer.allocate(8).putDouble((Double) value).array());
        } else if (value instanceof String) {
            stream.write(STRING);
            // The size is the UTF-8 byte count, not the char count; "é" writes a size of 2.
            writeSized(stream, ((String) value).getBytes(ByteUtils.UTF_8));
        } else if (value instanceof byte[]) {
            stream.write(BYTES);
            writeSized(stream, (byte[]) value);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            stream.write(LIST);
            writeInt(stream, list.size());
            for (Object item : list) {
                writeValue(stream, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            stream.write(MAP);
            writeInt(stream, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Each entry is written as key then value, the order in which readValueOfType
                // reads them back.
                writeValue(stream, entry.getKey());
                writeValue(stream, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    public final Object readValue(ByteBuffer buffer) {
        // Reads one tag byte, then dispatches; on return the buffer sits just past the whole
        // value.
        return readValueOfType(buffer.get(), buffer);
    }

    public Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return Boolean.TRUE;
            case FALSE:
                return Boolean.FALSE;
            case INT:
                return buffer.getInt();
            case LONG:
                return buffer.getLong();
            case DOUBLE:
                return buffer.getDouble();
            case STRING:
                return new String(readSized(buffer), ByteUtils.UTF_8);
            case BYTES:
                return readSized(buffer);
            case LIST: {
                int size = buffer.getInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case MAP: {
                int size = buffer.getInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // Java evaluates arguments left to right, so the key is read before its value,
                    // as writeValue wrote them; a repeated key keeps the later value.
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            }
            default:
                // Any tag not handled above ends here, including subclass tags that no override
                // handled.
                throw new IllegalArgumentException("Message corrupted");
        }
    }

    private static void writeBytes(ByteOutput stream, byte[] bytes) {
        stream.write(bytes, 0, bytes.length);
    }

    private static void writeInt(ByteOutput stream, int value) {
        writeBytes(stream, ByteBuffer.allocate(4).putInt(value).array());
    }

    private static void writeSized(ByteOutput stream, byte[] bytes) {
        writeInt(stream, bytes.length);
        writeBytes(stream, bytes);
    }

    private static byte[] readSized(ByteBuffer buffer) {
        // Reads a four-byte size, then that many bytes; a size beyond what remains makes get throw
        // BufferUnderflowException.
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return bytes;
    }
}
