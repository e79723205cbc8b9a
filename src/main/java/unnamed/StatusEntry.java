/*
 * A named status, as ObjectCodec sends it under tag 131 in kind 1.
 */
package unnamed;

public final class StatusEntry {
    public final String name;
    public final StatusCode status;

    public StatusEntry(String name, StatusCode status) {
        this.name = name;
        this.status = status;
    }
}
