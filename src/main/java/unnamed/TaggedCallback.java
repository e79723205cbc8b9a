/*
 * A callback marked with a tag, bound to its target.
 */
package unnamed;

public final class TaggedCallback {
    public final int tag;
    public final Object target;

    public TaggedCallback(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }
}
