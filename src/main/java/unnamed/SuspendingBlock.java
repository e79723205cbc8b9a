/*
 * A suspend block of the given arity, finishing into its completion. create makes a copy bound to
 * a receiver; invokeSuspend runs it.
 */
package unnamed;

public abstract class SuspendingBlock implements CoroutineStep {
    public final int arity;
    public final CoroutineStep completion;

    public SuspendingBlock(int arity, CoroutineStep completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract CoroutineStep create(CoroutineStep completion, Object receiver);
}
