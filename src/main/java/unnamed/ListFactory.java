/*
 * Makes a fixed-size list of the given values, nulls included.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class ListFactory {
    public static List<Object> listOf(Object... values) {
        return Arrays.asList(values);
    }
}
