package cyvolio.gamebooster.gfx.main.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.text.Strings;

import com.unity3d.ads.UnityAds;

import app.ui.handlers.LaunchMainTask;
import app.startup.SignatureCheckHandler;
import app.remote.AppPrefs;

import cyvolio.gamebooster.gfx.R;

/**
 * Shows the splash screen, records the first launch and moves on after a delay.
 */
public class SPA extends AppCompatActivity {
    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        if (configuration != null) {
            int uiMode = configuration.uiMode;
            configuration.setTo(getBaseContext().getResources().getConfiguration());
            configuration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wrap the base context before attaching it.
        super.attachBaseContext(Strings.wrapContext(context));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, because requesting window features once content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hide the status bar to maintain the full-screen splash experience.
        setContentView(R.layout.start_act);
        try {
            // Initialize Unity Ads in test mode.
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            this.prefs = new AppPrefs(this);
            // Read the stored first-launch flag.
            this.launchValue = this.prefs.prefs.getInt("value", 0);
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
        if (this.launchValue == 0) {
            // Mark the first launch as done.
            this.prefs.editor.putInt("value", 1);
            // commit() writes synchronously, so the flag is stored before the delayed task runs,
            // and the next start takes the other branch.
            this.prefs.editor.commit();
            // Both branches wait 3500 ms, so the splash lasts the same time on first and later
            // launches.
            new Handler().postDelayed(new LaunchMainTask(this), 3500);
        } else {
            // Open the main screen after the delay.
            new SignatureCheckHandler(this).postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(SPA.this.getApplicationContext(), BoosterActivity.class));
                    // finish() takes the splash off the back stack, so Back from BoosterActivity does not
                    // return to it.
                    finish();
                }
            }, 3500);
        }
    }

    public AppPrefs prefs;
    public int launchValue;
}
