package c.d;

/**
 * Stand-in for the push service: one received notification as it reaches the extender.
 */
public class b1 {
    public final String title;
    public final String body;

    public b1(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
