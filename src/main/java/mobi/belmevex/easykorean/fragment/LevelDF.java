/*
 * The isDisplayLevel flag is stored in the arguments Bundle, so a sheet recreated by the system
 * still passes it to LevelAdapter. The adapter reports the chosen level, which is saved and then
 * broadcast as UNDERLINE_HIGHLIGHT through ListDF.applied.
 */
package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.LevelAdapter;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;

/** Picks the level up to which the article underlines words; row 0 hides the underlines. */
public class LevelDF extends ListDF {
    private static final String IS_DISPLAY_LEVEL = "isDisplayLevel";

    public static LevelDF newInstance(boolean isDisplayLevel) {
        LevelDF levelDF = new LevelDF();
        Bundle args = new Bundle();
        args.putBoolean(IS_DISPLAY_LEVEL, isDisplayLevel);
        levelDF.setArguments(args);
        return levelDF;
    }

    @Override
    int titleRes() {
        return R.string.underline_highlight;
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        // requireArguments throws if the sheet was created without newInstance, because only
        // newInstance sets the Bundle.
        return new LevelAdapter(requireContext(), requireArguments().getBoolean(IS_DISPLAY_LEVEL), level -> {
            preferenceHelper.setShowUnderLineHighLightLevel(level);
            applied(EventBusState.UNDERLINE_HIGHLIGHT);
        });
    }
}
