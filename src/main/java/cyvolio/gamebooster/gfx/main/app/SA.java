package cyvolio.gamebooster.gfx.main.app;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.text.Strings;

import com.facebook.ads.AdSettings;

import app.ui.handlers.PagerChangeListener;
import app.download.DownloadHolder;
import app.download.DownloadItem;
import app.download.ImageDownloadTask;
import app.download.TagItem;
import app.remote.AppPrefs;
import app.ads.ImagePageFragment;
import app.ping.GlobalFlags;

import cyvolio.gamebooster.gfx.R;

import java.io.File;
import java.util.ArrayList;

import org.belvotia.http.node.settings.utilshalper.HackyItemPager;

/**
 * Shows wallpaper artwork with quick actions to set it as wallpaper, download it, and share it.
 *
 */
public class SA extends AppCompatActivity {

    public static String tailToken = "YphTP";

    /**
     * Pager adapter over the loaded images.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The page count tracks images, so a pager index is also an index into images, which
         * loadCurrentImageInfo relies on.
         */
        @Override
        public int getCount() {
            return images.size();
        }

        /** The page of image position: its URL under "file_path". */
        @Override
        public Fragment getItem(int position) {
            Fragment page = new ImagePageFragment();
            Bundle arguments = new Bundle();
            arguments.putString("file_path", images.get(position).imageUrl);
            page.setArguments(arguments);
            return page;
        }
    }

    public static void reloadImageInfo(SA activity) {
        activity.loadCurrentImageInfo();
    }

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
        // Hide the platform title since the screen relies on a custom toolbar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after requestWindowFeature, because requesting window features once content is
        // set throws.
        setContentView(R.layout.display_act);
        try {
            if (bundle != null) {
                // Restore the active image list from the saved state.
                images = bundle.getParcelableArrayList("extra_list");
                position = bundle.getInt("extra_position", 0);
            } else {
                // Pick up the image metadata forwarded by the launching intent.
                images = getIntent().getParcelableArrayListExtra("extra_list");
                position = getIntent().getIntExtra("extra_position", 0);
            }
            // The activity closes when no list arrives or the list is empty. Without this,
            // position would index into an empty list.
            if ((images == null) || images.isEmpty()) {
                // Guard against missing or malformed input to avoid binding an empty pager.
                finish();
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Apply the custom font to the toolbar title.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        AppCompatTextView title = (AppCompatTextView) toolbar.findViewById(R.id.bartitle);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "bebasneuebold.ttf"));
        // Install the toolbar and enable back navigation.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btnback);
        try {
            prefs = new AppPrefs(getApplicationContext());
            // The returned value is not used.
            this.prefs.prefs.getString("show_ad", "show");
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
        // Register the ad test device.
        AdSettings.addTestDevice(getResources().getString(R.string.ad_test));
        // Bind the pager and quick-action controls for this screen.
        imagePager = (HackyItemPager) findViewById(R.id.imgswipe);
        setWallpaperButton = (AppCompatImageView) findViewById(R.id.img1);
        downloadButton = (AppCompatImageView) findViewById(R.id.img2);
        shareButton = (AppCompatImageView) findViewById(R.id.img3);
        // Resolve the currently selected artwork's remote URL and filename.
        loadCurrentImageInfo();
        // Apply the current artwork as the device wallpaper.
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalFlags.showToast(SA.this, getString(R.string.set_img));
                try {
                    RequestBuilder<Drawable> request = Glide.with(SA.this).load(imageUrl);
                    request.into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> ignored) {
                            // The cast below works only for bitmap-backed drawables. Any other type
                            // throws ClassCastException there, which the catch turns into the
                            // failure toast.
                            try {
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                // Persist the selected bitmap as the device wallpaper.
                                wallpaperManager.setBitmap(bitmap);
                                GlobalFlags.showToast(SA.this, getString(R.string.img_applay));
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                GlobalFlags.showToast(SA.this, getString(R.string.img_failed));
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }
                    });
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
            }
        });
        // Kick off the download workflow for the currently displayed wallpaper.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalFlags.showToast(SA.this, getString(R.string.downloading));
                // Re-reads imageUrl and imageFileName from images at position before checking the
                // file, so the check uses the current entry.
                reloadImageInfo(SA.this);
                try {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.folder_name));
                    if (file.exists()) {
                        // Any file with the same name in the folder counts as downloaded, and no
                        // download starts.
                        if (new File(file + "/" + imageFileName).exists()) {
                            GlobalFlags.showToast(SA.this, getString(R.string.download_complete));
                        } else {
                            downloadImage(view, imageUrl);
                        }
                    } else {
                        downloadImage(view, imageUrl);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    GlobalFlags.showToast(SA.this, getString(R.string.again));
                }
            }
        });
        // Share the current artwork, downloading it first if needed.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalFlags.showToast(SA.this, getString(R.string.share));
                // Same refresh and existence check as the download button. When the file is
                // missing, sharing happens in the download callback instead.
                reloadImageInfo(SA.this);
                try {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.folder_name));
                    if (file.exists()) {
                        File file2 = new File(file + "/" + imageFileName);
                        if (file2.exists()) {
                            GlobalFlags.shareFile(SA.this, file2);
                        } else {
                            downloadImage(view, imageUrl);
                        }
                    } else {
                        downloadImage(view, imageUrl);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    AppCompatActivity appCompatActivity = SA.this;
                    GlobalFlags.showToast(appCompatActivity, appCompatActivity.getResources().getString(R.string.again));
                }
            }
        });
        // Attach the pager configuration and register the page change listener.
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        imagePager.setAdapter(pagerAdapter);
        // Applied after setAdapter so the index refers to this adapter's pages. The value comes
        // from saved state first and otherwise from the launching intent.
        imagePager.setCurrentItem(position);
        PagerChangeListener pageListener = new PagerChangeListener(SA.this);
        imagePager.addOnPageChangeListener(pageListener);
        // Return an OK result with an empty intent.
        setResult(RESULT_OK, new Intent());
    }

    /** Keeps the list and the page for the restart that onCreate reads them back in. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("extra_list", images);
        outState.putInt("extra_position", imagePager.getCurrentItem());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The item still goes to super after finish(), and super's result is returned.
        if ((menuItem.getItemId() == android.R.id.home)) {
            // Close the screen from the toolbar back button.
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Updates local copies of the current image's URL and file name.
     */
    public final void loadCurrentImageInfo() {
        try {
            imageUrl = images.get(position).imageUrl;
            // Takes the text after the last '/'. For ".../walls/a.jpg" the result is "a.jpg". With
            // no '/', lastIndexOf gives -1, so the whole URL is used. If position is out of range,
            // the exception is caught and both fields keep their old values.
            imageFileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts a background download for the supplied URL; when it completes, shows a toast or shares the file
     * depending on the clicked view.
     */
    public void downloadImage(final View view, String url) {
        try {
            // Offline calls only show a toast; no task is created.
            if (GlobalFlags.isOnline(this)) {
                DownloadItem downloadItem = new DownloadItem(url);
                ArrayList<DownloadItem> items = new ArrayList<>();
                downloadItem.fileName = imageFileName;
                DownloadHolder downloadHolder = new DownloadHolder(this, new DownloadHolder.Callback() {
                    @Override
                    public void onDownloadComplete() {
                         // Only img2 and img3 react to completion. A download started from any
                         // other view finishes silently.
                         if (view.getId() == R.id.img2) {
                            // Acknowledge the completed download via a toast.
                            GlobalFlags.showToast(SA.this, getResources().getString(R.string.download_complete));
                        } else if (view.getId() == R.id.img3) {
                            // Share the newly downloaded asset immediately after completion.
                            try {
                                // The path is rebuilt from imageFileName at completion time, in
                                // the same folder the buttons check.
                                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.folder_name) + "/" + imageFileName;
                                File file = new File(path);
                                GlobalFlags.shareFile(SA.this, file);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                });
                items.add(downloadItem);
                // THREAD_POOL_EXECUTOR lets this download run in parallel with other AsyncTasks
                // rather than queue behind them.
                new ImageDownloadTask(downloadHolder, items).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                GlobalFlags.showToast(this, getString(R.string.connection));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            GlobalFlags.showToast(this, getString(R.string.request_fail));
        }
    }

    public ImagePagerAdapter pagerAdapter;
    public HackyItemPager imagePager;
    public AppCompatImageView setWallpaperButton;
    public AppCompatImageView downloadButton;
    public AppCompatImageView shareButton;
    public int position;
    public String imageFileName;
    public String imageUrl;
    public AppPrefs prefs;
    public Toolbar toolbar;
    public ArrayList<TagItem> images = new ArrayList<>();
}
