/*
 * Reports a required value that is null.
 */
package unnamed;

public abstract class Checks {
    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
