/*
 * Starts AppSession through JUnitCore from a plain main, prints each failure's trace and a run
 * summary, and exits with 0 on success or 1 otherwise.
 */
package cyvolio.gamebooster.gfx.main.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start under Robolectric, from a plain main(): runs AppSession through JUnitCore. An
 * argument names an activity to open by its Intent instead of the launcher. Ends with System.exit
 * because Robolectric leaves a non-daemon thread behind.
 */
public class RunApp {
    public static void main(String[] args) {
        // A value already given with -D is kept; only an unset property defaults to false.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (args.length > 0) {
            // The first argument reaches AppSession through the system property named by
            // AppSession.START; other arguments are ignored.
            System.setProperty(AppSession.START, args[0]);
        }
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("RunApp: " + result.getRunCount() + " run, " + result.getFailureCount() + " failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
