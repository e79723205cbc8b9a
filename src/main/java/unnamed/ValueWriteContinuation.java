/*
 * A suspend block of arity two that stores a fixed timestamp, boxed as Long, into the ValueWriter
 * it is run on, under the captured store key. invoke builds a fresh copy bound to the receiver and
 * runs its single step at once. It returns unit and never suspends. create carries store and
 * timestamp over, so each run writes the same pair.
 */
package unnamed;

public final class ValueWriteContinuation extends SuspendingBlock implements BinaryFunction {
    public Object value;
    public final ValueStore store;
    public final long timestamp;

    public ValueWriteContinuation(ValueStore store, long timestamp, CoroutineStep completion) {
        super(2, completion);
        this.store = store;
        this.timestamp = timestamp;
    }

    @Override
    public final CoroutineStep create(CoroutineStep completion, Object receiver) {
        ValueWriteContinuation cont = new ValueWriteContinuation(this.store, this.timestamp, completion);
        cont.value = receiver;
        return cont;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        ValueWriter writer = (ValueWriter)receiver;
        ValueWriteContinuation continuation = (ValueWriteContinuation)this.create(((CoroutineStep)completion), writer);
        UnitResult unit = UnitResult.INSTANCE;
        // The step is driven directly with unit as the incoming result, so the write happens
        // before invoke returns.
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Checked before the write, so a failed incoming result never causes a put.
        Results.throwOnFailure(result);
        ((ValueWriter)this.value).put(this.store, Long.valueOf(this.timestamp));
        return UnitResult.INSTANCE;
    }
}
