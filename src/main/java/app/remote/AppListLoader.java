/*
 * Downloads a JSON array as a plain string through Retrofit and finds each element whose "app" is
 * "newgfx". That element's "data" array goes to the RemoteCallback and is cached in AppPrefs.
 * loadApps returns at once, and the callback runs later when the request finishes. The stored
 * "appSize" decides between fresh and cached data. When the array's length equals it, the cached
 * JSON is delivered with local set to true. Network errors, non-2xx replies and parse errors clear
 * the cached JSON and call onFailure.
 */
package app.remote;

import androidx.appcompat.app.AppCompatActivity;

import app.download.ApiService;

import cyvolio.gamebooster.gfx.R;

import converter.scalar.ScalarsConverterFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListLoader {
    public void loadApps(AppCompatActivity context, AppPrefs prefs, RemoteCallback callback) {

        try {

            Retrofit.Builder retrofit = new Retrofit.Builder();
            retrofit.baseUrl(ApiService.value);
            retrofit.addConverterFactory(new ScalarsConverterFactory());
            ApiService service = retrofit.build()
                    .create(ApiService.class);

            // The endpoint is buildUrl with type "hi" followed by the firebaseid string resource.
            String url = AppPrefs.buildUrl(0, "hi") + context.getResources().getString(R.string.firebaseid);
            service.fetchData(url)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Clearing the cache here means a later getAppJson returns null.
                            prefs.setAppJson(null);

                            callback.onFailure();
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()) {
                                String json = response.body();
                                try {
                                    JSONArray jsonArray = new JSONArray(json);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String appName = jsonObject.getString("app");
                                            if (appName.equals("newgfx")) {
                                                JSONArray apps = jsonObject.getJSONArray("data");
                                                // Change is judged by count alone: with appSize 5
                                                // and a 5-element array, the cached string is
                                                // delivered with local true, whatever the entries
                                                // now hold.
                                                if (apps.length() != prefs.getAppSize()) {

                                                    prefs.setAppJson(apps.toString());
                                                    callback.onData(apps.toString(), false);

                                                    // appSize is still the old count here, because it is
                                                    // rewritten only below. So appCount becomes 1 only
                                                    // when an earlier fetch had stored a nonzero size,
                                                    // not on the very first fetch.
                                                    if (prefs.getAppSize() != 0) {
                                                        prefs.editor.putInt("appCount", 1);
                                                        prefs.editor.commit();
                                                    }
                                                } else {
                                                    callback.onData(prefs.getAppJson(), true);
                                                }
                                                // Stored in both branches and after the callback, so
                                                // the next load compares against this response's
                                                // length.
                                                prefs.editor.putInt("appSize", apps.length());
                                                prefs.editor.commit();
                                            }


                                        } catch (Exception e) {
                                            // A bad element clears the cache and calls onFailure,
                                            // but the loop goes on. onFailure can therefore arrive
                                            // before or after onData from another element, or
                                            // several times.
                                            e.printStackTrace();
                                            prefs.setAppJson(null);

                                            callback.onFailure();

                                        }
                                    }
                                } catch (Exception e) {
                                    // Reached when the body does not parse as a JSON array, so no
                                    // element is examined.
                                    e.printStackTrace();
                                    prefs.setAppJson(null);

                                    callback.onFailure();
                                }
                            } else {
                                prefs.setAppJson(null);
                                callback.onFailure();
                            }
                        }

                    });
        } catch (Exception e) {
            // Only errors while building or enqueueing the request land here, and the callback is
            // never called for them.
            e.printStackTrace();
        }
    }
}
