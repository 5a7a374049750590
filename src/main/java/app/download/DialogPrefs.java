package app.download;

import android.content.Context;
import android.content.SharedPreferences;

public class DialogPrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public String descKey = "dgdesc";
    public String idMissKey = "dgdidmiss";

    public String displayKey = "dgdisplay";


    public String okButton = "btnok";
    public String cancelButton = "btncancel";
    public String titleKey = "dgtitle";

    public String okWebKey = "btnokweb";
    public String okClickKey = "btnokclick";
    public String okDisabledKey = "btnokdis";
    public String okColorKey = "btnokcol";

    public String cancelDisabledKey = "btncandis";
    public String cancelColorKey = "btncancol";
    public String cancelLinkKey = "btncanlink";
    public String cancelClickKey = "btncanclick";
    public String titleColorKey = "dgtitlecol";

    /**
     * The null check always passes in a constructor.
     */
    public DialogPrefs(Context c) {
        if (this.prefs == null) {
            this.prefs = c.getSharedPreferences("dg_pref", Context.MODE_PRIVATE);
            editor = this.prefs.edit();
        }
    }


    /**
     * Values are stored as strings. A missing rate flag reads as "false" and a missing force value
     * reads as null.
     */
    public String getRateApp() {
        return this.prefs.getString("rateapp", "false");
    }

    public String getUpdateFlag() {
        return this.prefs.getString("disapp", "false");
    }

    public String getForce() {
        return this.prefs.getString("force", null);
    }

    public void setDisplay(String display) {
        editor.putString(this.displayKey, display);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        editor.commit();
    }
}
