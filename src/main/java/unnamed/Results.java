/*
 * Reads step results: an ErrorResult is a failure, whose error is thrown as it is.
 */
package unnamed;

public abstract class Results {
    public static void throwOnFailure(Object result) {
        if (result instanceof ErrorResult) {
            Results.<RuntimeException>rethrow(((ErrorResult) result).error);
        }
    }

    // Throws any throwable unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable error) throws T {
        throw (T) error;
    }
}
