package app.remote;

import b.b.k.j_2;

import app.download.ApiService;

import cyvolio.gamebooster.gfx.R;

import java.util.List;

import l.a0;
import converter.scalar.k_2;
import l.x;
import l.y;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListLoader {
    /**
     * Fresh JSON is passed on only when the length of "data" differs from the stored appSize.
     * Otherwise the stored JSON is passed with local true, so a changed list of the same length is
     * not picked up.
     */
    public void loadApps(j_2 context, AppPrefs prefs, RemoteCallback callback) {

        try {

            y.b_2 retrofit = new y.b_2();
            retrofit.a(ApiService.value);
            k_2 converterFactory = new k_2();
            List<l.j_2.a_2> converterFactories = retrofit.c;
            a0.b(converterFactory, "factory == null");
            converterFactories.add(converterFactory);
            ApiService service = retrofit.b()
                    .b(ApiService.class);

            String url = AppPrefs.buildUrl(0, "hi") + context.getResources().getString(R.string.firebaseid);
            service.fetch(url)
                    .E(new l.d_2<String>() {
                        @Override
                        public void a(l.b_2<String> call, Throwable t) {
                            prefs.setAppJson(null);

                            callback.onFailure();
                        }

                        @Override
                        public void b(l.b_2<String> call, x<String> response) {
                            // When response.a() is false, neither callback runs.
                            if (response.a()) {
                                String json = response.b;
                                try {
                                    JSONArray jsonArray = new JSONArray(json);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String nowApp = jsonObject.getString("app");
                                            if (nowApp.equals("newgfx")) {
                                                JSONArray appApps = jsonObject.getJSONArray("data");
                                                if (appApps.length() != prefs.getAppSize()) {

                                                    for (int j = 0; j < appApps.length(); j++) {
                                                        prefs.setAppJson(appApps.toString());
                                                        callback.onData(appApps.toString(), false);
                                                    }

                                                    // This runs before appSize is updated, so getAppSize
                                                    // still returns the previous length. appCount is set
                                                    // only when a nonzero size was already stored.
                                                    if (prefs.getAppSize() != 0) {
                                                        prefs.editor.putInt("appCount", 1);
                                                        prefs.editor.commit();
                                                    }
                                                } else {
                                                    callback.onData(prefs.getAppJson(), true);
                                                }
                                                // The next load compares against this length. For
                                                // example, with 5 stored and 6 received, fresh data
                                                // is delivered, appCount becomes 1 and appSize
                                                // becomes 6.
                                                prefs.editor.putInt("appSize", appApps.length());
                                                prefs.editor.commit();
                                            }


                                        } catch (Exception e) {
                                            // The loop continues after a bad entry, so one load
                                            // can trigger both onFailure and onData.
                                            e.printStackTrace();
                                            prefs.setAppJson(null);

                                            callback.onFailure();

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    prefs.setAppJson(null);

                                    callback.onFailure();
                                }
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
