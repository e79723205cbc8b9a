/*
 * Reads from a part of a byte array. pushLimit narrows reading to the next limit bytes and gives
 * back the limit it replaced; a negative limit, or one past the end of the part, is refused.
 */
package unnamed;

public final class ArrayInputReader {
    public final byte[] buffer;
    public final boolean immutable;
    public int position;
    public int limit;

    public ArrayInputReader(byte[] buffer, int offset, int length, boolean immutable) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
        this.immutable = immutable;
    }

    public final int pushLimit(int byteLimit) throws InvalidDataException {
        if (byteLimit < 0) {
            throw new InvalidDataException("Negative limit: " + byteLimit);
        }
        int newLimit = position + byteLimit;
        int oldLimit = limit;
        if (newLimit > oldLimit) {
            throw new InvalidDataException("Limit past the end of the input: " + byteLimit);
        }
        limit = newLimit;
        return oldLimit;
    }
}
