/*
 * A name with its version, as EntrySummary shows it: name/version.
 */
package unnamed;

public final class VersionEntry {
    public final String name;
    public final String version;

    public VersionEntry(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
