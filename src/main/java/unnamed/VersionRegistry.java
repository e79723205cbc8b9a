/*
 * The current set of VersionEntry objects; readers lock the set itself.
 */
package unnamed;

import java.util.HashSet;

public final class VersionRegistry {
    public final HashSet versions = new HashSet();
}
