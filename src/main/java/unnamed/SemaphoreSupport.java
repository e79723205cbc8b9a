/*
 * Where the semaphore's createSegment function lives, as CREATE_SEGMENT names it.
 */
package unnamed;

public abstract class SemaphoreSupport {
}
