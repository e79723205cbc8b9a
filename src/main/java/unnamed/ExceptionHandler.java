/*
 * A coroutine context element that handles uncaught exceptions.
 */
package unnamed;

public interface ExceptionHandler {
}
