/*
 * Shows a single-choice dialog of playback speeds with the stored speed preselected. A pick writes
 * the new speed through PreferenceHelper, posts SPEED_AUDIO and closes the dialog.
 */
package mobi.belmevex.easykorean.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.greenrobot.eventbus.EventBus;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;

/** Picks the audio playback speed; stored in tenths (15 = 1.5x), then SPEED_AUDIO is posted. */
public class AudioSpeedDF extends DialogFragment {
    /**
     * Speeds are held in tenths and listed in the order the rows appear, so a row index is also an
     * index into this array.
     */
    private static final int[] SPEEDS = {5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 20};

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(requireContext(), "eup.mobi.korean_news");
        String[] labels = new String[SPEEDS.length];
        // It stays -1 when the stored speed is not in SPEEDS, and then no row is checked.
        int checked = -1;
        for (int i = 0; i < SPEEDS.length; i++) {
            // Integer division gives the whole part and the remainder gives the tenths: 12 becomes
            // "1.2x", 5 becomes "0.5x" and 20 becomes "2.0x".
            labels[i] = (SPEEDS[i] / 10) + "." + (SPEEDS[i] % 10) + "x";
            if (SPEEDS[i] == preferenceHelper.getAudioSpeed()) checked = i;
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.audio_speed)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // which is the tapped row, and it maps straight to SPEEDS because labels was
                    // built in the same order.
                    preferenceHelper.setAudioSpeed(SPEEDS[which]);
                    EventBus.getDefault().post(new EventSettingsHelper(EventBusState.SPEED_AUDIO));
                    dismiss();
                })
                .create();
    }
}
