package c.c.b.s;

import java.util.concurrent.Callable;

/**
 * Stand-in for Firebase: the call that applies settings to a remote config.
 */
public class f_2 implements Callable<Void> {
    private final g_2 config;
    private final l_2 settings;

    public f_2(g_2 config, l_2 settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.settings = settings;
        return null;
    }
}
