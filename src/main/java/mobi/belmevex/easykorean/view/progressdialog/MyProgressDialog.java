/*
 * The constructor looks up the title, percent label, bar and close button once. importJLPTLevel
 * sets the title for a level and resets the progress to 0. updateProgress moves the bar, and
 * importJLPTFailed replaces the bar and percent label with the close button and a failure title.
 */
package mobi.belmevex.easykorean.view.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import mobi.belmevex.easykorean.R;

/**
 * Progress of a word import. updateProgress may be called from any thread. After a failure the
 * dialog gets a close button, as it is not cancelable while importing.
 */
public class MyProgressDialog extends Dialog {
    private TextView titleTv;
    private TextView percentTv;
    private ProgressBar progressBar;
    private Button closeBtn;

    public MyProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_my_progress);
        titleTv = findViewById(R.id.my_progress_title);
        percentTv = findViewById(R.id.my_progress_percent);
        progressBar = findViewById(R.id.my_progress_bar);
        closeBtn = findViewById(R.id.my_progress_close);
        // The button only dismisses the dialog. importJLPTLevel hides it, and only
        // importJLPTFailed shows it again.
        closeBtn.setOnClickListener(v -> dismiss());
    }

    public void setTextColor(boolean isNightMode) {
        // Only the title and percent label are recoloured; the bar and button keep the layout's
        // style.
        int color = ContextCompat.getColor(getContext(), isNightMode ? R.color.colorTextDefaultNight : R.color.colorTextDefault);
        titleTv.setTextColor(color);
        percentTv.setTextColor(color);
    }

    public void importJLPTLevel(int level) {
        titleTv.setText(getContext().getString(R.string.my_progress_importing, level));
        closeBtn.setVisibility(View.GONE);
        updateProgress(0);
    }

    public void updateProgress(int percent) {
        // Posting to the bar's message queue runs the change on the UI thread, so a worker thread
        // can call this. A value of 45 sets the bar to 45 and the label to "45%".
        progressBar.post(() -> {
            progressBar.setProgress(percent);
            percentTv.setText(percent + "%");
        });
    }

    public void importJLPTFailed(boolean isNightMode, int level) {
        setTextColor(isNightMode);
        titleTv.setText(getContext().getString(R.string.my_progress_failed, level));
        progressBar.setVisibility(View.GONE);
        percentTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.VISIBLE);
    }
}
