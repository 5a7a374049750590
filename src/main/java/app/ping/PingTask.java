/*
 * Runs a c.e.a.b_2 object against a fixed host on a background thread, formats field d of what its
 * a() returns as milliseconds, and on the UI thread stores that text under "ping" in AppPrefs and
 * shows it in the given text view.
 */
package app.ping;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.appcompat.widget.AppCompatTextView;

import app.remote.AppPrefs;

@SuppressLint("StaticFieldLeak")
public class PingTask extends AsyncTask<Void, Void, String>
{
    public AppPrefs prefs;
    public AppCompatTextView resultView;

    public PingTask(AppPrefs prefs, AppCompatTextView resultView)
    {
        this.prefs = prefs;
        this.resultView = resultView;
    }

    @Override
    public String doInBackground(Void... voids)
    {
        // Returned unchanged when anything below throws, so a failed run shows and stores "0.00
        // ms".
        String pingResult = "0.00 ms";

        try
        {
            c.e.a.b_2 ping = new c.e.a.b_2();
            ping.a = "google.com";

            // ping timeout in milliseconds
            ping.c_4.a = 1000;
            // Two decimals in the default locale, e.g. 12.3456 becomes "12.35 ms".
            pingResult = String.format("%.2f ms", ping.a().d);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return pingResult;
    }

    @Override
    public void onPostExecute(String result)
    {
        super.onPostExecute(result);
        try
        {
            // Runs on the UI thread, so setting resultView is allowed; commit writes synchronously
            // before the text is shown.
            prefs.editor.putString("ping", result);
            prefs.editor.commit();
            resultView.setText(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
