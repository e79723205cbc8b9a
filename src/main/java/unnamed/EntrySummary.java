/*
 * Holds a fixed summary built from a set of VersionEntry objects as space-separated name/version
 * tokens, and describe() appends the owner registry's current versions in the same format. The
 * owner's versions set is copied while holding a lock on that same set object.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class EntrySummary {
    /**
     * Computed once in the constructor from the entries passed in; it does not follow later
     * changes to that set.
     */
    public final String summary;
    public final VersionRegistry owner;

    public EntrySummary(Set entries, VersionRegistry owner) {
        this.summary = formatEntries(entries);
        this.owner = owner;
    }

    // Joins entries as "name/version" tokens separated by spaces
    public static String formatEntries(Set entries) {
        StringBuilder result = new StringBuilder();
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            VersionEntry entry = (VersionEntry) it.next();
            result.append(entry.name);
            result.append('/');
            result.append(entry.version);
            // A space goes only between tokens, so {a/1, b/2} gives "a/1 b/2" with no trailing
            // space, and an empty set gives an empty string.
            if (it.hasNext()) {
                result.append(' ');
            }
        }
        return result.toString();
    }

    public final String describe() {
        Set allEntries;
        synchronized (owner.versions) {
            allEntries = new HashSet(owner.versions);
        }

        // With no registry versions the bare summary is returned, which avoids a dangling space
        // after it.
        if (allEntries.isEmpty()) {
            return summary;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(summary);
        sb.append(' ');
        Set currentEntries;
        synchronized (owner.versions) {
            currentEntries = new HashSet(owner.versions);
        }
        sb.append(formatEntries(currentEntries));
        return sb.toString();
    }
}
