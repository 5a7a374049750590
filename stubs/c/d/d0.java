package c.d;

import android.content.Context;

/**
 * Stand-in for the push service: one notification to display, with the extender's override
 * settings in l.
 */
public class d0 {
    final Context context;
    final b1 result;
    public c0.a_2 l;

    d0(Context context, b1 result) {
        this.context = context;
        this.result = result;
    }
}
