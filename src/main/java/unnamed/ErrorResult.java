/*
 * Wraps a throwable as a result ranked Integer.MAX_VALUE, rejecting a null throwable.
 */
package unnamed;

import java.util.Objects;

public final class ErrorResult extends BaseResult {

    public final Throwable error;

    public ErrorResult(Throwable error) {
        super(Integer.MAX_VALUE);
        this.error = Objects.requireNonNull(error);
    }
}
