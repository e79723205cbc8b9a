/*
 * A status sent by its number: ObjectCodec writes code and reads it back by a scan of the values.
 */
package unnamed;

public enum StatusCode {
    UNKNOWN(0),
    ENABLED(1),
    DISABLED(2);

    public final int code;

    StatusCode(int code) {
        this.code = code;
    }
}
