/*
 * Serves as a two-argument function reference that makes a new semaphore segment. The first
 * argument is a boxed number used as the segment id, and the second is the previous segment.
 * CREATE_SEGMENT is the single shared instance.
 */
package unnamed;

public final class SemaphoreSegmentCreator extends FunctionReferenceBase implements BinaryFunction {

    public static final SemaphoreSegmentCreator CREATE_SEGMENT =
            new SemaphoreSegmentCreator(2, SemaphoreSupport.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object idArgument, Object previousArgument) {
        // Any Number is accepted and narrowed to long; a non-Number argument fails with
        // ClassCastException.
        long id = ((Number)idArgument).longValue();
        SemaphoreSegment prev = (SemaphoreSegment)previousArgument;
        return new SemaphoreSegment(id, prev, 0);
    }

    public SemaphoreSegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
