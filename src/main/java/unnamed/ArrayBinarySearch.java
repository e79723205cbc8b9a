/*
 * Binary search over the first size entries of a sorted int array: the index of value, or the
 * complement of the point where it would be inserted.
 */
package unnamed;

public abstract class ArrayBinarySearch {
    public static int binarySearch(int[] array, int size, int value) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            int found = array[middle];
            if (found < value) {
                low = middle + 1;
            } else if (found > value) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        return ~low;
    }
}
