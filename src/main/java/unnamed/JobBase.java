/*
 * A job whose state is read and swapped atomically through STATE: null while active, a
 * FinishingState while it completes, a FailedState once it failed.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class JobBase {
    public static final AtomicReferenceFieldUpdater<JobBase, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(JobBase.class, Object.class, "state");

    public volatile Object state;

    public CancellationException cancellationException() {
        return new CancellationException("Job was cancelled");
    }
}
