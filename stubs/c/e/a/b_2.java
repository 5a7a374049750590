package c.e.a;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Stand-in for the ping library the app calls under its obfuscated name: a() resolves host a and
 * measures one round trip with InetAddress.isReachable (an ICMP echo where the process may send
 * one, else a TCP probe), within c_4.a milliseconds. No answer throws, as the library fails.
 */
public class b_2 {
    public String a;
    public final Options c_4 = new Options();

    public static class Options {
        public int a = 1000;
    }

    public static class Result {
        public final float d;

        Result(float timeMs) {
            this.d = timeMs;
        }
    }

    public Result a() throws IOException {
        InetAddress address = InetAddress.getByName(a);
        long start = System.nanoTime();
        if (!address.isReachable(c_4.a)) {
            throw new IOException("no answer from " + a + " within " + c_4.a + " ms");
        }
        return new Result((System.nanoTime() - start) / 1_000_000f);
    }
}
