/*
 * The answer to one platform channel call: a value on success, or an error code with a message
 * and optional details. Each call is answered once.
 */
package unnamed;

public interface PluginResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
