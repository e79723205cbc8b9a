/*
 * A task that its caller hands in to be run once some work is done.
 */
package unnamed;

public interface CallbackTask {
    void run();
}
