/*
 * Makes every subclass screen run in the stored language and gives it a store-rating action.
 */
package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.ping.GlobalFlags;
import app.text.Strings;

/**
 * Screens of the wallpaper and home part: they run in the stored language.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context context) {
        // This runs before onCreate, so every resource the screen loads is already in the stored
        // language.
        super.attachBaseContext(Strings.wrapContext(context));
    }

    public void rateOnPlayStore() {
        GlobalFlags.rateApp(this);
    }
}
