/*
 * Coroutine context element that installs itself as the exception handler under whatever key its
 * constructor receives.
 */
package app.filescan;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public CoroutineErrorHandler(CoroutineContext.Key key) {
        super(key);
    }

    // Uncaught coroutine exceptions are ignored.
    @Override
    public final void handleException(CoroutineContext context, Throwable t) {}
}
