/*
 * Stored values by their keys.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ValueWriter {
    /**
     * Keys are ValueStore objects, which do not override equals or hashCode, so a lookup matches
     * only the same instance.
     */
    public final Map<ValueStore, Object> values = new HashMap<>();

    public final void put(ValueStore store, Object value) {
        values.put(store, value);
    }
}
