/*
 * The HTTP download runs on the shared AsyncTask thread pool and writes to a ".part" file. That
 * file is renamed onto the target name only after the whole body is copied. The outcome goes back
 * to the main looper, where the optional toasts show and, on success only, the EventBus event is
 * posted.
 */
package mobi.belmevex.easykorean.util.news;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.ui.AlertHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an audio file to files/audios/<name> (".mp3" is added when the name has no
 * extension), then posts EventSettingsHelper(DOWNLOADED_AUDIO). The file appears only when the
 * download is complete.
 */
public class DownloadAudioHelper {
    /**
     * One static client shares its connection pool across all downloads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Context context;
    private final String fileName;

    public DownloadAudioHelper(Context context, String fileName) {
        this.context = context.getApplicationContext();
        // Only a name already ending in ".mp3" is kept as it is; "a.m4a" becomes "a.m4a.mp3".
        this.fileName = fileName.endsWith(".mp3") ? fileName : fileName + ".mp3";
    }

    /** Downloads for offline use (audio, the offline dictionary) are for premium users only. */
    public static void showPremiumOnlyAlert(Context context) {
        if (context == null) return;
        AlertHelper.showPremiumOnlyDialog(context, context.getString(R.string.download_premium_only), null);
    }

    private static File getAudioDir(Context context) {
        return new File(context.getFilesDir(), "audios");
    }

    /** showToast: tell the user when the download starts and how it ended. */
    public void downloadAudioWithUrl(String url, boolean showToast) {
        if (showToast) toast(R.string.download_audio_started);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            boolean ok = download(url);
            // Toasts need a looper thread, so the result is posted back to the main one.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (showToast) toast(ok ? R.string.download_audio_done : R.string.download_audio_failed);
                if (ok) EventBus.getDefault().post(new EventSettingsHelper(EventBusState.DOWNLOADED_AUDIO));
            });
        });
    }

    private boolean download(String url) {
        File dir = getAudioDir(context);
        File target = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        // A folder that is missing and cannot be created fails the download before any request.
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return false;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            // Until this rename the target name never holds a partial file; a failed rename
            // returns false.
            return part.renameTo(target);
        } catch (IOException | IllegalArgumentException e) {
            return false;
        } finally {
            // Removes the partial file on each failure; after a successful rename nothing is left
            // under that name.
            part.delete();
        }
    }

    private void toast(int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
