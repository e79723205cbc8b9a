/*
 * One call across a platform channel: the method name and its arguments. The arguments are a Map
 * or a JSONObject, and argument reads one of them by key, null when it is absent or JSON null.
 * instance is a shared invocation that the first PlatformViewManager creates.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public final class Invocation {
    public static Invocation instance;

    public final Object method;
    public final Object arguments;

    public Invocation(Object method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    // An invocation that carries only a number in place of a method name
    public Invocation(int number) {
        this(Integer.valueOf(number), null);
    }

    public final Object argument(String key) {
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            JSONObject json = (JSONObject) arguments;
            return json.isNull(key) ? null : json.opt(key);
        }
        return null;
    }
}
