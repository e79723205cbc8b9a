/*
 * Turns Java values into JSON values: maps into objects, collections and arrays into arrays,
 * null into JSON null, strings, numbers and booleans as they are.
 */
package unnamed;

import org.json.JSONObject;

public abstract class Utils {
    public static Object wrapJsonValue(Object value) {
        return JSONObject.wrap(value);
    }
}
