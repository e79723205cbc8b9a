/*
 * Serves the calls that arrive on one platform channel.
 */
package unnamed;

public interface CallHandler {
    void onCall(Invocation call, CallResult result);
}
