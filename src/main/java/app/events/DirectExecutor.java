package app.events;

import java.util.concurrent.Executor;

/**
 * Execute {@link Runnable} in the caller thread.
 */
public final class DirectExecutor implements Executor {
    /**
     * This runs on the calling thread, so exceptions from the runnable reach the caller of
     * execute.
     */
    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
