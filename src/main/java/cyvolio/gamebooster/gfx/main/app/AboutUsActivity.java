/*
 * Sets up the about screen. It shows a toolbar whose up arrow acts as back, a title built from the
 * app name plus a fixed version string, and three tap targets: the logo opens another activity,
 * the star starts a rating flow and share calls a share helper. The premium helper is told the
 * screen was created once the views are wired.
 */
package cyvolio.gamebooster.gfx.main.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import cyvolio.gamebooster.gfx.R;

import org.belvotia.http.node.settings.customtypeface.CustomBasText;

import utils.PremiumUtils;

public class AboutUsActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public CustomBasText appNameText;
    public AppCompatImageView logoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar title stays hidden because the app name and version are shown in the
        // text_title view set below.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);


        Intent intent = getIntent();
        String link;
        if (intent != null) {
            link = intent.getStringExtra("link");
        }

        appNameText = (CustomBasText) findViewById(R.id.text_title);
        logoImage = (AppCompatImageView) findViewById(R.id.logo_image);

        // The app name is joined into the pattern before formatting, so " V.%s" holds the only
        // specifier; a name "X" gives "X V.1.61.2".
        appNameText.setText(String.format(getString(R.string.app_name) + " V.%s", "1.61.2"));

        logoImage.setOnClickListener(v -> {
            startActivity(new Intent(this, AP.class).putExtra("App name", "please"));
        });

        findViewById(R.id.star).setOnClickListener(v -> {
            rateOnPlayStore();

        });

        findViewById(R.id.share).setOnClickListener(v -> {
            Applic.shareApp(this);
        });

        PremiumUtils.onScreenCreated(this);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar arrow arrives as android.R.id.home and is routed to onBackPressed, and the
        // item still goes on to the superclass afterwards.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);

    }

}
