/*
 * Builds three empty collections when constructed and keeps no fields, so reset has nothing to
 * clear.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CacheHolder {
    public CacheHolder() {
        // The collections are created but not retained.
        new HashMap<>();
        new LinkedHashSet<>();
        new LinkedHashMap<>();
    }

    public void reset() {
    }
}
