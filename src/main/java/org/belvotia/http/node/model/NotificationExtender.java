/*
 * Overrides c0.h. On the first call, while j is still null, it builds override settings with a
 * pass-through NotificationCompat.Extender, copies n_2.b into them when both are non-null,
 * attaches them to the object f() returns, and stores q.c of that object in j. It returns true
 * every time, even after catching an exception.
 */
package org.belvotia.http.node.model;

import androidx.core.app.NotificationCompat;

import c.d.b1;
import c.d.c0;
import c.d.d0;
import c.d.q;
import c.d.y0;

public class NotificationExtender extends c0 {

    @Override
    public boolean h(b1 receivedResult) {
        try {
            c0.a_2 overrideSettings = new c0.a_2();
            overrideSettings.a = new NotificationCompat.Extender() {
                // Returns the builder unchanged, so the extender alters nothing.
                public NotificationCompat.Builder extend(NotificationCompat.Builder builder) { return builder; }
            };
            // A non-null j means the setup has already run, so later calls skip it.
            if (this.j == null) {
                if (n_2 != null) {
                    Integer d = n_2.b;
                    if (d != null)
                        overrideSettings.b = d;
                }
                this.j = new y0();
                d0 n = f();
                n.l = overrideSettings;
                this.j.a = q.c(n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public String tag;
    public static String appJsonKey = "appjson";
}
