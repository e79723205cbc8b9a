/*
 * The answer to a channel call as a handler receives it: a PluginResult that can also say the
 * method is not implemented.
 */
package unnamed;

public interface CallResult extends PluginResult {
    void notImplemented();
}
