package c.c.a.b.l;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services: runs its listener on the executor when the task completes.
 */
abstract class ListenerWrapper<T> implements TaskListener<T> {
    private final Executor executor;
    private volatile boolean cancelled;

    ListenerWrapper(Executor executor) {
        this.executor = executor;
    }

    abstract void deliver(h_2<T> task);

    @Override
    public void onComplete(final h_2<T> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    deliver(task);
                }
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
