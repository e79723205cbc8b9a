/*
 * The key that a value is stored under.
 */
package unnamed;

public final class ValueStore {
    public final String name;

    public ValueStore(String name) {
        this.name = name;
    }
}
