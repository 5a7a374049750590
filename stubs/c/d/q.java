package c.d;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the push service's display step: c(job) shows the job's notification through the
 * system NotificationManager, under the override settings' id when one is given, and returns
 * that id.
 */
public class q {
    static final String CHANNEL = "push";
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static int c(d0 job) {
        NotificationManager manager =
                (NotificationManager) job.context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(job.context, CHANNEL)
                .setSmallIcon(job.context.getApplicationInfo().icon)
                .setContentTitle(job.result.title)
                .setContentText(job.result.body)
                .setAutoCancel(true);
        int id = nextId.getAndIncrement();
        if (job.l != null) {
            if (job.l.a != null) {
                builder.extend(job.l.a);
            }
            if (job.l.b != null) {
                id = job.l.b;
            }
        }
        manager.notify(id, builder.build());
        return id;
    }
}
