package mobi.belmevex.easykorean.fragment;

import androidx.recyclerview.widget.RecyclerView;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.FontSizeAdapter;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;

/** Picks the article font size, 10 to 40. */
public class FontSizeDF extends ListDF {

    @Override
    int titleRes() {
        return R.string.font_size;
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        // The adapter reports the row; row 0 is size 10.
        return new FontSizeAdapter(requireContext(), position -> {
            preferenceHelper.setFontSize(position + 10);
            applied(EventBusState.FONT_SIZE);
        });
    }
}
