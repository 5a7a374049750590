package c.c.a.b.l;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services: the complete listener as registered on a task.
 */
public class t<T> extends ListenerWrapper<T> {
    private final c_2<T> listener;

    public t(Executor executor, c_2<T> listener) {
        super(executor);
        this.listener = listener;
    }

    @Override
    void deliver(h_2<T> task) {
        listener.a(task);
    }
}
