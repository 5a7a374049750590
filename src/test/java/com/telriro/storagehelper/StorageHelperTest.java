/*
 * Robolectric tests that drive StorageHelper's file and zip downloads against a local HTTP server
 * made by RemoteData, and test its URL building. Each download pushes StorageResult values into
 * the state LiveData. Its forever-observer copies every value into results in order, so a test can
 * read the first report, or wait through last() for the newest report that is not Progress.
 * start() must run first so the observer and the downloads folder exist. stop() shuts down
 * whichever server the test made last.
 */
package com.telriro.storagehelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.lifecycle.MutableLiveData;

import com.sun.net.httpserver.HttpServer;
import com.telriro.storagehelper.utils.ErrorType;
import com.telriro.storagehelper.utils.StorageResult;

import cyvolio.gamebooster.gfx.main.app.RemoteData;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StorageHelperTest {
    /**
     * Holds 52 bytes. A 20-byte prefix then leaves a real remainder for a resumed download, and a
     * 10-byte first chunk leaves a second chunk to send after progress is reported.
     */
    private static final byte[] CONTENT = "0123456789 the file's content, long enough to resume".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private File folder;
    private final List<StorageResult<File>> results = new ArrayList<>();
    private final MutableLiveData<StorageResult<File>> state = new MutableLiveData<>();

    @Before
    public void start() throws Exception {
        RemoteData.startWorkManager();
        folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
        folder.mkdirs();
        // Registered once per test. Tests that download twice call results.clear() in between, so
        // last() cannot return the previous call's outcome.
        state.observeForever(results::add);
    }

    @After
    public void stop() {
        if (server != null) {
            // A delay of 0 stops the server at once instead of waiting for open exchanges to
            // finish.
            server.stop(0);
        }
    }

    /**
     * Replaces server as well as returning the URL, so stop() closes this server too.
     */
    private String serve(String path, byte[] content) throws Exception {
        server = RemoteData.files(Map.of(path, content));
        return RemoteData.url(server, path);
    }

    private StorageResult<File> last() throws InterruptedException {
        // Blocks until results is non-empty and its newest entry is not a Progress report, then
        // returns that entry as the download's outcome.
        RemoteData.waitUntil(() -> !results.isEmpty() && !(results.get(results.size() - 1) instanceof StorageResult.Progress));
        return results.get(results.size() - 1);
    }

    /**
     * Casts without a check, so a result of another kind fails the test with a ClassCastException
     * rather than an assertion message.
     */
    private static ErrorType error(StorageResult<File> result) {
        return ((StorageResult.Error<File>) result).getErrorType();
    }

    private static File data(StorageResult<File> result) {
        return ((StorageResult.Success<File>) result).getData();
    }

    @Test
    public void downloadsAFileReportingProgressThenTheFile() throws Exception {
        // the rest of the body waits for the first progress report, which a fast run would skip
        CountDownLatch progressed = new CountDownLatch(1);
        state.observeForever(result -> {
            if (result instanceof StorageResult.Progress) {
                progressed.countDown();
            }
        });
        server = RemoteData.files(Map.of());
        server.createContext("/files/notes.txt", exchange -> {
            // The full 52-byte length is declared first, then only bytes 0 to 9 are sent and
            // flushed. The other 42 follow once a Progress report releases the latch, or after 15
            // seconds.
            exchange.sendResponseHeaders(200, CONTENT.length);
            exchange.getResponseBody().write(CONTENT, 0, 10);
            exchange.getResponseBody().flush();
            try {
                progressed.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.getResponseBody().write(CONTENT, 10, CONTENT.length - 10);
            exchange.close();
        });
        StorageHelper.downloadFile(RemoteData.url(server, "/files/notes.txt"), folder, state);
        File file = data(last());
        assertEquals(new File(folder, "notes.txt"), file);
        assertArrayEquals(CONTENT, Files.readAllBytes(file.toPath()));
        assertTrue(results.get(0) instanceof StorageResult.Progress);
        // The partial file, named with an -incomplete suffix, must be gone once the download
        // succeeds.
        assertFalse(new File(folder, "notes.txt-incomplete").exists());
    }

    @Test
    public void unzipsAnEncryptedArchiveWithItsPasswordAndRemovesIt() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "preset.ini");
        Files.write(source.toPath(), CONTENT);
        File archive = new File(RuntimeEnvironment.getApplication().getCacheDir(), "presets.zip");
        ZipParameters encrypted = new ZipParameters();
        encrypted.setEncryptFiles(true);
        encrypted.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        // The archive is ZIP_STANDARD-encrypted with the password given here, so extraction
        // succeeds only when downloadZipFile gets the same password.
        new ZipFile(archive, "s3cret".toCharArray()).addFile(source, encrypted);
        String url = serve("/zips/presets.zip", Files.readAllBytes(archive.toPath()));

        StorageHelper.downloadZipFile(url, folder, "wrong", state);
        assertEquals(ErrorType.ZIP_PASSWORD_ERROR, error(last()));

        // Removes any preset.ini the failed attempt may have left, so the content checked below
        // can only come from the second extraction. Clearing results keeps last() from returning
        // the earlier error at once.
        new File(folder, "preset.ini").delete();
        results.clear();
        StorageHelper.downloadZipFile(url, folder, "s3cret", state);
        // On success the result data is the target folder, not a single file, and the downloaded
        // archive is deleted after extraction.
        assertEquals(folder, data(last()));
        assertArrayEquals(CONTENT, Files.readAllBytes(new File(folder, "preset.ini").toPath()));
        assertFalse(new File(folder, "presets.zip").exists());
    }

    @Test
    public void aZipDownloadWithoutAResultHolderIsStillUnzipped() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.ini");
        Files.write(source.toPath(), CONTENT);
        File archive = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.zip");
        new ZipFile(archive).addFile(source);
        // No LiveData is passed, so there is nothing to observe; the test polls the folder
        // instead, until the entry exists and the archive is gone.
        StorageHelper.downloadZipFile(serve("/zips/plain.zip", Files.readAllBytes(archive.toPath())), folder);
        RemoteData.waitUntil(() -> new File(folder, "plain.ini").exists() && !new File(folder, "plain.zip").exists());
        assertArrayEquals(CONTENT, Files.readAllBytes(new File(folder, "plain.ini").toPath()));
    }

    @Test
    public void resumesAPartialDownloadWithARangeRequestOrStartsOverWithoutOne() throws Exception {
        String url = serve("/files/big.bin", CONTENT);
        // Seeds the first 20 of the 52 bytes as an earlier partial download. The result must still
        // equal CONTENT, so exactly the remaining 32 bytes have to be added.
        Files.write(new File(folder, "big.bin-incomplete").toPath(), java.util.Arrays.copyOf(CONTENT, 20));
        StorageHelper.downloadFile(url, folder, state);
        assertArrayEquals(CONTENT, Files.readAllBytes(data(last()).toPath()));
        assertFalse(new File(folder, "big.bin-incomplete").exists());

        // a server that ignores the range sends the whole file, which replaces the part
        server.createContext("/whole/", exchange -> {
            // This handler always answers 200 with all 52 bytes. Appended to the 20-byte part,
            // they would make a 72-byte file and the comparison below would fail.
            exchange.sendResponseHeaders(200, CONTENT.length);
            exchange.getResponseBody().write(CONTENT);
            exchange.close();
        });
        Files.write(new File(folder, "all.bin-incomplete").toPath(), java.util.Arrays.copyOf(CONTENT, 20));
        results.clear();
        StorageHelper.downloadFile(RemoteData.url(server, "/whole/all.bin"), folder, state);
        assertArrayEquals(CONTENT, Files.readAllBytes(data(last()).toPath()));
    }

    @Test
    public void reusesACachedFileAndReportsEachKindOfError() throws Exception {
        File cached = new File(folder, "cached.txt");
        Files.write(cached.toPath(), CONTENT);
        // No server of this test listens on port 9, so a Success can come only from the file
        // already in the folder, which the final true argument allows to be reused. results.get(0)
        // is read without waiting, so the result must be there when the call returns.
        StorageHelper.downloadFile("http://127.0.0.1:9/files/cached.txt", folder, state, true);
        assertEquals(cached, data(results.get(0)));

        results.clear();
        // A URL ending in a slash names no file, and the error is expected at once, without
        // waiting.
        StorageHelper.downloadFile("http://127.0.0.1:9/files/", folder, state);
        assertEquals(ErrorType.INVALID_URL_ERROR, error(results.get(0)));

        results.clear();
        // Swapping the path for one the server does not serve makes the request itself fail, and
        // that is also reported as INVALID_URL_ERROR.
        StorageHelper.downloadFile(serve("/files/here.txt", CONTENT).replace("here", "gone"), folder, state);
        assertEquals(ErrorType.INVALID_URL_ERROR, error(last()));

        // a network without internet access
        results.clear();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities noInternet = ShadowNetworkCapabilities.newInstance();
        // The new capabilities carry VALIDATED but not NET_CAPABILITY_INTERNET, so the active
        // network has no internet access.
        shadowOf(noInternet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), noInternet);
        StorageHelper.downloadFile(RemoteData.url(server, "/files/here.txt"), folder, state);
        assertEquals(ErrorType.NETWORK_CONNECTION_ERROR, error(last()));
    }

    @Test
    public void downloadUrlsLieInTheBucketUnlessAlreadyAStorageUrl() {
        assertEquals("https://storage.googleapis.com/lorem_ipsum/presets/v1.zip", StorageHelper.getDownloadUrl("presets", "v1.zip"));
        String full = "https://storage.googleapis.com/other/x.zip";
        // A full storage URL passed alone comes back unchanged. The two-argument form still
        // prefixes the bucket, as the next assertion shows.
        assertEquals(full, StorageHelper.getDownloadUrl(full));
        assertEquals("https://storage.googleapis.com/lorem_ipsum/" + full + "/y", StorageHelper.getDownloadUrl(full, "y"));
    }
}
