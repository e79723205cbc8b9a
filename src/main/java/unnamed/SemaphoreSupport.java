/*
 * Shared sizes of the semaphore's segments.
 */
package unnamed;

public abstract class SemaphoreSupport {
    public static final int SEGMENT_SIZE = 16;
}
