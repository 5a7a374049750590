package c.c.a.b.l;

/**
 * Stand-in for Google Play services' Task (under its obfuscated name): the result of an
 * asynchronous call. j() tells whether it completed successfully.
 */
public abstract class h_2<T> {
    public abstract boolean isComplete();

    public abstract boolean j();

    public abstract T getResult();

    public abstract Exception getException();
}
