/*
 * Passes an exception to the platform's uncaught-exception pre-handler, but only on API 26 and 27;
 * on all other versions it returns at once. The handler is found by reflection as a public static
 * Thread method and must not fail lookup. The lookup runs once and its outcome is cached in a
 * volatile field. If two threads race, each does the lookup and stores the same outcome.
 * Exceptions from invoking the method are passed to the caller.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtExceptionDispatcher extends ContextElementBase implements ExceptionHandler {

    private volatile Object preHandler = this;

    public UncaughtExceptionDispatcher() {
        super(ContextKeys.EXCEPTION_HANDLER);
    }

    public final void handleException(Throwable exception) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return;
        }

        // Holds "this" until the lookup ran; afterwards the found method or null.
        Object cached = preHandler;
        Method preHandlerMethod;
        if (cached != this) {
            preHandlerMethod = (Method) cached;
        } else {
            try {
                preHandlerMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                // A method that is not both public and static is treated as absent, because it is
                // invoked with a null receiver.
                if (!Modifier.isPublic(preHandlerMethod.getModifiers())
                        || !Modifier.isStatic(preHandlerMethod.getModifiers())) {
                    preHandlerMethod = null;
                }
            } catch (Throwable lookupFailure) {
                preHandlerMethod = null;
            }
            // A failed lookup is cached as null, so later calls skip reflection and do nothing.
            preHandler = preHandlerMethod;
        }

        Object result = (preHandlerMethod != null) ? preHandlerMethod.invoke(null) : null;

        // A return value that is not an UncaughtExceptionHandler, null included, is ignored.
        Thread.UncaughtExceptionHandler handler = (result instanceof Thread.UncaughtExceptionHandler)
                ? (Thread.UncaughtExceptionHandler) result
                : null;

        if (handler != null) {
            handler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
