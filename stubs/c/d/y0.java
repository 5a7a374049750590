package c.d;

/**
 * Stand-in for the push service: the result of displaying a notification, its Android id.
 */
public class y0 {
    public int a;
}
