/*
 * Flattens headers and their words into the rows shown. setNewData keeps only the headers; words
 * are reached through each header's sub-items. refresh rebuilds the shown rows from the headers'
 * expanded flags and redraws everything, and a header tap flips its flag and calls refresh, so the
 * flag on the header object is the only expand state.
 */
package mobi.belmevex.easykorean.adapter.videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.model.videos.HeaderVocabulary;
import mobi.belmevex.easykorean.model.videos.ListWordObject.Listword;

/**
 * The vocabulary tab's expandable list: each lyric line heads its words (word, reading, meaning); a
 * tap on a line hides or shows them.
 */
public class VocabularyVideoAdapter extends RecyclerView.Adapter<VocabularyVideoAdapter.ViewHolder> {
    private final Context context;
    private final List<HeaderVocabulary> headers = new ArrayList<>();
    /**
     * Rows in display order: each header, followed by its words when it is expanded.
     */
    private final List<MultiItemEntity> shown = new ArrayList<>();

    public VocabularyVideoAdapter(Context context, List<MultiItemEntity> items) {
        this.context = context;
        setNewData(items);
    }

    public void setNewData(List<MultiItemEntity> items) {
        headers.clear();
        for (MultiItemEntity item : items) {
            // Items that are not headers are dropped; a word only shows if its header lists it
            // among its sub-items.
            if (item instanceof HeaderVocabulary) headers.add((HeaderVocabulary) item);
        }
        refresh();
    }

    private void refresh() {
        shown.clear();
        for (HeaderVocabulary header : headers) {
            shown.add(header);
            // Example: header A expanded with two words and header B collapsed give [A, w1, w2,
            // B]; tapping A gives [A, B].
            if (header.isExpanded()) shown.addAll(header.getSubItems());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return shown.get(position).getItemType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the header's gets the word layout.
        int layout = viewType == HeaderVocabulary.TYPE ? R.layout.item_vocabulary_header : R.layout.item_vocabulary_word;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MultiItemEntity item = shown.get(position);
        if (item instanceof HeaderVocabulary) {
            HeaderVocabulary header = (HeaderVocabulary) item;
            holder.title.setText(header.getSentence());
            holder.itemView.setOnClickListener(v -> {
                header.setExpanded(!header.isExpanded());
                refresh();
            });
        } else {
            // Every non-header row is cast to Listword, so sub-items must be of that class.
            Listword word = (Listword) item;
            holder.title.setText(word.getWord());
            holder.reading.setText(word.getPhonetic());
            holder.mean.setText(word.getMean());
        }
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView reading;
        final TextView mean;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            reading = itemView.findViewById(R.id.tv_reading);
            mean = itemView.findViewById(R.id.tv_mean);
        }
    }
}
