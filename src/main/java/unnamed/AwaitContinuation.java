/*
 * A suspended continuation bound to one DeferredJob, created with mode 1 and its delegate. It
 * works out its cancellation cause from the job's current state when asked.
 */
package unnamed;

public final class AwaitContinuation extends SuspendedContinuation {
    public final DeferredJob job;

    public AwaitContinuation(Resumable delegate, DeferredJob job) {
        super(1, delegate);
        this.job = job;
    }

    @Override
    public final Throwable cancellationCauseFor(JobBase parent) {
        Throwable rootCause;
        // Prefer the awaited job's own failure over the parent's cancellation.
        Object state = JobBase.STATE.get(this.job);
        // The checks run in order: a FinishingState with a non-null root cause, then a
        // FailedState's cause, then the parent's cancellation exception. A FinishingState without
        // a root cause falls through to the FailedState check.
        return (!(state instanceof FinishingState) || (rootCause = ((FinishingState) state).rootCause()) == null) ? state instanceof FailedState ? ((FailedState) state).cause : parent.cancellationException() : rootCause;
    }

    @Override
    public final String describe() {
        return "AwaitContinuation";
    }
}
