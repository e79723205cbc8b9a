/*
 * The ArraySet view that iterators come from. Each iterator walks the values in index order, and
 * remove takes out the last value returned through removeAt.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapCollectionsSetView {
    public final MapCollections collections;
    public final int kind;

    public MapCollectionsSetView(MapCollections collections, int kind) {
        this.collections = collections;
        this.kind = kind;
    }

    public final Iterator iterator() {
        final ArraySet set = collections.set;
        return new Iterator() {
            int index;
            boolean canRemove;

            @Override
            public boolean hasNext() {
                return index < set.size;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                canRemove = true;
                return set.values[index++];
            }

            @Override
            public void remove() {
                if (!canRemove) {
                    throw new IllegalStateException();
                }
                set.removeAt(--index);
                canRemove = false;
            }
        };
    }
}
