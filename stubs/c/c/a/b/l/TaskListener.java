package c.c.a.b.l;

/**
 * Stand-in for Google Play services: a listener registered on a task, called once it completes,
 * unless it was cancelled first (when the activity it is tied to stops).
 */
public interface TaskListener<T> {
    void onComplete(h_2<T> task);

    void cancel();
}
