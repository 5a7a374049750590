/*
 * Checks under Robolectric that the app's NotificationExtender, started as the push service starts
 * it, posts each received notification once with its title and text. It confirms that the manifest
 * routes the extender action to that class. It then runs two start commands, one asking for id 42,
 * and inspects the shadow NotificationManager.
 */
package org.belvotia.http.node.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import c.d.b1;
import c.d.c0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationExtenderTest {
    private static final String ACTION = "com.onesignal.NotificationExtender";

    /** What the push service does with a received notification: starts the app's extender with it. */
    private static NotificationExtender receive(Intent push) {
        // Runs onCreate and onStartCommand synchronously on a fresh instance, so the notification
        // is already posted when this returns. get() yields that instance so the test can read its
        // fields.
        return Robolectric.buildService(NotificationExtender.class, push).create().startCommand(0, 1).get();
    }

    private static Intent push(String title, String body) {
        return new Intent(ACTION).putExtra(c0.EXTRA_TITLE, title).putExtra(c0.EXTRA_BODY, body);
    }

    @Test
    public void receivedNotificationsAreShownOnceEachWithTheirTexts() {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> extenders = app.getPackageManager()
                .queryIntentServices(new Intent(ACTION).setPackage(app.getPackageName()), 0);
        // get(0) throws if no service of this package handles ACTION, which also fails the test.
        assertEquals(NotificationExtender.class.getName(), extenders.get(0).serviceInfo.name);

        NotificationExtender first = receive(push("Presets", "New presets are in"));
        // c0.onStartCommand puts this id in n_2.b and q.c posts under it, so 42 is expected below.
        NotificationExtender second = receive(push("Update", "Version 38").putExtra(c0.EXTRA_NOTIFICATION_ID, 42));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        Notification given = shadowOf(manager).getNotification(42);
        assertNotNull(given);
        assertEquals("Update", given.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Version 38", given.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(42, second.j.a);
        // The first push gave no id, so q's static counter numbered it; reading the id from j.a
        // avoids depending on that counter's state.
        Notification other = shadowOf(manager).getNotification(first.j.a);
        assertEquals("Presets", other.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New presets are in", other.extras.getString(Notification.EXTRA_TEXT));

        // handed again without the push service clearing its result, the extender shows nothing more
        assertEquals(true, first.h(new b1("Again", "Not shown")));
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }
}
