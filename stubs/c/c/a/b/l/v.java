package c.c.a.b.l;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services: the failure listener as registered on a task; it hears of
 * a failed completion only.
 */
public class v<T> extends ListenerWrapper<T> {
    private final d_2 listener;

    public v(Executor executor, d_2 listener) {
        super(executor);
        this.listener = listener;
    }

    @Override
    void deliver(h_2<T> task) {
        if (!task.j()) {
            listener.c(task.getException());
        }
    }
}
