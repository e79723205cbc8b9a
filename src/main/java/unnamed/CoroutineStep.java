/*
 * A step of a coroutine, run with the result that resumes it.
 */
package unnamed;

public interface CoroutineStep {
    Object invokeSuspend(Object result);
}
