/*
 * A set kept in two parallel arrays, sorted by element hash code, with lookups done by binary
 * search over the hashes. Equal hashes form a contiguous run, and the run is scanned linearly with
 * equals. null is stored with hash 0. Adding keeps the hashes sorted by shifting the arrays, and
 * full arrays grow by about half. Arrays of length 4 and 8 are pooled in two static linked lists
 * of up to ten each, guarded by the class lock.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet implements Collection, Set {
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final int[] EMPTY_INTS = new int[0];
    public static Object[] largeCache;
    public static int largeCacheSize;
    public static Object[] smallCache;
    public static int smallCacheSize;
    /**
     * Created lazily by iterator and reused for every later iterator.
     */
    public MapCollections collections;
    /**
     * Only the first size entries are meaningful; they are sorted ascending so binary search
     * works.
     */
    public int[] hashes;
    public int size;
    public Object[] values;

    public ArraySet(int capacity) {
        if (capacity == 0) {
            this.hashes = EMPTY_INTS;
            this.values = EMPTY_OBJECTS;
        } else {
            allocArrays(capacity);
        }
        this.size = 0;
    }

    /**
     * Capacity 4 or 8 takes a pooled array when one exists; it unlinks the head, takes its hash
     * array and clears the two link slots. Any other capacity, or an empty pool, allocates fresh
     * arrays.
     */
    public final void allocArrays(int capacity) {
        if (capacity == 8) {
            synchronized (ArraySet.class) {
                if (largeCache != null) {
                    Object[] cached = largeCache;
                    this.values = cached;
                    largeCache = (Object[]) cached[0];
                    this.hashes = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    largeCacheSize--;
                    return;
                }
            }
        } else if (capacity == 4) {
            synchronized (ArraySet.class) {
                if (smallCache != null) {
                    Object[] cached = smallCache;
                    this.values = cached;
                    smallCache = (Object[]) cached[0];
                    this.hashes = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    smallCacheSize--;
                    return;
                }
            }
        }
        this.hashes = new int[capacity];
        this.values = new Object[capacity];
    }

    // Arrays of size 4 and 8 are pooled: slot 0 links to the next pooled array, slot 1 holds the hash array.
    public static void recycleArrays(int[] hashArray, Object[] valueArray, int count) {
        // The hash array length picks the pool. Values arrays are recycled only for lengths 4 and
        // 8, and only while their pool holds fewer than ten, otherwise they are dropped.
        if (hashArray.length == 8) {
            synchronized (ArraySet.class) {
                if (largeCacheSize < 10) {
                    valueArray[0] = largeCache;
                    valueArray[1] = hashArray;
                    // Slots from count-1 down to 2 are cleared so pooled arrays keep no references
                    // to elements; slots 0 and 1 are overwritten with the links.
                    for (int index = count - 1; index >= 2; index--) {
                        valueArray[index] = null;
                    }
                    largeCache = valueArray;
                    largeCacheSize++;
                }
            }
        } else if (hashArray.length == 4) {
            synchronized (ArraySet.class) {
                if (smallCacheSize < 10) {
                    valueArray[0] = smallCache;
                    valueArray[1] = hashArray;
                    for (int index = count - 1; index >= 2; index--) {
                        valueArray[index] = null;
                    }
                    smallCache = valueArray;
                    smallCacheSize++;
                }
            }
        }
    }

    /**
     * Returns false for a duplicate. Otherwise the lookup's negative result is the complement of
     * the insertion point, which keeps the hashes sorted.
     */
    public final boolean add(Object value) {
        int index;
        int hash;
        if (value == null) {
            index = indexOfNull();
            hash = 0;
        } else {
            hash = value.hashCode();
            index = indexOfValue(hash, value);
        }
        if (index >= 0) {
            return false;
        }
        int insertAt = ~index;
        int oldSize = this.size;
        int[] oldHashes = this.hashes;
        if (oldSize >= oldHashes.length) {
            // Growth from a full array: size below 4 grows to 4, size 4 to 7 grows to 8, and size
            // 8 or more grows by half, for example 8 to 12 and 12 to 18.
            int newCapacity = 8;
            if (oldSize >= 8) {
                newCapacity = (oldSize >> 1) + oldSize;
            } else if (oldSize < 4) {
                newCapacity = 4;
            }
            Object[] oldValues = this.values;
            allocArrays(newCapacity);
            int[] newHashes = this.hashes;
            // Skipped when the old arrays were the shared empty ones, which have length 0.
            if (newHashes.length > 0) {
                System.arraycopy(oldHashes, 0, newHashes, 0, oldHashes.length);
                System.arraycopy(oldValues, 0, this.values, 0, oldValues.length);
            }
            // The old arrays go back to the pool only after their contents have been copied.
            recycleArrays(oldHashes, oldValues, this.size);
        }
        int currentSize = this.size;
        // Elements from insertAt onward shift right by one in both arrays so hashes and values
        // stay aligned.
        if (insertAt < currentSize) {
            int[] currentHashes = this.hashes;
            int next = insertAt + 1;
            System.arraycopy(currentHashes, insertAt, currentHashes, next, currentSize - insertAt);
            Object[] currentValues = this.values;
            System.arraycopy(currentValues, insertAt, currentValues, next, this.size - insertAt);
        }
        this.hashes[insertAt] = hash;
        this.values[insertAt] = value;
        this.size++;
        return true;
    }

    public final boolean addAll(Collection collection) {
        int currentSize = this.size;
        int required = collection.size() + currentSize;
        int[] oldHashes = this.hashes;
        int length = oldHashes.length;
        boolean changed = false;
        // Grows once to the worst-case size up front, so the adds that follow need no repeated
        // resizing; duplicates still go through add and are skipped there.
        if (length < required) {
            Object[] oldValues = this.values;
            allocArrays(required);
            int count = this.size;
            if (count > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, count);
                System.arraycopy(oldValues, 0, this.values, 0, this.size);
            }
            recycleArrays(oldHashes, oldValues, this.size);
        }
        for (Object value : collection) {
            changed |= add(value);
        }
        return changed;
    }

    public final void clear() {
        int count = this.size;
        if (count != 0) {
            // The arrays are handed to the pool, and the set points back to the shared empty
            // arrays.
            recycleArrays(this.hashes, this.values, count);
            this.hashes = EMPTY_INTS;
            this.values = EMPTY_OBJECTS;
            this.size = 0;
        }
    }

    public final boolean contains(Object value) {
        return (value == null ? indexOfNull() : indexOfValue(value.hashCode(), value)) >= 0;
    }

    public final boolean containsAll(Collection collection) {
        for (Object value : collection) {
            if (!contains(value)) {
                return false;
            }
        }
        return true;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any Set of equal size holding every element counts as equal, whatever its class.
        if (!(other instanceof Set)) {
            return false;
        }
        Set set = (Set) other;
        if (this.size != set.size()) {
            return false;
        }
        int index = 0;
        while (index < this.size) {
            try {
                if (!set.contains(this.values[index])) {
                    return false;
                }
                index++;
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        int[] currentHashes = this.hashes;
        int count = this.size;
        int result = 0;
        // The sum of element hashes, with null counting 0, matches the Set contract, so equal sets
        // of any class give the same value.
        for (int index = 0; index < count; index++) {
            result += currentHashes[index];
        }
        return result;
    }

    public final int indexOfNull() {
        int count = this.size;
        if (count == 0) {
            return -1;
        }
        // A match is checked first. Then the run of hash-0 entries is scanned to the right, then
        // to the left, because the search can land anywhere inside the run.
        int found = ArrayBinarySearch.binarySearch(this.hashes, count, 0);
        if (found < 0 || this.values[found] == null) {
            return found;
        }
        int end = found + 1;
        while (end < count && this.hashes[end] == 0) {
            if (this.values[end] == null) {
                return end;
            }
            end++;
        }
        for (int index = found - 1; index >= 0 && this.hashes[index] == 0; index--) {
            if (this.values[index] == null) {
                return index;
            }
        }
        // The negative result points past the end of the equal-hash run, so a new null is appended
        // after the other hash-0 elements.
        return ~end;
    }

    public final int indexOfValue(int hash, Object value) {
        int count = this.size;
        if (count == 0) {
            return -1;
        }
        int found = ArrayBinarySearch.binarySearch(this.hashes, count, hash);
        // Same run scan as indexOfNull, with equals on the given value; value must not be null.
        if (found < 0 || value.equals(this.values[found])) {
            return found;
        }
        int end = found + 1;
        while (end < count && this.hashes[end] == hash) {
            if (value.equals(this.values[end])) {
                return end;
            }
            end++;
        }
        for (int index = found - 1; index >= 0 && this.hashes[index] == hash; index--) {
            if (value.equals(this.values[index])) {
                return index;
            }
        }
        // For example, with hashes [3,5,5,9] and a new value of hash 5, the run ends at index 3,
        // so this returns ~3 and add inserts before the 9.
        return ~end;
    }

    public final boolean isEmpty() {
        return this.size <= 0;
    }

    @Override
    public final Iterator iterator() {
        if (this.collections == null) {
            this.collections = new MapCollections(1, this);
        }
        MapCollections mapCollections = this.collections;
        if (mapCollections.cachedSet == null) {
            mapCollections.cachedSet = new MapCollectionsSetView(mapCollections, 1);
        }
        return mapCollections.cachedSet.iterator();
    }

    public final boolean remove(Object value) {
        int index;
        if (value == null) {
            index = indexOfNull();
        } else {
            index = indexOfValue(value.hashCode(), value);
        }
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    public final void removeAt(int index) {
        Object[] oldValues = this.values;
        Object removed = oldValues[index];
        int oldSize = this.size;
        int[] oldHashes = this.hashes;
        if (oldSize <= 1) {
            recycleArrays(oldHashes, oldValues, oldSize);
            this.hashes = EMPTY_INTS;
            this.values = EMPTY_OBJECTS;
            this.size = 0;
            return;
        }
        int length = oldHashes.length;
        // Elements shift in place unless the array is longer than 8 and less than a third used;
        // for example length 30 with 9 elements shrinks.
        if (length <= 8 || oldSize >= oldHashes.length / 3) {
            int newSize = oldSize - 1;
            this.size = newSize;
            if (index < newSize) {
                int next = index + 1;
                System.arraycopy(oldHashes, next, oldHashes, index, newSize - index);
                Object[] currentValues = this.values;
                System.arraycopy(currentValues, next, currentValues, index, this.size - index);
            }
            // Clears the vacated last slot so the removed element is no longer referenced.
            this.values[this.size] = null;
            return;
        }
        // Shrink the backing arrays when they are mostly unused.
        allocArrays(oldSize > 8 ? oldSize + (oldSize >> 1) : 8);
        this.size--;
        if (index > 0) {
            System.arraycopy(oldHashes, 0, this.hashes, 0, index);
            System.arraycopy(oldValues, 0, this.values, 0, index);
        }
        int newSize = this.size;
        if (index < newSize) {
            int next = index + 1;
            System.arraycopy(oldHashes, next, this.hashes, index, newSize - index);
            System.arraycopy(oldValues, next, this.values, index, this.size - index);
        }
    }

    public final boolean removeAll(Collection collection) {
        boolean changed = false;
        for (Object value : collection) {
            changed |= remove(value);
        }
        return changed;
    }

    public final boolean retainAll(Collection collection) {
        boolean changed = false;
        // Walks from the end, so removeAt shifting later elements left never skips an unvisited
        // one.
        for (int index = this.size - 1; index >= 0; index--) {
            if (!collection.contains(this.values[index])) {
                removeAt(index);
                changed = true;
            }
        }
        return changed;
    }

    public final int size() {
        return this.size;
    }

    public final Object[] toArray() {
        int count = this.size;
        Object[] result = new Object[count];
        System.arraycopy(this.values, 0, result, 0, count);
        return result;
    }

    public final Object[] toArray(Object[] target) {
        if (target.length < this.size) {
            // Too small a target is replaced by a new array of the same component type and exact
            // size.
            target = (Object[]) Array.newInstance(target.getClass().getComponentType(), this.size);
        }
        System.arraycopy(this.values, 0, target, 0, this.size);
        int length = target.length;
        int count = this.size;
        // A larger target gets null just after the last element, so callers can find the end.
        if (length > count) {
            target[count] = null;
        }
        return target;
    }

    public final String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.size * 14);
        sb.append('{');
        for (int index = 0; index < this.size; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            Object value = this.values[index];
            // A set that contains itself prints a placeholder instead of recursing forever.
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
