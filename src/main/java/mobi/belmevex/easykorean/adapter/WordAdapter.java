/*
 * Binds WordReview rows for the review list and fills in their meanings asynchronously. Each bind
 * resets the row to a placeholder and queues the holder with HandlerThreadWord, which later calls
 * ViewHolder.setData with the meaning, note, favourite flag and remember value. Taps on the row,
 * speaker, note and favourite go to the two callbacks, with the row's position read at tap time.
 * toggleEditing picks the category whose delete buttons are shown, and removeFromCategory drops a
 * row from the list only after WordReviewDB accepts the removal.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.WordReviewCallback;
import mobi.belmevex.easykorean.listener.WordsReviewCallback;
import mobi.belmevex.easykorean.model.news.WordReview;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.word.HandlerThreadWord;

/**
 * Rows of the word review list. Each bound row asks the handler thread for its meaning; the
 * answer comes back through ViewHolder.setData. While a category is being edited, each row offers
 * to remove its word from that category.
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.ViewHolder> {
    private final Context context;
    private List<WordReview> items;
    /**
     * Typed on ViewHolder so the answer to each queued lookup comes back to the holder that asked
     * for it.
     */
    private final HandlerThreadWord<ViewHolder> handlerThreadWord;
    private final WordsReviewCallback callback;
    private final WordReviewCallback favoriteCallback;
    private final PreferenceHelper preferenceHelper;
    /** The category whose entries can be removed, or 0 when not editing. */
    private int editingCategoryId = 0;

    public WordAdapter(Context context, List<WordReview> items, HandlerThreadWord<ViewHolder> handlerThreadWord,
                       WordsReviewCallback callback, WordReviewCallback favoriteCallback) {
        this.context = context;
        this.items = items;
        this.handlerThreadWord = handlerThreadWord;
        this.callback = callback;
        this.favoriteCallback = favoriteCallback;
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_word_review, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WordReview item = items.get(position);
        String word = item.getWord();
        // Reset on bind so that, until setData runs, the note button passes 0 rather than the
        // previous word's value from a recycled row.
        holder.remember = 0;
        holder.wordTv.setText(word);
        // Phonetic and note stay hidden, and the meaning shows "...", until setData fills them;
        // otherwise a recycled row would show the old word's text.
        holder.phoneticTv.setVisibility(View.GONE);
        holder.noteTv.setVisibility(View.GONE);
        holder.meanTv.setText("...");
        holder.showFavorite(item.getFavorite());
        holder.speakBtn.setImageResource(preferenceHelper.isNightMode() ? R.drawable.speaker_white : R.drawable.speaker);
        // The delete buttons show only while an id above 0 is set, and toggleEditing sets 0 to
        // turn editing off.
        holder.deleteBtn.setVisibility(editingCategoryId > 0 ? View.VISIBLE : View.GONE);

        // The word is captured at bind time, while the position is read when the tap happens.
        holder.itemView.setOnClickListener(v -> callback.onItemClick(v, word, holder.getAdapterPosition()));
        holder.speakBtn.setOnClickListener(v -> callback.audioClick(v, word, holder.getAdapterPosition()));
        holder.speakBtn.setOnLongClickListener(v -> {
            callback.audioLongClick(word);
            return true;
        });
        // Passes the bound WordReview object itself, so the callback acts on that entry even if
        // the row has moved since.
        holder.favoriteBtn.setOnClickListener(v -> favoriteCallback.execute(item, holder.getAdapterPosition()));
        holder.noteBtn.setOnClickListener(v -> callback.addNoteCallback(v, word, holder.getAdapterPosition(), holder.remember));
        holder.deleteBtn.setOnClickListener(v -> removeFromCategory(holder.getAdapterPosition()));

        // With no handler thread, the row keeps its "..." placeholder.
        if (handlerThreadWord != null) handlerThreadWord.queueGetMean(holder, word);
    }

    private void removeFromCategory(int position) {
        // A stale index, or NO_POSITION (-1) from a row being removed, is ignored.
        if (position < 0 || position >= items.size()) return;
        // The row leaves the list only when the database reports success; on failure the list is
        // left as it was and a toast is shown.
        if (WordReviewDB.removeEntryFromCategory(editingCategoryId, new WordReviewItem(items.get(position)))) {
            items.remove(position);
            notifyItemRemoved(position);
        } else {
            Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        return items == null ? 0 : items.size();
    }

    public List<WordReview> getItems() {
        return items;
    }

    public void setNewData(List<WordReview> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    /** Null past the end of the list, which is how auto-play finds the end. */
    public String getWordByPosition(int position) {
        // For example, with 5 rows, position 4 gives the last word and position 5 gives null.
        return position >= 0 && position < getItemCount() ? items.get(position).getWord() : null;
    }

    /** The level of the first row with this word, or 0 when no row has it. */
    public int getLevelByWord(String word) {
        for (WordReview item : items) {
            if (item.getWord() != null && item.getWord().equals(word)) return item.getLevel();
        }
        return 0;
    }

    /** Sets the flag only; the caller swaps the visible row's icon itself. */
    public void setFavorite(int position, boolean isFavorite) {
        if (position >= 0 && position < getItemCount()) items.get(position).setFavorite(isFavorite);
    }

    public void setFavorite(String word, boolean isFavorite) {
        // Every row holding the word is updated, not only the first, and each one is redrawn on
        // its own.
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).getWord() != null && items.get(i).getWord().equals(word)) {
                items.get(i).setFavorite(isFavorite);
                notifyItemChanged(i);
            }
        }
    }

    /** The same category id turns editing off; any other id turns it on for that category. */
    public void toggleEditing(int categoryId) {
        // For example, while editing 3, toggleEditing(3) gives 0 (off) and toggleEditing(5)
        // switches straight to 5. Every row is then rebound so the delete buttons appear or hide.
        editingCategoryId = editingCategoryId == categoryId ? 0 : categoryId;
        notifyDataSetChanged();
    }

    /**
     * Not static, because setData and showFavorite use the adapter's items, getItemCount and
     * preferenceHelper.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView wordTv;
        final TextView phoneticTv;
        final TextView meanTv;
        final TextView noteTv;
        final ImageButton speakBtn;
        final ImageButton favoriteBtn;
        final ImageButton noteBtn;
        final ImageButton deleteBtn;
        /**
         * Holds the remember value from the last setData, which the note button hands to
         * addNoteCallback.
         */
        int remember;

        ViewHolder(View itemView) {
            super(itemView);
            wordTv = itemView.findViewById(R.id.word_tv);
            phoneticTv = itemView.findViewById(R.id.phonetic_tv);
            meanTv = itemView.findViewById(R.id.mean_tv);
            noteTv = itemView.findViewById(R.id.note_tv);
            speakBtn = itemView.findViewById(R.id.btn_speak);
            favoriteBtn = itemView.findViewById(R.id.btn_favorite);
            noteBtn = itemView.findViewById(R.id.btn_note);
            deleteBtn = itemView.findViewById(R.id.btn_delete);
        }

        void showFavorite(boolean isFavorite) {
            // Night mode is read on each call, so a change shows up on the next bind.
            boolean night = preferenceHelper.isNightMode();
            favoriteBtn.setImageResource(isFavorite
                    ? (night ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite_gray_filled)
                    : (night ? R.drawable.ic_favorite : R.drawable.ic_favorite_gray));
        }

        /**
         * mean is the handler thread's answer, "word_mean_phonetic" or a bare translation. A
         * phonetic that is empty or the text "null" is not shown.
         */
        public void setData(String word, String mean, String note, boolean isFavorite, int remember) {
            this.remember = remember;
            // For example, "w_apple_ae-pl" splits into three parts and shows meaning "apple" with
            // phonetic "ae-pl". A bare "apple" is one part and is shown whole, with no phonetic.
            String[] parts = mean == null ? new String[0] : mean.split("_");
            meanTv.setText(parts.length >= 2 ? parts[1] : (mean == null ? "" : mean));
            String phonetic = parts.length >= 3 ? parts[2] : "";
            phoneticTv.setVisibility(phonetic.isEmpty() || phonetic.equals("null") ? View.GONE : View.VISIBLE);
            // Brackets are added unless the text already contains an opening one, so a phonetic
            // that has them is not bracketed twice.
            phoneticTv.setText(phonetic.contains("「") ? phonetic : "「" + phonetic + "」");
            noteTv.setVisibility(note == null || note.isEmpty() ? View.GONE : View.VISIBLE);
            noteTv.setText(note);
            showFavorite(isFavorite);
            int position = getAdapterPosition();
            // Copies the flag into the list entry so later binds and setFavorite see what the
            // lookup found; a holder that has left the list has position -1 and is skipped.
            if (position >= 0 && position < getItemCount()) items.get(position).setFavorite(isFavorite);
        }
    }
}
