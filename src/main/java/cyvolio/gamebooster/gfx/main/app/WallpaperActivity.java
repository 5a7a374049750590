/*
 * Shows a swipeable pager of wallpapers, received as a parcelable list plus a start index, and
 * lets the user download, apply or share the image at the current index. Each of the three actions
 * first records itself in pendingAction and asks GlobalFlags.checkStoragePermission. Only if that
 * returns true does it derive imageUrl and fileName from the current list entry and hand them to
 * GlobalFlags.downloadFile, whose callback finishes the job. When a permission result with request
 * code 200 arrives and storage writing is granted, onRequestPermissionsResult reruns the recorded
 * action. The list and the visible page are saved across restarts under the same keys the
 * launching intent uses.
 */
package cyvolio.gamebooster.gfx.main.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import base.BaseActivity;
import base.ButtonClickListener;
import base.PageChangeListener;

import callback.ResultCallback;

import cyvolio.gamebooster.gfx.R;

import app.ads.ImagePageFragment;

import utils.AdUtils;
import app.ping.GlobalFlags;
import app.remote.AppPrefs;
import utils.ContextCallback;

import org.belvotia.http.node.settings.utilshalper.HackyItemPager;
import cyvolio.gamebooster.gfx.main.model.WallpaperModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WallpaperActivity extends BaseActivity {
    /**
     * Remembers which action last asked for storage access, so a later permission grant can resume
     * it; every action sets this before its permission check.
     */
    public LoadAction pendingAction = LoadAction.NONE;
    /**
     * NONE means nothing is waiting, so a grant only produces a confirmation toast.
     */
    public enum LoadAction { NONE, DOWNLOAD, SET_AS_WALLPAPER, SHARE }
    public ArrayList<WallpaperModel> wallpapers = new ArrayList<>();
    public HackyItemPager viewPager;
    public AppCompatImageView downloadButton;
    public AppCompatImageView setWallpaperButton;
    public AppCompatImageView shareButton;
    /**
     * Index into wallpapers that resolveFilePath reads; it starts from the saved or intent
     * position and defaults to 0 when absent.
     */
    public int currentPosition;
    /**
     * Written together by resolveFilePath and passed to GlobalFlags.downloadFile by each action.
     */
    public String fileName, imageUrl;
    public AppPrefs settings;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && requestCode == 200) {
                // Replaying the action goes through its own permission check again rather than
                // skipping straight to the download.
                switch (pendingAction){
                    case DOWNLOAD:
                        download();
                        break;
                    case SET_AS_WALLPAPER:
                        setAsWallpaper();
                        break;
                    case SHARE:
                        share();
                        break;
                    case NONE:
                        GlobalFlags.showToast(this, getString(R.string.permission_granted));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the image at the current index. If the permission check returns false, nothing further
     * happens here; the recorded action is what lets a later grant resume the download.
     */
    public final void download(){
        pendingAction= LoadAction.DOWNLOAD;
        try {
            if (GlobalFlags.checkStoragePermission(this, viewPager, settings, getString(R.string.permission_storage)) ){
                GlobalFlags.showToast(this, getString(R.string.downloading));
                // Runs after the permission check and right before the download, so the name and
                // URL follow currentPosition at the moment of the tap rather than its value from
                // onCreate.
                resolveFilePath();
                GlobalFlags.downloadFile(this, fileName, imageUrl, new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        File file = (File) object;
                        GlobalFlags.showToast(WallpaperActivity.this, getString(R.string.downloaded));
                        AdUtils.showInterstitial(WallpaperActivity.this);
                    }
                    @Override
                    public void onError(@Nullable Throwable throwable) {
                        GlobalFlags.showToast(WallpaperActivity.this, throwable.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds one ImagePageFragment per list entry and passes the entry's url under the key
     * file_path. Both the count and the items read the activity's wallpapers field directly, so
     * the pager follows whatever list that field holds.
     */
    public class WallpaperPagerAdapter extends FragmentPagerAdapter {
        public WallpaperPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public Fragment getItem(int position) {
            String filePath = wallpapers.get(position).url;
            Fragment fragment = new ImagePageFragment();
            try {
                Bundle arguments = new Bundle();
                arguments.putString("file_path", filePath);
                fragment.setArguments(arguments);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        @Override
        public int getCount() {
            return wallpapers.size();
        }
    }

    /**
     * Takes everything after the last slash of the current entry's url. For example, a url ending
     * in /walls/sky.jpg gives sky.jpg. A url with no slash gives lastIndexOf of -1, so the
     * substring starts at 0 and the whole url becomes the name. An out-of-range currentPosition is
     * caught and leaves both fields unchanged.
     */
    public final void resolveFilePath() {
        try {
            imageUrl = wallpapers.get(currentPosition).url;
            // The file name is the last path segment of the URL
            fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the current image and applies it as the device wallpaper. Unlike download and
     * share, the permission check here sits outside the try block.
     */
    public final void setAsWallpaper(){
        pendingAction= LoadAction.SET_AS_WALLPAPER;
        if (GlobalFlags.checkStoragePermission(this, viewPager, settings, getString(R.string.permission_storage)) ){
            resolveFilePath();
            ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    // Whatever object the download path delivers to this callback must be a
                    // Bitmap, because it is cast without checking.
                    Bitmap bitmap = (Bitmap) object;
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(WallpaperActivity.this);
                    try {
                        // WallpaperManager.setBitmap can throw IOException; that case shows the
                        // failure toast and skips the interstitial.
                        myWallpaperManager.setBitmap(bitmap);
                        GlobalFlags.showToast(WallpaperActivity.this, getString(R.string.set_as_wallpaper));
                        AdUtils.showInterstitial(WallpaperActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        GlobalFlags.showToast(WallpaperActivity.this, getString(R.string.failed_wallpaper));
                    }
                }
                @Override
                public void onError(@Nullable Throwable throwable) {
                    GlobalFlags.showToast(WallpaperActivity.this, throwable.getMessage());
                }
            };
            GlobalFlags.showToast(this, getString(R.string.loading));
            try {
                // The callback is passed wrapped in a ContextCallback together with this activity,
                // whereas download and share pass theirs directly.
                GlobalFlags.downloadFile(this, fileName, imageUrl, new ContextCallback(resultCallback, this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the current image to a file and offers it to other apps through the system
     * chooser.
     */
    public final void share(){
        pendingAction= LoadAction.SHARE;
        try {
            if (GlobalFlags.checkStoragePermission(this, viewPager, settings, getString(R.string.permission_storage)) ){
                GlobalFlags.showToast(this, getString(R.string.preparing_share));
                resolveFilePath();
                GlobalFlags.downloadFile(this, fileName, imageUrl, new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        File file = (File) object;
                        try {
                            // Exposes the file as a content URI under the authority named by
                            // R.string.provider. That authority has to match a FileProvider
                            // declared for the app, otherwise getUriForFile throws and the catch
                            // shows the generic error toast.
                            Uri bmpUri = FileProvider.getUriForFile(WallpaperActivity.this, getString(R.string.provider), file);
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.folder_name));
                            share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            // The shared text ends with a store listing link built from this app's
                            // package name.
                            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message) + " \n\n https://play.google.com/store/apps/details?id=" + getPackageName());
                            // Lets the receiving app read the content URI without holding storage
                            // permission itself.
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(share, getString(R.string.share_image)));

                        } catch (Exception e) {
                            e.printStackTrace();
                            GlobalFlags.showToast(WallpaperActivity.this, getResources().getString(R.string.msg_something_went_wrong));
                        }
                    }
                    @Override
                    public void onError(@Nullable Throwable throwable) {
                        GlobalFlags.showToast(WallpaperActivity.this, throwable.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    GlobalFlags.showSnackbar(viewPager, getResources().getString(R.string.msg_all_permission_required));
                } else {
                    GlobalFlags.showToast(this, getString(R.string.permission_granted));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wallpaper);
        try {
            // Saved state takes priority over the intent, so after a restart the last viewed page
            // wins over the original start index.
            if (savedInstanceState != null) {
                wallpapers = savedInstanceState.getParcelableArrayList("extra_list");
                currentPosition = savedInstanceState.getInt("extra_position", 0);
            } else {
                wallpapers = getIntent().getParcelableArrayListExtra("extra_list");
                currentPosition = getIntent().getIntExtra("extra_position", 0);
            }
            // With nothing to show, the activity closes before any view is looked up. This check
            // lives inside the try block, so an exception thrown while reading the extras skips
            // it.
            if (wallpapers == null || wallpapers.isEmpty()) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        try {
            settings = new AppPrefs(getApplicationContext());
            settings.prefs.getString("show_ad", "show");
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager = (HackyItemPager) findViewById(R.id.gallery);
        downloadButton = (AppCompatImageView) findViewById(R.id.download);
        setWallpaperButton = (AppCompatImageView) findViewById(R.id.set_wallpaper);
        shareButton = (AppCompatImageView) findViewById(R.id.share);
        // Fills imageUrl and fileName for the start page before any button can be pressed.
        resolveFilePath();
        // Each button gets its own ButtonClickListener, distinguished only by the index 0, 1 or 2.
        downloadButton.setOnClickListener(new ButtonClickListener(this, 0));
        setWallpaperButton.setOnClickListener(new ButtonClickListener(this, 1));
        shareButton.setOnClickListener(new ButtonClickListener(this, 2));


        WallpaperPagerAdapter myViewPagerAdapter = new WallpaperPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myViewPagerAdapter);
        // Must come after setAdapter, because the pager has no pages to select before an adapter
        // is attached.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        AdUtils.loadAds(this);
    }

    /** Keeps the list and the page for the restart that onCreate reads them back in. */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("extra_list", wallpapers);
        // Stores the pager's current item rather than currentPosition, so a restart reopens the
        // page that was on screen.
        outState.putInt("extra_position", viewPager.getCurrentItem());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
