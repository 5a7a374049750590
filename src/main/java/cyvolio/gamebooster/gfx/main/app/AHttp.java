package cyvolio.gamebooster.gfx.main.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ping.GlobalFlags;

import cyvolio.gamebooster.gfx.R;

import org.belvotia.http.node.settings.customtypeface.CustomBasText;

public class AHttp extends AppCompatActivity {
    public String link;
    public CustomBasText versionText;
    public AppCompatImageView logoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Intent i = getIntent();
        if (i != null) {
            // Null when the extra is absent; the click handler treats null and an empty string
            // alike.
            this.link = i.getStringExtra("link");
        }
        this.versionText = (CustomBasText) findViewById(R.id.text);
        this.logoImage = (AppCompatImageView) findViewById(R.id.img);
        this.versionText.setText(String.format("Gfx Tool V.%s", "37.0"));
        this.logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AHttp.this.link == null || AHttp.this.link.equals("")) {
                        AHttp.this.openStore(AHttp.this.getPackageName());
                    } else {
                        AHttp.this.openStore(AHttp.this.link);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void openStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e1) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                // If nothing can open the web URL either, the tap does nothing and no toast
                // appears; the toast only shows when this second attempt throws.
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                }
            } catch (Exception e2) {
                GlobalFlags.showToast(this, getResources().getString(R.string.toast_msg));
                e2.printStackTrace();
            }
        }
    }
}
