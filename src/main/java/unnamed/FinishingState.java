/*
 * The state of a job that is completing, with the first failure that made it do so, if any.
 */
package unnamed;

public final class FinishingState {
    public final Throwable rootCause;

    public FinishingState(Throwable rootCause) {
        this.rootCause = rootCause;
    }

    public final Throwable rootCause() {
        return rootCause;
    }
}
