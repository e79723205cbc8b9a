/*
 * A value that stands for a fixed number.
 */
package unnamed;

public interface NumberedValue {
    int getNumber();
}
