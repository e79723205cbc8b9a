/*
 * A step result with its rank.
 */
package unnamed;

public abstract class BaseResult {
    public final int rank;

    public BaseResult(int rank) {
        this.rank = rank;
    }
}
