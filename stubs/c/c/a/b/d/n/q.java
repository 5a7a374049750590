package c.c.a.b.d.n;

import c.c.a.b.l.e0;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services' Tasks.call (under its obfuscated name): runs the callable on
 * the executor and completes the returned task with its result or exception.
 */
public final class q {
    private q() {
    }

    public static <T> e0<T> d(Executor executor, final Callable<T> callable) {
        final e0<T> task = new e0<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null callable fails the task here; Tasks.call throws at once instead.
                try {
                    task.setResult(callable.call());
                } catch (Exception e) {
                    task.setException(e);
                }
            }
        });
        return task;
    }
}
