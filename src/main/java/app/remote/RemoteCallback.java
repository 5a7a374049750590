/*
 * Receives the app list loader's result; local is true when the cached JSON was delivered.
 */
package app.remote;

public interface RemoteCallback {
    void onData(String response,boolean local);
    void onFailure();
}
