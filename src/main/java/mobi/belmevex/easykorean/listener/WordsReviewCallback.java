package mobi.belmevex.easykorean.listener;

import android.view.View;

/**
 * Four hooks for a word row: three get its view, word and position, addNoteCallback also an int
 * remember, and audioLongClick only the word.
 */
public interface WordsReviewCallback {
    void onItemClick(View itemView, String word, int position);

    void audioClick(View itemView, String word, int position);

    void addNoteCallback(View itemView, String word, int position, int remember);

    void audioLongClick(String word);
}
