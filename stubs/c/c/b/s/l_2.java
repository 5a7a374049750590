package c.c.b.s;

/**
 * Stand-in for FirebaseRemoteConfigSettings: how long a fetched config stays fresh.
 */
public class l_2 {
    public final long minimumFetchIntervalSeconds;

    public static class b_2 {
        public long c_4 = 43200L;
    }

    public l_2(b_2 builder, Object unused) {
        minimumFetchIntervalSeconds = builder.c_4;
    }
}
