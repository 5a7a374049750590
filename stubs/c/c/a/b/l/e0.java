package c.c.a.b.l;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Google Play services' task implementation. Listeners wait in b until the task
 * completes; o() hands them the completed task. a_2.h(activity) ties listeners to an activity:
 * they are cancelled when it stops.
 */
public class e0<T> extends h_2<T> {
    public final Listeners<T> b = new Listeners<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public static class Listeners<T> {
        private final List<TaskListener<T>> waiting = new ArrayList<>();

        public synchronized void b(TaskListener<T> listener) {
            waiting.add(listener);
        }

        synchronized List<TaskListener<T>> drain() {
            List<TaskListener<T>> all = new ArrayList<>(waiting);
            waiting.clear();
            return all;
        }
    }

    public static class a_2 {
        private static final Map<Activity, a_2> byActivity = new WeakHashMap<>();
        private final List<TaskListener<?>> listeners = new ArrayList<>();

        public static synchronized a_2 h(final Activity activity) {
            a_2 callbacks = byActivity.get(activity);
            if (callbacks == null) {
                final a_2 created = new a_2();
                callbacks = created;
                byActivity.put(activity, created);
                activity.getApplication().registerActivityLifecycleCallbacks(new LifecycleStop(activity) {
                    @Override
                    void stopped() {
                        created.cancelAll();
                    }
                });
            }
            return callbacks;
        }

        public synchronized void i(TaskListener<?> listener) {
            listeners.add(listener);
        }

        synchronized void cancelAll() {
            for (TaskListener<?> listener : listeners) {
                listener.cancel();
            }
            listeners.clear();
        }
    }

    abstract static class LifecycleStop implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;

        LifecycleStop(Activity activity) {
            this.activity = activity;
        }

        abstract void stopped();

        @Override
        public void onActivityStopped(Activity stopped) {
            if (stopped == activity) {
                stopped();
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override public void onActivityCreated(Activity a, Bundle b) { }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { }
    }

    /**
     * Nothing stops a second completion: calling setResult or setException again overwrites the
     * outcome and runs o() once more. Play services throws when a completed task is completed
     * again.
     */
    public void setResult(T value) {
        synchronized (this) {
            result = value;
            complete = true;
        }
        o();
    }

    public void setException(Exception e) {
        synchronized (this) {
            exception = e;
            complete = true;
        }
        o();
    }

    public void o() {
        if (!isComplete()) {
            return;
        }
        for (TaskListener<T> listener : b.drain()) {
            listener.onComplete(this);
        }
    }

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized boolean j() {
        return complete && exception == null;
    }

    /**
     * Gives null before completion and after a failure. In both cases Play services' getResult
     * throws, IllegalStateException or a RuntimeExecutionException.
     */
    @Override
    public synchronized T getResult() {
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }
}
