package c.c.a.b.l;

/**
 * Stand-in for Google Play services' OnFailureListener.
 */
public interface d_2 {
    void c(Exception e);
}
