/*
 * An element of a coroutine context, found by its key.
 */
package unnamed;

public abstract class ContextElementBase {
    public final Object key;

    public ContextElementBase(Object key) {
        this.key = key;
    }
}
