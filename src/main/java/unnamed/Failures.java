/*
 * Throws for a broken expectation: nullValue for a required value that is null, fail for any
 * other.
 */
package unnamed;

public abstract class Failures {
    public static void nullValue(String message) {
        throw new NullPointerException(message);
    }

    public static void fail() {
        throw new IllegalStateException();
    }
}
