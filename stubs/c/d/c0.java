package c.d;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for the push service's notification extender service (OneSignal's
 * NotificationExtenderService under its obfuscated name). The push service starts it with each
 * received notification: "title", "body" and, when it restores a notification, its
 * "android_notification_id". For each one it clears the display result j, sets the base settings
 * n_2, and hands the notification to h(); when h() does not take it, the notification is shown
 * as it came.
 */
public abstract class c0 extends Service {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_NOTIFICATION_ID = "android_notification_id";

    public y0 j;
    public a_2 n_2;
    private b1 current;

    public static class a_2 {
        public NotificationCompat.Extender a;
        public Integer b;
    }

    public abstract boolean h(b1 receivedResult);

    public final d0 f() {
        return new d0(this, current);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            current = new b1(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_BODY));
            n_2 = null;
            if (intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
                n_2 = new a_2();
                n_2.b = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
            }
            j = null;
            if (!h(current)) {
                j = new y0();
                j.a = q.c(f());
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
