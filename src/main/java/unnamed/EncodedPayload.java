/*
 * An event's payload: its encoding's name and bytes, equal by value.
 */
package unnamed;

import java.util.Arrays;

/**
 * Pairs an encoding name with its bytes so that two payloads compare by content rather than by
 * identity.
 */
public final class EncodedPayload {
    public final String encoding;
    public final byte[] bytes;

    public EncodedPayload(String encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof EncodedPayload
            && encoding.equals(((EncodedPayload) other).encoding)
            && Arrays.equals(bytes, ((EncodedPayload) other).bytes);
    }

    @Override
    public final int hashCode() {
        // Mixes both hashes with the factor 1000003; equal contents give equal hashes, as equals
        // requires.
        return (encoding.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(bytes);
    }
}
