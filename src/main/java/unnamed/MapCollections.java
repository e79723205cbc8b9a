/*
 * The collection views of an ArraySet; the view that iterator uses is created once and cached.
 */
package unnamed;

public final class MapCollections {
    public final int kind;
    public final ArraySet set;
    public MapCollectionsSetView cachedSet;

    public MapCollections(int kind, ArraySet set) {
        this.kind = kind;
        this.set = set;
    }
}
