/*
 * A suspended continuation in a resume mode, resuming its delegate. A subclass tells why it is
 * cancelled when its parent job is, and describes itself.
 */
package unnamed;

public abstract class SuspendedContinuation {
    public final int mode;
    public final Resumable delegate;

    public SuspendedContinuation(int mode, Resumable delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    public abstract Throwable cancellationCauseFor(JobBase parent);

    public abstract String describe();
}
