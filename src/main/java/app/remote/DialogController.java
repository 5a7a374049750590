/*
 * Shows a dialog whose text, colours, links and buttons come from a server. fetchDialogs downloads
 * a JSON array, and parseDialogs copies the app_dialog entries of the "newgfx" element into
 * DialogPrefs. showDialog builds a Dialog only from those stored preferences. showIfNeeded is the
 * entry point: when online it fetches, and the fetch shows the dialog if dg_display is "show";
 * when offline it reuses the stored dialog only if displayKey holds "show". Stored preferences are
 * the only link between parsing and display, so showDialog needs every key it reads to have been
 * written by an earlier parse. displayKey records the last show or hide decision for offline
 * starts.
 */
package app.remote;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import app.download.ApiService;
import app.download.DialogPrefs;
import app.ping.GlobalFlags;

import androidx.appcompat.app.AppCompatActivity;

import cyvolio.gamebooster.gfx.R;
import cyvolio.gamebooster.gfx.main.app.BoosterActivity;

import converter.scalar.ScalarsConverterFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogController {


    public AppCompatActivity activity;
    /**
     * Null until the first showDialog builds it. It is then reused, so values parsed later reach
     * the screen only through a new controller.
     */
    public Dialog dialog;
    public DialogPrefs settings;

    public DialogController(BoosterActivity activity, DialogPrefs settings)
    {
        this.activity = activity;

        this.settings = settings;

    }

    public final void fetchDialogs()
    {

        Retrofit.Builder retrofit = new Retrofit.Builder();
        retrofit.baseUrl(ApiService.value);
        retrofit.addConverterFactory(new ScalarsConverterFactory());
        ApiService service = retrofit.build()
                .create(ApiService.class);
        // Same endpoint builder as the app list loader, here with type "fine".
        String url = AppPrefs.buildUrl(0, "fine") + activity.getResources().getString(R.string.firebaseid);
        service.fetchData(url)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure marks the dialog hidden for later offline starts.
                        settings.editor.putString(settings.displayKey, "hide");
                        settings.editor.commit();
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String json = response.body();
                            try {
                                JSONArray jsonArray = new JSONArray(json);

                                // Every "newgfx" element is parsed, and a later one overwrites the
                                // values stored by an earlier one.
                                for (int i = 0; i < jsonArray.length() ; i++)
                                {
                                    try
                                    {
                                        final JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String appName = jsonObject.getString("app");
                                        if(appName.equals("newgfx"))
                                        {
                                            JSONArray appDialogs = jsonObject.getJSONArray("app_dialog");
                                            // Retrofit on Android delivers callbacks on the main
                                            // thread, so parseDialogs can build and show the
                                            // dialog from here.
                                            parseDialogs(DialogController.this,appDialogs);

                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        // Only this element is abandoned; the loop continues with
                                        // the next one.
                                        settings.editor.putString(settings.displayKey, "hide");
                                        settings.editor.commit();
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                // A body that is not a JSON array leaves every stored value,
                                // including displayKey, as it was.
                                e.printStackTrace();
                            }

                        } else {
                            // Non-2xx replies go through setDisplay, while network failures write
                            // displayKey through the editor.
                            settings.setDisplay("hide");
                        }
                    }
                });
    }

    /**
     * Fields are committed one at a time. getString throws on a missing key, so fields committed
     * before that key stay stored, later ones keep their old values, the remaining objects are
     * skipped and displayKey becomes "hide".
     */
    public static void  parseDialogs(DialogController dialogController, JSONArray dialogs)
    {
        try {
            for (int i = 0; i < dialogs.length(); i++) {
                JSONObject object = dialogs.getJSONObject(i);

                // The first five keys are literal names, and the rest come from DialogPrefs
                // fields.
                dialogController.settings.editor.putString("RateDo", object.getString("rate_do"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString("rateapp", object.getString("rate_dis"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString("disapp", object.getString("update_dis"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString("force", object.getString("update_fix"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString("update", object.getString("update_title"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.titleKey, object.getString("dg_title"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.titleColorKey, object.getString("dg_title_color"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.descKey, object.getString("dg_desc"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.okButton, object.getString("bt_ok_txt"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.okColorKey, object.getString("bt_ok_txtcol"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.okClickKey, object.getString("bt_ok_click"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.okWebKey, object.getString("bt_ok_link"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.okDisabledKey, object.getString("bt_ok_dis"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.cancelButton, object.getString("bt_no_txt"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.cancelColorKey, object.getString("bt_no_txtcol"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.cancelClickKey, object.getString("bt_no_click"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.cancelLinkKey, object.getString("bt_no_link"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.cancelDisabledKey, object.getString("bt_no_dis"));
                dialogController.settings.editor.commit();
                dialogController.settings.editor.putString(dialogController.settings.idMissKey, object.getString("dg_dismiss"));
                dialogController.settings.editor.commit();
                // dg_display is stored raw first. The branches below write displayKey again only
                // for "show" and "hide", so any other value keeps what setDisplay stored.
                dialogController.settings.setDisplay(object.getString("dg_display"));

                if(object.getString("dg_display").equals("show"))
                {
                    // Called before displayKey is set to "show", and reads only the keys committed
                    // above. With several objects, each "show" calls it, but only the first builds
                    // the Dialog.
                    dialogController.showDialog();
                    dialogController.settings.editor.putString(dialogController.settings.displayKey, "show");
                    dialogController.settings.editor.commit();
                }
                else if(object.getString("dg_display").equals("hide"))
                {
                    dialogController.settings.editor.putString(dialogController.settings.displayKey, "hide");
                    dialogController.settings.editor.commit();
                }
            }

        }
        catch (Exception e)
        {
            dialogController.settings.setDisplay("hide");
            e.printStackTrace();
        }
    }


    public void showIfNeeded()
    {
        try
        {
            // Decides between the stored dialog and a fresh fetch.
            if(!GlobalFlags.isOnline(activity))
            {
                // offline: show the last stored dialog if it was marked for display
                if(settings.prefs.getString(settings.displayKey, null) != null)
                {
                    // Any value other than "show", including "hide" or a raw dg_display text,
                    // keeps the dialog hidden offline.
                    if(settings.prefs.getString(settings.displayKey, null).equals("show"))
                        showDialog();
                }
            }
            else
                fetchDialogs();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * The dialog is built once per controller, and later calls only show it again. Building is
     * skipped while the activity is finishing. Exceptions while building are logged.
     */
    public final void showDialog()
    {

        try {
            // A dialog already on screen is left alone; a dismissed one is shown again with its
            // original content.
            if (dialog != null && dialog.isShowing()) {
                return;
            } else if (dialog != null) {
                dialog.show();
                return;
            }

            // Building is skipped for a finishing activity, and dialog stays null so a later call
            // can try again.
            if (!activity.isFinishing()) {
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                // A missing idMissKey yields null, and equals then throws NullPointerException
                // into the catch below. Only the exact text "false" makes the dialog
                // non-cancelable; "FALSE" stays cancelable.
                if(settings.prefs.getString(settings.idMissKey, null).equals("false"))
                    dialog.setCancelable(false);
                else
                    dialog.setCancelable(true);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_custom);
                AppCompatTextView titleTV = (AppCompatTextView) dialog.findViewById(R.id.title);
                AppCompatTextView descTV = (AppCompatTextView) dialog.findViewById(R.id.textdesc);
                AppCompatTextView okTV = (AppCompatTextView) dialog.findViewById(R.id.textok);
                AppCompatTextView noTV = (AppCompatTextView) dialog.findViewById(R.id.textno);

                titleTV.setText(settings.prefs.getString(settings.titleKey, null));
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException otherwise, which drops the half-built dialog.
                titleTV.setTextColor(Color.parseColor(settings.prefs.getString(settings.titleColorKey, null)));
                descTV.setText(settings.prefs.getString(settings.descKey, null));

                okTV.setText(settings.prefs.getString(settings.okButton, null));
                okTV.setTextColor(Color.parseColor(settings.prefs.getString(settings.okColorKey, null)));
                noTV.setTextColor(Color.parseColor(settings.prefs.getString(settings.cancelColorKey, null)));
                noTV.setText(settings.prefs.getString(settings.cancelButton, null));

                // A stored "true" in the *_dis values makes the button visible, and any other text
                // hides it.
                if (settings.prefs.getString(settings.okDisabledKey, null).equals("true"))
                    okTV.setVisibility(View.VISIBLE);
                else
                    okTV.setVisibility(View.GONE);
                if (settings.prefs.getString(settings.cancelDisabledKey, null).equals("true"))
                    noTV.setVisibility(View.VISIBLE);
                else
                    noTV.setVisibility(View.GONE);


                okTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // okClickKey is tried first. Only when no activity handles it is
                            // okWebKey started, and only if resolveActivity finds a handler.
                            Intent clickIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.prefs.getString(settings.okClickKey, null)));
                            activity.startActivity(clickIntent);
                        } catch (ActivityNotFoundException e) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.prefs.getString(settings.okWebKey, null)));
                                if (intent.resolveActivity(activity.getPackageManager()) != null)
                                    activity.startActivity(intent);
                            } catch (Exception ex) {
                                // Shown only when the fallback link itself throws.
                                GlobalFlags.showToast(activity,"this action can not parfome on this device");
                                ex.printStackTrace();
                            }
                        }

                        // The ok button closes the dialog only when idMissKey is "true"; "false"
                        // or any other text keeps it open after the link opens.
                        if(settings.prefs.getString(settings.idMissKey, null).equals("true"))
                            dialog.dismiss();


                    }
                });

                noTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button always closes the dialog, whatever idMissKey holds.
                        dialog.dismiss();
                    }
                });

                // The activity is checked again just before showing.
                if (!activity.isFinishing())
                {
                    try
                    {
                        dialog.show();
                    }
                    catch (Exception ex)
                    {
                        // A failed show is only logged. dialog stays set, so the next call goes
                        // straight to dialog.show() without rebuilding.
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // A half-built dialog is dropped, so the next call builds it again.
            dialog = null;
            e.printStackTrace();
        }
    }
}
