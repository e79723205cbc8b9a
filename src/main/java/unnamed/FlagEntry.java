/*
 * A named flag, as ObjectCodec sends it under tag 130 in kind 1.
 */
package unnamed;

public final class FlagEntry {
    public final String name;
    public final boolean enabled;

    public FlagEntry(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
