/*
 * Shows a word, read from its JSON argument, with two rows: a favourite row whose label and icon
 * follow the isFavorite argument, and a notebook row. The two callbacks are plain fields set in
 * newInstance, so they are lost when the system re-creates the sheet. onCreate therefore closes a
 * sheet that has neither callback. The sheet itself changes no data.
 */
package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.word.WordReviewItem;

/**
 * The sheet of a word's two keeping actions: favourite (or no longer) and add to a notebook. Each
 * row closes the sheet and runs its callback; the caller does the work.
 */
public class FavoriteWordSheetDF extends BottomSheetDialogFragment {
    private VoidCallback onFavorite;
    private VoidCallback onNote;

    public static FavoriteWordSheetDF newInstance(boolean isFavorite, String wordReviewItemJson,
                                                  VoidCallback onFavorite, VoidCallback onNote) {
        Bundle args = new Bundle();
        args.putBoolean("isFavorite", isFavorite);
        args.putString("wordReviewItem", wordReviewItemJson);
        FavoriteWordSheetDF fragment = new FavoriteWordSheetDF();
        fragment.setArguments(args);
        // The callbacks are not put in the arguments, which is why onCreate checks for them.
        fragment.onFavorite = onFavorite;
        fragment.onNote = onNote;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callbacks do not survive a re-creation: a restored sheet has nothing to do.
        if (onFavorite == null && onNote == null) dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bsdf_favorite_word, container, false);
        // Gson gives null for a null JSON string, and the word line is then left empty.
        WordReviewItem item = new Gson().fromJson(requireArguments().getString("wordReviewItem"), WordReviewItem.class);
        boolean isFavorite = requireArguments().getBoolean("isFavorite");

        TextView wordTv = view.findViewById(R.id.word_tv);
        wordTv.setText(item == null ? "" : item.getWord());
        TextView favoriteTv = view.findViewById(R.id.favorite_tv);
        // The label names the action the row will take: remove when the word is already a
        // favourite, add otherwise.
        favoriteTv.setText(isFavorite ? R.string.favorite_word_remove : R.string.favorite_word_add);
        favoriteTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                isFavorite ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite, 0, 0, 0);
        favoriteTv.setOnClickListener(v -> run(onFavorite));
        view.findViewById(R.id.notebook_tv).setOnClickListener(v -> run(onNote));
        return view;
    }

    private void run(VoidCallback callback) {
        // The sheet closes first. A null callback, possible when only one was given, leaves only
        // the dismissal.
        dismiss();
        if (callback != null) callback.execute();
    }
}
