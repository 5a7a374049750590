/*
 * Builds lists of TagItem from a JSON array and fetches the remote JSON that can supply such an
 * array. fetchGameData sends a Retrofit request with a scalars converter. For every response entry
 * whose "app" is "pubg", it hands the entry's "data" array to AppPrefs.setImgJson and then to the
 * RemoteCallback. loadItems parses a JSON string and prefixes one field of each chosen entry with
 * the "adId" read from the "app_pref" preferences. It reports the growing list to an
 * ItemsCallback. Failures call onFailure, and in fetchGameData they also clear the stored JSON
 * with setImgJson(null).
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cyvolio.gamebooster.gfx.R;

import app.download.ApiService;
import app.download.TagItem;
import app.remote.AppPrefs;
import app.remote.RemoteCallback;

import java.util.ArrayList;
import java.util.Random;

import converter.scalar.ScalarsConverterFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.belvotia.http.node.settings.customtypeface.MultiText;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppDataLoader {

    /** Builds items from the given JSON array, each prefixed with the stored ad id. */
    public void loadItems(AppCompatActivity activity, int count, String response,
                          ItemsCallback callback) {
        ArrayList<TagItem> items = new ArrayList<>();

        SharedPreferences prefs = activity.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        // Read once, so every item built in this call gets the same prefix.
        String adId = prefs.getString("adId", "");

        try {
            JSONArray entries;
            // A count of exactly 7 switches to random picks, which may repeat an index; any other
            // count takes entries 0 to count-1 in order.
            boolean useRandom = count == 7;
            Random random = new Random();

            int i = 0;
            while (i < count) {
                // The same string is parsed again on every pass. A parse error here is outside the
                // inner try, so it ends the loop through the outer catch with a single onFailure.
                entries = new JSONArray(response);
                try {
                    // With random picks, an empty array makes nextInt(0) throw, and the inner
                    // catch turns that into onFailure for the pass. In order, each index past the
                    // end fails on its own: count 5 on 3 entries gives three onItemsLoaded calls,
                    // then two onFailure calls.
                    int index = useRandom ? random.nextInt(entries.length()) : i;
                    JSONObject o = entries.getJSONObject(index);
                    TagItem item = new TagItem();
                    // The JSON key is the value of the string resource R.string.act.
                    item.imageUrl = adId + o.getString(activity.getResources().getString(R.string.act));
                    items.add(item);
                    String tag = item.imageUrl + " -- randomIndex -- " + index;
                    Log.e("tag", tag);
                    // Called after every added item with the same growing list, so a count of 3
                    // yields calls holding 1, 2 and then 3 items.
                    callback.onItemsLoaded(items);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure();
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    /** Fetches game data from the remote server and passes on the "pubg" entry. */
    public void fetchGameData(Context context, final AppPrefs prefs, final RemoteCallback callback) {
        // A new Retrofit client and service are built on every call.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(ApiService.value);
        retrofitBuilder.addConverterFactory(new ScalarsConverterFactory());

        ApiService service = retrofitBuilder.build().create(ApiService.class);
        // The path is AppPrefs.buildUrl(0, "hello") followed by the firebaseid string resource,
        // resolved against ApiService.value as base URL.
        Call<String> call = service.fetchData(
                AppPrefs.buildUrl(0, "hello") + context.getResources().getString(R.string.firebaseid));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> request, Response<String> response) {
                if (response.isSuccessful()) {
                    String json = response.body();
                    try {
                        JSONArray dataFile = new JSONArray(json);
                        JSONObject fileObj;
                        String fileType;
                        JSONArray fileArray;

                        // Entries are handled one by one. Several "pubg" entries give several
                        // onData calls, and the last one stays stored. A bad entry clears the
                        // stored JSON and calls onFailure without stopping the loop, so one
                        // response can produce both onData and onFailure.
                        for (int i = 0; i < dataFile.length(); i++) {
                            try {
                                fileObj = dataFile.getJSONObject(i);
                                fileType = fileObj.getString("app");
                                // read but not used
                                String label = MultiText.defaultLabel;
                                if (fileType.equals("pubg")) {
                                    fileArray = fileObj.getJSONArray("data");
                                    prefs.setImgJson(fileArray.toString());
                                    callback.onData(fileArray.toString(), false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                prefs.setImgJson(null);
                                callback.onFailure();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        prefs.setImgJson(null);
                        callback.onFailure();
                    }
                } else {
                    // A status outside the 2xx range is handled like a network failure.
                    prefs.setImgJson(null);
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<String> request, Throwable t) {
                // Network and conversion errors arrive here and clear the stored JSON.
                prefs.setImgJson(null);
                callback.onFailure();
            }
        });
    }
}
