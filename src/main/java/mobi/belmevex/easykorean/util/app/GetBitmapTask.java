package mobi.belmevex.easykorean.util.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.print.PrintHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import mobi.belmevex.easykorean.R;

/**
 * Renders a view (the article's WebView, whole height) to a bitmap and prints it, or, when
 * isPrint is false, keeps it as files/prints/<time>.png. The view is drawn on the UI thread; the
 * bitmap is scaled to a page width in the background. An article too large for memory, or a view
 * not laid out yet, gives a failure toast.
 */
public class GetBitmapTask extends AsyncTask<View, Void, Bitmap> {

    /** Width of a printed page (A4 at about 150 dpi). */
    private static final int PAGE_WIDTH = 1240;

    private final Activity activity;
    private final boolean isPrint;
    private File savedFile;

    public GetBitmapTask(Activity activity, boolean isPrint) {
        this.activity = activity;
        this.isPrint = isPrint;
    }

    @Override
    protected Bitmap doInBackground(View... views) {
        if (views.length == 0 || views[0] == null) return null;
        View view = views[0];
        Bitmap[] drawn = new Bitmap[1];
        CountDownLatch done = new CountDownLatch(1);
        activity.runOnUiThread(() -> {
            try {
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.WHITE);
                    view.draw(canvas);
                    drawn[0] = bitmap;
                }
            } catch (OutOfMemoryError | RuntimeException ignored) {
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            return null;
        }
        Bitmap bitmap = drawn[0];
        if (bitmap == null) return null;
        try {
            if (bitmap.getWidth() > PAGE_WIDTH) {
                int height = Math.round(bitmap.getHeight() * (float) PAGE_WIDTH / bitmap.getWidth());
                bitmap = Bitmap.createScaledBitmap(bitmap, PAGE_WIDTH, Math.max(height, 1), true);
            }
            if (!isPrint) {
                File dir = new File(activity.getFilesDir(), "prints");
                if (!dir.isDirectory() && !dir.mkdirs()) return null;
                savedFile = new File(dir, System.currentTimeMillis() + ".png");
                try (OutputStream out = new FileOutputStream(savedFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            return bitmap;
        } catch (OutOfMemoryError | IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (activity.isFinishing()) return;
        if (bitmap == null) {
            Toast.makeText(activity, R.string.print_article_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isPrint) {
            PrintHelper printHelper = new PrintHelper(activity);
            printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            printHelper.printBitmap(activity.getString(R.string.app_name), bitmap);
        } else {
            Toast.makeText(activity, savedFile.getPath(), Toast.LENGTH_SHORT).show();
        }
    }
}
