/*
 * Three index-aligned tables pair each content key with its front and back switch, and
 * onViewCreated walks them to bind six switches to the same PreferenceHelper store. Each switch
 * reads its saved state first and then writes every toggle straight back, so nothing waits for a
 * confirm button. When the sheet closes, every FlashcardFragment held by the same parent
 * FragmentManager redraws its card.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

/**
 * Chooses what each side of a flashcard shows: word ("w"), phonetic ("p") and meaning ("m") for
 * the front and the back. Each switch is saved as it changes; the cards are redrawn on dismiss.
 */
public class FlashcardSettingsBSDF extends BaseBottomSheetDF {
    /**
     * KEYS, FRONT_IDS and BACK_IDS are read with the same index, so all three must keep one length
     * and one order; for example, i = 1 binds front_phonetic_sc and back_phonetic_sc to "p".
     */
    private static final String[] KEYS = {"w", "p", "m"};
    private static final int[] FRONT_IDS = {R.id.front_word_sc, R.id.front_phonetic_sc, R.id.front_mean_sc};
    private static final int[] BACK_IDS = {R.id.back_word_sc, R.id.back_phonetic_sc, R.id.back_mean_sc};

    public static FlashcardSettingsBSDF newInstance() {
        return new FlashcardSettingsBSDF();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flashcard_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the same preference store name as the other settings sheets, so the values saved
        // here are the ones the flashcards read.
        PreferenceHelper preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.korean_news");
        for (int i = 0; i < KEYS.length; i++) {
            bindSwitch(view.findViewById(FRONT_IDS[i]), preferenceHelper, KEYS[i], true);
            bindSwitch(view.findViewById(BACK_IDS[i]), preferenceHelper, KEYS[i], false);
        }
    }

    /**
     * The saved state is set before the listener is attached, so this first setChecked does not
     * write the value back to the preferences.
     */
    private void bindSwitch(SwitchCompat sc, PreferenceHelper preferenceHelper, String key, boolean front) {
        sc.setChecked(preferenceHelper.getFlashcardSettings(key, front));
        sc.setOnCheckedChangeListener((button, checked) -> preferenceHelper.setFlashcardSettings(key, front, checked));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // getParentFragmentManager throws when the fragment is no longer attached, so a late
        // dismiss does nothing.
        if (!isAdded()) return;
        // If no FlashcardFragment is in the parent manager, nothing is redrawn; if there are
        // several, each one is.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof FlashcardFragment) ((FlashcardFragment) fragment).showCard();
        }
    }
}
