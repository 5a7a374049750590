/*
 * Shows wallpapers loaded from WallpaperSource in a shuffled two-column grid, inserting ad
 * placeholders when ads are enabled, and opens a tapped wallpaper in WallpaperActivity. A tap is
 * accepted only while online. It shows a non-cancelable loading dialog, then a Runnable posted on
 * handler 700 ms later closes the dialog and starts WallpaperActivity with the placeholder-free
 * list and the tapped index. onDestroy dismisses the dialog and clears every pending handler
 * message, so a queued open does not fire after the screen is gone.
 */
package cyvolio.gamebooster.gfx.main.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.WallpaperAdapter;
import adapter.WallpaperClickListener;

import base.BaseActivity;

import com.google.android.material.appbar.AppBarLayout;
import cyvolio.gamebooster.gfx.main.model.WallpaperSource;
import cyvolio.gamebooster.gfx.R;

import utils.AdUtils;
import app.ping.GlobalFlags;
import app.remote.AppPrefs;

import cyvolio.gamebooster.gfx.main.model.WallpaperModel;

import java.util.ArrayList;
import java.util.Collections;

public class WallpaperListActivity extends BaseActivity implements WallpaperClickListener {
    public RecyclerView recyclerView;
    /**
     * Holds only real wallpapers in shuffled order; the positions sent to WallpaperActivity index
     * this list, not the adapter's list with placeholders.
     */
    public ArrayList<WallpaperModel> wallpapers = new ArrayList<>();
    public AppPrefs settings;
    public FrameLayout adContainer;
    public AlertDialog loadingDialog;
    public Handler handler;
    /**
     * The delayed open that showLoadingThenOpen posts; onDestroy cancels it along with every other
     * message on handler.
     */
    public Runnable pendingRunnable;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onWallpaperClick(WallpaperModel wallpaper){
        try {
            if (GlobalFlags.isOnline(this)) {
                showLoadingThenOpen(wallpapers.indexOf(wallpaper));
            } else {
                GlobalFlags.showOfflineMessage(recyclerView, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showLoadingThenOpen(int position) {
        try {
            if (!isFinishing()) {
                try {
                    // This return leaves the whole method, so taps made while the dialog is
                    // already showing are ignored and open nothing.
                    if (loadingDialog != null && loadingDialog.isShowing()) return;
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    loadingDialog = builder.create();
                    loadingDialog.setView(dialogView);
                    loadingDialog.setCancelable(false);
                    // The transparent window background means only the inflated dialog_loading
                    // layout is visible.
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Open the wallpaper after a short delay
            pendingRunnable = () -> {
                if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                openWallpaperAt(position);
            };
            // The open is delayed 700 ms so the loading dialog stays on screen briefly first. It
            // is still posted even when the activity is finishing and no dialog was shown.
            handler.postDelayed(pendingRunnable, 700);
        } catch (Exception e) {
            // If anything above throws, any visible dialog is closed and the wallpaper opens at
            // once instead of after the delay.
            try {
                if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            openWallpaperAt(position);
            e.printStackTrace();
        }
    }

    public void openWallpaperAt(int pos) {
        try {
            Intent intent = new Intent(WallpaperListActivity.this, WallpaperActivity.class);
            // Passes the whole list and the start index under the keys WallpaperActivity reads in
            // onCreate.
            intent.putParcelableArrayListExtra("extra_list", wallpapers);
            intent.putExtra("extra_position", pos);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // Created on the main thread with no looper argument, so it binds to that thread's looper
        // and the posted open runs on the UI thread.
        handler = new Handler();
        settings = new AppPrefs(this);
        try {
            settings.init();
            settings.prefs.getString("show_ad", "show");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppBarLayout appBar = findViewById(R.id.app_bar);
        RelativeLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        RelativeLayout toolbarContainer = findViewById(R.id.toolbar_container);
        recyclerView = findViewById(R.id.recycler_view);
        adContainer = findViewById(R.id.ad_container);

        try {
            ArrayList<WallpaperModel> wallpaperList = WallpaperSource.getWallpapers(this);
            // Shuffled in place, so the grid order differs from launch to launch.
            Collections.shuffle(wallpaperList);
            wallpapers = wallpaperList;
            try {
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);

                ArrayList<WallpaperModel> wallpapers = this.wallpapers;
                ArrayList<WallpaperModel> wallpapersWithAds = new ArrayList<WallpaperModel>();
                final boolean adFree = AdUtils.isAdFree();
                // Insert an ad placeholder before every fourth wallpaper unless ads are disabled
                for (int index = 0; index < wallpapers.size(); index++) {
                    // For nine wallpapers with ads on, placeholders go before indices 4 and 8,
                    // giving 11 items: w0 w1 w2 w3 ad w4 w5 w6 w7 ad w8. Index 0 is excluded, so
                    // the grid never starts with a placeholder.
                    if (index > 0 && index % 4 == 0 && !adFree) {
                        wallpapersWithAds.add(new WallpaperModel(true));
                    }
                    wallpapersWithAds.add(wallpapers.get(index));
                }

                // The adapter receives the mixed list, while click handling relies on indexOf in
                // the placeholder-free field.
                WallpaperAdapter adapter = new WallpaperAdapter(wallpapersWithAds);
                adapter.clickListener =this;
                recyclerView.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Only a debug line is logged, and the grid is left without an adapter.
            Log.d("WallpaperListActivity", "getWallpapers onError");
        }
        AdUtils.loadAds(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Dismissing here keeps a still-visible dialog from outliving its window.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) { e.printStackTrace(); }
        try {
            // Passing null removes every callback and message, including a pending open, so no
            // WallpaperActivity starts after this screen is destroyed.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so a change in ad-free state made elsewhere shows up when the
        // user returns.
        adContainer.setVisibility(AdUtils.isAdFree() ? View.GONE : View.VISIBLE);
    }

}
