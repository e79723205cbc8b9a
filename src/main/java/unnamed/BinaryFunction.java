/*
 * A function of two arguments.
 */
package unnamed;

public interface BinaryFunction {
    Object invoke(Object first, Object second);
}
