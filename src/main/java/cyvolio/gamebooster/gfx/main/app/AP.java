/*
 * Runs a screen with a two-column grid of items under a banner that promotes one app. onCreate
 * wires the views, starts the banner load through fetchAppsList, and fills the grid from cached
 * JSON, from a remote fetch when online, or shows the error state. Three sibling views
 * (progressBar, emptyLayout, fillLayout) are toggled by startLoading, showError and showAppList so
 * that one state is visible at a time. Opening an item goes through showAdThenOpen and
 * openDetailAt into SA with request code 100. A successful return may show the rate dialog once
 * per activity instance. The banner rotates through a JSON array using the "appCount" index stored
 * in prefs.
 */
package cyvolio.gamebooster.gfx.main.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppDataLoader;
import app.ads.ItemsCallback;
import app.download.DialogPrefs;
import app.download.TagItem;
import app.ping.GlobalFlags;
import app.remote.AppListLoader;
import app.remote.AppPrefs;
import app.remote.RemoteCallback;
import app.ui.handlers.MainViewCallback;
import app.ui.handlers.RewardedAdTask;
import app.ui.list.ItemAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import app.text.Strings;

import com.google.android.material.appbar.AppBarLayout;

import cyvolio.gamebooster.gfx.R;

import java.util.ArrayList;

import org.belvotia.http.node.settings.customtypeface.CustomSansText;
import org.json.JSONArray;
import org.json.JSONObject;

public class AP extends AppCompatActivity implements ItemAdapter.ItemListener {
    public String appColor;
    public AppCompatTextView appDesc;
    public AppCompatButton actionButton;
    public AppCompatImageView appIcon;
    public AppBarLayout appBarLayout;
    public AppCompatTextView appName;
    public AppPrefs prefs;
    public String appLink;
    public ScrollView emptyLayout;
    public RelativeLayout fillLayout;
    public RelativeLayout itemLayout;
    public AppCompatTextView messageText;
    public AppCompatButton retryButton;
    public AppCompatTextView titleText;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public Handler handler;
    public ProgressBar progressBar;
    public DialogPrefs dialogPrefs;
    public Dialog rateDialog;
    public AlertDialog progressDialog;
    /**
     * Replaced as a whole by showAppList; openDetailAt sends this list to SA, so it must be the
     * list the grid is showing.
     */
    public ArrayList<TagItem> appList = new ArrayList<>();
    /**
     * Whole stars from the rating bar, written by its listener and read by the rate button; starts
     * at 0.
     */
    public int rating;
    public int position;
    public int clickCount;
    public String showAd;
    public String webLink;
    /**
     * Read once from prefs.getRate() in onCreate; the setRate calls in the rate dialog do not
     * update this field.
     */
    public int launchCount = 0;
    public String display;
    /**
     * Cleared after the first RESULT_OK from SA, so the rate dialog is offered at most once per
     * activity instance.
     */
    public boolean firstRun = true;
    /**
     * The delayed open posted on handler, so onDestroy's removeCallbacksAndMessages drops it if it
     * has not run yet.
     */
    public Runnable showTask;

    // Static entry points used by callbacks outside this class.
    public static void callLoadAppsList(AP activity, String json) {
        activity.loadAppsList(json);
    }

    public static void callShowError(AP activity) {
        activity.showError();
    }

    public static void callStartLoading(AP activity) {
        activity.startLoading();
    }

    public static void callApplyAppData(AP activity, String json, boolean incrementPointer) {
        activity.applyAppData(json, incrementPointer);
    }

    /**
     * Swaps the spinner and empty state for the grid.
     */
    public static void showAppList(AP activity, ArrayList<TagItem> appList) {
        try {
            activity.progressBar.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.GONE);
            activity.fillLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored before the adapter is built so later taps and openDetailAt use the new list.
        activity.appList = appList;
        try {
            ItemAdapter adapter = new ItemAdapter(activity, appList);
            GridLayoutManager manager = new GridLayoutManager(activity, 2);
            activity.recyclerView.setLayoutManager(manager);
            activity.recyclerView.setHasFixedSize(true);
            // Routes item taps from the adapter back to this activity through
            // ItemAdapter.ItemListener.
            adapter.listener = activity;
            activity.recyclerView.setAdapter(adapter);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable transparent progress dialog, waits 700 ms, then dismisses it, opens
     * the detail screen and posts RewardedAdTask 100 ms later. If anything before the post throws,
     * it dismisses the dialog and opens the item at once.
     */
    public void showAdThenOpen(final int index) {
        try {
            if (!isFinishing()) {
                try {
                    // A second tap during the 700 ms wait returns from the whole method, so only
                    // one open is queued per dialog.
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        return;
                    }
                    View view = LayoutInflater.from(this).inflate(R.layout.progress_layout, null);
                    this.progressDialog = new AlertDialog.Builder(this).create();
                    this.progressDialog.setView(view);
                    this.progressDialog.setCancelable(false);
                    // A transparent background, so only the inflated progress layout
                    // is visible.
                    this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    this.progressDialog.show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Still created when building the dialog failed above, so the item opens even without
            // a progress dialog.
            this.showTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!AP.this.isFinishing() && AP.this.progressDialog != null && AP.this.progressDialog.isShowing()) {
                            AP.this.progressDialog.dismiss();
                        }
                        AP.this.openDetailAt(index);
                        // A fresh Handler, not this.handler, so onDestroy does not remove this 100
                        // ms post.
                        new Handler().postDelayed(new RewardedAdTask(AP.this), 100L);
                    } catch (Exception e1) {
                        AP.this.openDetailAt(index);
                        new Handler().postDelayed(new RewardedAdTask(AP.this), 100L);
                        e1.printStackTrace();
                    }
                }
            };
            this.handler.postDelayed(this.showTask, 700);
        } catch (Exception e2) {
            try {
                // Dismisses only when the activity is not finishing and the dialog exists and is
                // showing.
                if (!(isFinishing() || this.progressDialog == null || !this.progressDialog.isShowing())) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            openDetailAt(index);
            e2.printStackTrace();
        }
    }

    public void openDetailAt(int position) {
        try {
            Intent i = new Intent(this, SA.class);
            // putParcelableArrayListExtra requires the elements to be Parcelable, so TagItem must
            // implement it; SA receives the full list plus the tapped index.
            i.putParcelableArrayListExtra("extra_list", this.appList);
            i.putExtra("extra_position", position);
            // Request code 100 is the value onActivityResult checks before offering the rate
            // dialog.
            startActivityForResult(i, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Keeps only the incoming uiMode and copies every other setting from the base
            // context's configuration.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Strings.wrapContext(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the SA screen started by openDetailAt counts.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                // All four must hold: first return in this instance, launchCount 0 from prefs, and
                // getRateApp() exactly the string "false"; a null value skips the dialog.
                if (this.firstRun && this.launchCount == 0 && this.dialogPrefs.getRateApp() != null && this.dialogPrefs.getRateApp().equals("false")) {
                    showRateDialog();
                }
                // Cleared whether or not the dialog was shown, so later returns never show it.
                this.firstRun = false;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_act);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((AppCompatTextView) this.toolbar.findViewById(R.id.bartitle)).setTypeface(Typeface.createFromAsset(getAssets(), "bebasneuebold.ttf"));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btnback);
        this.handler = new Handler();
        // Both preference helpers must exist before the launch count read and the loads below.
        this.dialogPrefs = new DialogPrefs(this);
        this.prefs = new AppPrefs(this);
        try {
            this.launchCount = this.prefs.getRate();
            // Falls back to "show" when the key has never been written.
            this.showAd = this.prefs.prefs.getString("show_ad", "show");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_load);
        this.retryButton = (AppCompatButton) findViewById(R.id.retrybtn);
        this.messageText = (AppCompatTextView) findViewById(R.id.msg_text);
        this.titleText = (AppCompatTextView) findViewById(R.id.title_text);
        this.itemLayout = (RelativeLayout) findViewById(R.id.llitem);
        this.fillLayout = (RelativeLayout) findViewById(R.id.fillayout);
        this.emptyLayout = (ScrollView) findViewById(R.id.emptyLayout);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerviewlist);
        this.appName = (AppCompatTextView) findViewById(R.id.textname);
        this.appDesc = (AppCompatTextView) findViewById(R.id.appdesc);
        this.appIcon = (AppCompatImageView) findViewById(R.id.imgicon);
        this.actionButton = (AppCompatButton) findViewById(R.id.btn);
        // The banner load runs on its own path, independent of which branch fills the grid below.
        fetchAppsList();
        try {
            // Cached image JSON wins even when online, so no remote fetch happens in that case.
            if (this.prefs.getImgJson() != null) {
                loadAppsList(this.prefs.getImgJson());
            } else if (GlobalFlags.isOnline(this)) {
                startLoading();
            } else {
                showError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (GlobalFlags.isOnline(AP.this)) {
                        AP.this.startLoading();
                        // A GONE banner means the earlier banner load failed or was hidden, so
                        // retry fetches it again along with the grid.
                        if (AP.this.appBarLayout.getVisibility() == View.GONE) {
                            AP.this.fetchAppsList();
                        }
                    } else {
                        // Offline retries leave the current empty state as it is and only show the
                        // offline message.
                        GlobalFlags.showOfflineMessage(AP.this.retryButton, AP.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the whole banner row open the same target with the same links.
                GlobalFlags.openApp(AP.this, AP.this.appLink, AP.this.webLink);
            }
        });
        this.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalFlags.openApp(AP.this, AP.this.appLink, AP.this.webLink);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (!(isFinishing() || this.progressDialog == null || !this.progressDialog.isShowing())) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null token removes every pending callback and message on this handler, including
            // showTask.
            this.handler.removeCallbacksAndMessages(null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the spinner, hides both content views, then fetches remote data; failure goes to
     * showError and data goes to loadAppsList.
     */
    public final void startLoading() {
        try {
            this.progressBar.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            this.fillLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        try {
            new AppDataLoader().fetchGameData(this, this.prefs, new RemoteCallback() {
                @Override
                public void onFailure() {
                    AP.this.showError();
                }

                @Override
                public void onData(String data, boolean forceImage) {
                    // The forceImage flag is not read here; every data string goes through the
                    // same list loading.
                    AP.this.loadAppsList(data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the rate dialog once and reuses it; while it is already showing, a call does nothing.
     */
    public void showRateDialog() {
        try {
            if (this.rateDialog == null || !this.rateDialog.isShowing()) {
                if (this.rateDialog != null) {
                    this.rateDialog.show();
                } else if (!isFinishing()) {
                    this.rateDialog = new Dialog(this);
                    // Must be requested before setContentView.
                    this.rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    this.rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    this.rateDialog.setContentView(R.layout.rate_dialog);
                    RatingBar ratingBar = (RatingBar) this.rateDialog.findViewById(R.id.ratingBar);
                    final CustomSansText ratingScale = (CustomSansText) this.rateDialog.findViewById(R.id.tvRatingScale);
                    this.rateDialog.findViewById(R.id.layrate).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only 4 or 5 stars go to rateApp; 0 to 3 show the rate_msg toast
                            // instead.
                            if (AP.this.rating > 3) {
                                GlobalFlags.rateApp(AP.this);
                            } else {
                                GlobalFlags.showToast(AP.this, AP.this.getString(R.string.rate_msg));
                            }
                            // Stored as 1 whatever the star count, so the dialog counts as
                            // answered.
                            AP.this.prefs.setRate(1);
                            if (!AP.this.isFinishing()) {
                                try {
                                    AP.this.rateDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    this.rateDialog.findViewById(R.id.laylater).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!AP.this.isFinishing()) {
                                try {
                                    AP.this.rateDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Later keeps a stored 1 and otherwise writes 0, so choosing later
                            // never undoes an earlier answer.
                            if (AP.this.prefs.getRate() == 1) {
                                AP.this.prefs.setRate(1);
                            } else {
                                AP.this.prefs.setRate(0);
                            }
                        }
                    });
                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            // Every switch branch below overwrites this number, including default
                            // with an empty string, so the numeric text never stays.
                            ratingScale.setText(String.valueOf(rating));
                            // The cast drops the fraction: a rating of 3.5 becomes 3, which the
                            // rate button treats as low and answers with the toast.
                            AP.this.rating = (int) ratingBar.getRating();
                            switch ((int) ratingBar.getRating()) {
                                case 0:
                                    ratingScale.setText("slide to rate your experience!");
                                    break;
                                case 1:
                                    ratingScale.setText("Hated it ☹️");
                                    break;
                                case 2:
                                    ratingScale.setText("Disliked it \ud83d\ude10");
                                    break;
                                case 3:
                                    ratingScale.setText("It was ok \ud83d\ude42");
                                    break;
                                case 4:
                                    ratingScale.setText("Liked It \ud83d\ude03");
                                    break;
                                case 5:
                                    ratingScale.setText("Loved It \ud83d\ude0d");
                                    break;
                                default:
                                    ratingScale.setText("");
                                    break;
                            }
                        }
                    });
                    if (!isFinishing()) {
                        try {
                            this.rateDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e2) {
            try {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Online, loads the banner list remotely through MainViewCallback; offline, reuses the cached
     * app JSON and advances its index; with neither, hides the banner.
     */
    public void fetchAppsList() {
        try {
            if (GlobalFlags.isOnline(this)) {
                try {
                    new AppListLoader().loadApps(this, this.prefs, new MainViewCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.prefs.getAppJson() != null) {
                applyAppData(this.prefs.getAppJson(), true);
            } else {
                this.appBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Picks the app at the stored "appCount" index from the JSON array, fills the banner from it
     * and then may advance the index. Any missing key, out-of-range index or bad JSON hides the
     * banner.
     */
    public final void applyAppData(String json, boolean incrementPointer) {
        try {
            JSONArray apps = new JSONArray(json);
            // Defaults to 0 when no index has been saved yet.
            int i = this.prefs.prefs.getInt("appCount", 0);
            try {
                JSONObject app = apps.getJSONObject(i);
                this.display = app.getString("display");
                this.appLink = app.getString("app_link");
                this.webLink = app.getString("web_link");
                this.appColor = app.getString("app_color");
                this.appName.setText(app.getString("app_name"));
                this.appDesc.setText(app.getString("app_desc"));
                Glide.with(this).load(app.getString("app_icon")).placeholder(R.mipmap.ic_launcher).into(this.appIcon);
                try {
                    // buildButtonBackground parses the color with Color.parseColor, which expects
                    // "#RRGGBB" or "#AARRGGBB". On a parse failure it sets the accent color
                    // itself and returns null, which must not replace it.
                    LayerDrawable background = buildButtonBackground(this.appColor);
                    if (background != null) this.actionButton.setBackgroundDrawable(background);
                } catch (Exception e) {
                    this.actionButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }
                // Only the exact string "show" makes the banner visible; any other value hides it.
                if (this.display.equals("show")) {
                    this.appBarLayout.setVisibility(View.VISIBLE);
                } else {
                    this.appBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                this.appBarLayout.setVisibility(View.GONE);
            }
            // Advances only when getAppSize() is non-zero and the caller asks for it. With 3 apps,
            // index 2 becomes 3 and wraps to 0; a saved index of 5 also becomes 6 and resets to 0.
            if (this.prefs.getAppSize() != 0 && incrementPointer) {
                i++;
                if (i >= apps.length()) {
                    i = 0;
                }
                this.prefs.editor.putInt("appCount", i);
                // commit writes synchronously, so the next call reads the advanced index.
                this.prefs.editor.commit();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            this.appBarLayout.setVisibility(View.GONE);
        }
    }

    public final void loadAppsList(String json) {
        try {
            // The item count comes from the cached image JSON, not from the json string passed in.
            new AppDataLoader().loadItems(this, new JSONArray(this.prefs.getImgJson()).length(), json, new ItemsCallback() {
                @Override
                public void onItemsLoaded(ArrayList<TagItem> result) {
                    // The callback's list replaces appList through showAppList and fills the grid.
                    AP.showAppList(AP.this, result);
                }

                @Override
                public void onFailure() {
                    AP.this.showError();
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Hides the spinner and the grid and shows the empty view. Online, it uses the no_found and
     * msg_layout texts; offline, no_con and no_internet_connection.
     */
    public final void showError() {
        try {
            this.progressBar.setVisibility(View.GONE);
            if (GlobalFlags.isOnline(this)) {
                this.titleText.setText(getResources().getString(R.string.no_found));
                this.messageText.setText(getString(R.string.msg_layout));
            } else {
                this.titleText.setText(getResources().getString(R.string.no_con));
                this.messageText.setText(getResources().getString(R.string.no_internet_connection));
            }
            this.fillLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two filled rounded rectangles in the same parsed color, stacked in a LayerDrawable.
     * Each array gives a 50 px x and y radius for each of the four corners. The top layer's 10 px
     * padding carries into the LayerDrawable's padding.
     */
    public LayerDrawable buildButtonBackground(String color) {
        LayerDrawable layerDrawable = null;
        try {
            float[] outerRadii = new float[]{50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f};
            float[] innerRadii = new float[]{50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f};
            RoundRectShape shape = new RoundRectShape(outerRadii, null, innerRadii);
            ShapeDrawable bottomLayer = new ShapeDrawable(shape);
            // Throws IllegalArgumentException for an unknown color string, which leads to the
            // catch and a null return.
            bottomLayer.getPaint().setColor(Color.parseColor(color));
            bottomLayer.getPaint().setStyle(Paint.Style.FILL);
            bottomLayer.setPadding(0, 0, 0, 0);
            ShapeDrawable topLayer = new ShapeDrawable(new RoundRectShape(outerRadii, null, innerRadii));
            topLayer.getPaint().setColor(Color.parseColor(color));
            topLayer.getPaint().setStyle(Paint.Style.FILL);
            topLayer.getPaint().setAntiAlias(true);
            Drawable[] layers = new Drawable[]{bottomLayer, topLayer};
            topLayer.setPadding(10, 10, 10, 10);
            layerDrawable = new LayerDrawable(layers);
        } catch (Exception e) {
            this.actionButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            e.printStackTrace();
        }
        return layerDrawable;
    }
}
