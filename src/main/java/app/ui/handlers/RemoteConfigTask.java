/*
 * Fetches remote settings for the activity and applies them when the fetch completes. The object
 * returned by remoteConfig.a() receives three listeners, each wrapped and registered in the same
 * way. When task.j() returns true, the completion listener copies the values for
 * "current_version", "current_adstate" and "current_link" into the activity, then calls
 * loadConfig() and showUpdateDialog(). Otherwise, it shows the update dialog with the stored
 * version, but only when the update flag is "false". The other two listeners each just call
 * loadConfig(). Any exception while setting these up falls back to loadConfig().
 */
package app.ui.handlers;

import c.c.a.b.l.e0;
import c.c.a.b.l.r;
import c.c.a.b.l.t;
import c.c.a.b.l.v;

import cyvolio.gamebooster.gfx.main.app.BoosterActivity;

/**
 * Delayed handler that fetches the remote configuration
 * of the application and then loads the config and
 * shows the update dialog.
 */
public class RemoteConfigTask implements Runnable {

    public final BoosterActivity activity;

    public RemoteConfigTask(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {

            c.c.a.b.l.h_2<Boolean> booleanTask = activity.remoteConfig.a();

            c.c.a.b.l.c_2<Boolean> completeListener =
                    new c.c.a.b.l.c_2<Boolean>() {
                        @Override
                        public void a(c.c.a.b.l.h_2<Boolean> task) {
                            if (task.j()) {

                                activity.versionText = activity.remoteConfig.b("current_version");

                                activity.adMode = activity.remoteConfig.b("current_adstate");
                                activity.targetPackage = activity.remoteConfig.b("current_link");

                                activity.loadConfig();
                                activity.showUpdateDialog();

                            } else {

                                // getUpdateFlag() may be null; only the exact string "false" shows
                                // the dialog with the version from appPrefs, and any exception
                                // raised there is printed rather than thrown.
                                if (activity.configHelper.getUpdateFlag() != null &&
                                        activity.configHelper.getUpdateFlag().equals("false")) {

                                    try {

                                        activity.version =
                                                activity.appPrefs.getVersion();

                                        activity.showUpdateDialog();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    };

            // Each listener is registered on the task and bound to the activity's lifecycle
            e0 taskImpl = (e0) booleanTask;
            t<Boolean> completeWrapper = new t<Boolean>(c.c.a.b.l.j_2.a, completeListener);

            // Each wrapper is added both to the task and to the activity's lifecycle list, and o()
            // follows every registration, not just the last.
            taskImpl.b.b(completeWrapper);
            e0.a_2.h(activity).i(completeWrapper);

            taskImpl.o();

            c.c.a.b.l.b_2 successListener =
                    new c.c.a.b.l.b_2() {
                        @Override
                        public void b() {

                            // loadConfig() is also called from the completion listener and the
                            // catch block, and nothing in this class prevents it from running more
                            // than once for one fetch.
                            activity.loadConfig();
                        }
                    };

            r<Boolean> succWrapper = new r<Boolean>(c.c.a.b.l.j_2.a, successListener);

            taskImpl.b.b(succWrapper);
            e0.a_2.h(activity).i(succWrapper);

            taskImpl.o();

            c.c.a.b.l.d_2 failureListener =
                    new c.c.a.b.l.d_2() {
                        @Override
                        public void c(Exception e) {

                            activity.loadConfig();
                        }
                    };

            v<Boolean> failWrapper = new v<Boolean>(c.c.a.b.l.j_2.a, failureListener);

            taskImpl.b.b(failWrapper);
            e0.a_2.h(activity).i(failWrapper);

            taskImpl.o();

        } catch (Exception e) {

            // If setting up the fetch throws, loadConfig() still runs, so configuration loading is
            // not skipped.
            e.printStackTrace();
            activity.loadConfig();
        }
    }
}
