package c.c.a.b.l;

/**
 * Stand-in for Google Play services' OnSuccessListener.
 */
public interface b_2 {
    void b();
}
