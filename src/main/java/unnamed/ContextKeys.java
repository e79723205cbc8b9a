/*
 * Keys of coroutine context elements.
 */
package unnamed;

public abstract class ContextKeys {
    public static final Object EXCEPTION_HANDLER = new Object();
}
