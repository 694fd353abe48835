/*
 * Fills the list dialog of ListDF with CharacterSpacingAdapter rows. A picked spacing is stored as
 * a preference, and applied() is then given CHARACTER_SPACING.
 */
package mobi.belmevex.easykorean.fragment;

import androidx.recyclerview.widget.RecyclerView;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.CharacterSpacingAdapter;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;

/** Picks the article letter spacing, 0 to 6 px. */
public class CharacterSpacingDF extends ListDF {

    public static CharacterSpacingDF newInstance() {
        return new CharacterSpacingDF();
    }

    @Override
    int titleRes() {
        return R.string.character_spacing;
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new CharacterSpacingAdapter(requireContext(), px -> {
            // The spacing is stored as text, so a pick of 3 is saved as "3".
            preferenceHelper.setLetterSpacing(String.valueOf(px));
            applied(EventBusState.CHARACTER_SPACING);
        });
    }
}
