/*
 * A job that ends with a value to be awaited.
 */
package unnamed;

public class DeferredJob extends JobBase {
}
