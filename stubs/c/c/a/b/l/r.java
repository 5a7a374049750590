package c.c.a.b.l;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services: the success listener as registered on a task; it hears of
 * successful completion only.
 */
public class r<T> extends ListenerWrapper<T> {
    private final b_2 listener;

    public r(Executor executor, b_2 listener) {
        super(executor);
        this.listener = listener;
    }

    @Override
    void deliver(h_2<T> task) {
        if (task.j()) {
            listener.b();
        }
    }
}
