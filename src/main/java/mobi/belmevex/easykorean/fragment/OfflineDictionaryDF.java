/*
 * Shows whether the offline dictionary for the current language is on the device, and starts a
 * download on request. The language code is read once when the view is created and used both for
 * the presence check and for the download. During a download the button is disabled and the
 * progress bar shown. showStatus returns the view to its idle state.
 */
package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.news.DownloadOfflineDBHelper;

/**
 * The offline dictionary of the app's language (premium; SettingsDetailFragment checks that):
 * whether it is on the device, and a button that downloads it, or downloads it again.
 */
public class OfflineDictionaryDF extends BaseBottomSheetDF {

    private TextView statusTv;
    private ProgressBar progressBar;
    private Button downloadBtn;
    /**
     * Captured in onViewCreated; changing the language while the sheet is open does not change
     * which dictionary is checked or fetched.
     */
    private String dictCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_offline_dictionary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferenceHelper preferenceHelper = new PreferenceHelper(requireContext(), "eup.mobi.korean_news");
        dictCode = preferenceHelper.getCurrentLanguageCode();
        ((TextView) view.findViewById(R.id.tv_desc)).setText(getString(R.string.offline_dictionary_desc, preferenceHelper.getCurrentLanguageName()));
        statusTv = view.findViewById(R.id.tv_status);
        progressBar = view.findViewById(R.id.progress_bar);
        downloadBtn = view.findViewById(R.id.btn_download);
        downloadBtn.setOnClickListener(v -> download());
        view.setBackgroundResource(preferenceHelper.isNightMode() ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        // The starting status comes from a presence check only, so no progress is shown until a
        // download starts.
        showStatus(DownloadOfflineDBHelper.isDownloaded(requireContext(), dictCode)
                ? R.string.offline_dictionary_downloaded : R.string.offline_dictionary_not_downloaded);
    }

    private void download() {
        downloadBtn.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // Both callbacks check isSafe before touching views, since the download can report after
        // the sheet has closed.
        new DownloadOfflineDBHelper(requireContext(), dictCode).download(percent -> {
            if (isSafe()) progressBar.setProgress(percent);
        }, ok -> {
            if (isSafe())
                showStatus(ok ? R.string.offline_dictionary_downloaded : R.string.offline_dictionary_failed);
        });
    }

    /**
     * Used both for the starting state and for the end of a download, so it always hides the
     * progress bar and enables the button again.
     */
    private void showStatus(int statusRes) {
        statusTv.setText(statusRes);
        progressBar.setVisibility(View.GONE);
        downloadBtn.setEnabled(true);
        // Only the downloaded status gives the button the update label. After a failure the button
        // reads download again.
        downloadBtn.setText(statusRes == R.string.offline_dictionary_downloaded
                ? R.string.offline_dictionary_update : R.string.offline_dictionary_download);
    }
}
