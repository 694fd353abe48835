package mobi.belmevex.easykorean.util.news;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import mobi.belmevex.easykorean.listener.BooleanCallback;
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The offline dictionaries: one SQLite file a language, kept in the app's databases folder and
 * downloaded from DB_URL + its file name (premium: the settings' offline-dictionary entry).
 */
public class DownloadOfflineDBHelper {
    public static final String DB_URL = "http://dictionary.example/db/";
    private static final byte[] SQLITE_HEADER = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);
    private static final OkHttpClient client = new OkHttpClient();

    private final Context context;
    private final String dictCode;

    public DownloadOfflineDBHelper(Context context, String dictCode) {
        this.context = context.getApplicationContext();
        this.dictCode = dictCode;
    }

    /**
     * The file name of the dictionary of a language code: "ko" + the code in lower case without
     * "-", e.g. "kovi.db" for "vi" and "kozhtw.db" for "zh-TW"; without ".db" when withExtension is
     * false.
     */
    public static String getDBFileName(String dictCode, boolean withExtension) {
        return "ko" + dictCode.replace("-", "").toLowerCase(java.util.Locale.ROOT)
                + (withExtension ? ".db" : "");
    }

    public static boolean isDownloaded(Context context, String dictCode) {
        return context.getDatabasePath(getDBFileName(dictCode, true)).isFile();
    }

    /**
     * Downloads the dictionary in the background; the file replaces the old one only once it is
     * complete and is an SQLite file, and then becomes the offline dictionary (its code is kept
     * as the OfflineDictionary preference). onProgress gets the percent done, onDone whether it
     * worked, both on the main thread; either may be null.
     */
    public void download(IntegerCallback onProgress, BooleanCallback onDone) {
        Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            boolean ok = download(percent -> {
                if (onProgress != null) main.post(() -> onProgress.execute(percent));
            });
            if (ok) new PreferenceHelper(context, "eup.mobi.korean_news").setOfflineDict(dictCode);
            if (onDone != null) main.post(() -> onDone.execute(ok));
        });
    }

    private boolean download(IntegerCallback onProgress) {
        String fileName = getDBFileName(dictCode, true);
        File target = context.getDatabasePath(fileName);
        File part = new File(target.getParentFile(), fileName + ".part");
        if (!target.getParentFile().isDirectory() && !target.getParentFile().mkdirs()) return false;
        try (Response response = client.newCall(new Request.Builder().url(DB_URL + fileName).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return false;
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n, percent = -1;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    if (now != percent) onProgress.execute(percent = now);
                }
            }
            return isSQLite(part) && part.renameTo(target);
        } catch (IOException | IllegalArgumentException e) {
            return false;
        } finally {
            part.delete();
        }
    }

    private static boolean isSQLite(File file) throws IOException {
        byte[] head = new byte[SQLITE_HEADER.length];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == head.length && Arrays.equals(head, SQLITE_HEADER);
        }
    }
}
