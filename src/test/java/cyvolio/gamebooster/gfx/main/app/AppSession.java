/*
 * Opens the app under Robolectric as a launch would and reports the result. It picks an Intent
 * from the gfx.start system property or the package's launch Intent, builds the activity, waits
 * out the splash and follows the activity the splash starts. It then prints the visible view tree
 * and any showing dialogs, and saves a PNG of the screen. open, print and save do the work; save
 * draws the decor view at whatever size it has after setup() and the looper idling.
 */
package cyvolio.gamebooster.gfx.main.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app as a user starts it: the launcher activity opened by the launcher's Intent, the splash
 * left to go on to the next screen; prints what that screen shows and saves a PNG of it. With the
 * gfx.start setting, the named activity is opened by its Intent instead. Dialogs the screen shows
 * are printed after it. The host does what Android and a device do and Robolectric leaves out: the
 * manifest's startup provider runs and the network reports internet access.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    static final String START = "gfx.start";

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RemoteData.startWorkManager();
        RemoteData.picturesInsideExternalStorage();
        String name = System.getProperty(START);
        Intent intent = name == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name.contains(".") ? name : getClass().getPackage().getName() + "." + name);
        Activity activity = open(intent);
        System.out.println("opened " + activity.getClass().getName());
        if (name == null) {
            // 3.5 seconds of main-looper time lets the splash reach the point where it starts its
            // next screen; AppStartTest sees this happen after 3400 and by 3500 ms.
            ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                System.out.println("the splash opened nothing (finishing: " + activity.isFinishing() + ")");
            } else {
                activity = open(next);
                System.out.println("then opened " + activity.getClass().getName());
            }
        }
        // One more second lets posted work and dialogs appear before the tree is printed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        print(activity.getWindow().getDecorView(), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        save(activity, new File(System.getProperty("gfx.screenshot", "target/screen.png")));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The Intent must name a component. Its class is loaded by name and must extend Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, with
        // the Intent attached.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only ids in package 0x7f, the app's own resources, are looked up by entry name.
        // Framework ids and ids made at runtime are printed without one.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof WebView) {
            line.append(" ").append(((WebView) view).getUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void save(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Each side is at least 1 pixel, because Bitmap.createBitmap rejects a width or height of
        // zero, which a view that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getPath());
    }
}
