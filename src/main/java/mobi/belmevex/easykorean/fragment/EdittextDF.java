/*
 * Prefills a note field from the word's stored WordReviewItem. On Save it reads the row again and
 * either inserts a new row through WordReviewDB or updates the existing one through DBFlow's model
 * adapter. It then asks the adapter given to setWordAdapter to rebind the row at the position
 * argument. That adapter lives only in a field, so a dialog the system re-creates saves the note
 * but redraws nothing.
 */
package mobi.belmevex.easykorean.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.raizlabs.android.dbflow.config.FlowManager;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.WordAdapter;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.word.WordReviewItem;

/**
 * Edits the personal note of one review word. The note is stored on the word's row (a word not
 * stored yet gets a row keeping its remember state) and the list row is redrawn.
 */
public class EdittextDF extends DialogFragment {
    /**
     * It is set by the caller after newInstance and may stay null.
     */
    private WordAdapter wordAdapter;

    public static EdittextDF newInstance(String word, int remember, int position) {
        Bundle args = new Bundle();
        args.putString("word", word);
        args.putInt("remember", remember);
        args.putInt("position", position);
        EdittextDF fragment = new EdittextDF();
        fragment.setArguments(args);
        return fragment;
    }

    public void setWordAdapter(WordAdapter wordAdapter) {
        this.wordAdapter = wordAdapter;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String word = requireArguments().getString("word");
        // The field is prefilled only when a stored row has a note; otherwise it starts empty and
        // shows the hint.
        WordReviewItem stored = WordReviewDB.loadWord(word);
        EditText editText = new EditText(requireContext());
        editText.setHint(R.string.note_hint);
        if (stored != null && stored.getNote() != null) editText.setText(stored.getNote());
        return new AlertDialog.Builder(requireContext())
                .setTitle(word)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> saveNote(word, editText.getText().toString().trim()))
                .create();
    }

    private void saveNote(String word, String note) {
        // The row is read again at save time, so choosing between insert and update follows the
        // database as it is when Save is pressed.
        WordReviewItem stored = WordReviewDB.loadWord(word);
        if (stored == null) {
            // A new row gets an empty phonetic, and a mean value that FlashcardFragment.showCard
            // replaces with the list's meaning. It also gets the note and the remember value
            // passed in the arguments.
            WordReviewDB.saveWordReview(new WordReviewItem(word, "", "。。。", note, 0, false,
                    requireArguments().getInt("remember")));
        } else {
            stored.setNote(note);
            // An existing row is updated as a whole, with only its note changed.
            FlowManager.getModelAdapter(WordReviewItem.class).update(stored);
        }
        // Only the row at the given position is rebound; with no adapter set, the list refreshes
        // only when it is next loaded.
        if (wordAdapter != null) wordAdapter.notifyItemChanged(requireArguments().getInt("position"));
    }
}
