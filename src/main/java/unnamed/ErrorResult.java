/*
 * Wraps a throwable as a result ranked Integer.MAX_VALUE, rejecting a null throwable through
 * getClass.
 */
package unnamed;

public final class ErrorResult extends BaseResult {

    public final Throwable error;

    public ErrorResult(Throwable th) {
        super(Integer.MAX_VALUE);
        th.getClass();
        this.error = th;
    }
}
