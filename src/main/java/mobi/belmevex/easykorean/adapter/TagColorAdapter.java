/*
 * Shows a fixed palette of seven coloured circles. On a tap it stores the current selected text in
 * WordReviewDB, with the tapped circle's index as its tag colour. setSelectedText must be called
 * first, or a tap does nothing. The database write runs on AsyncTask's shared thread pool, and
 * onTagChanged is then posted back to the main thread.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.word.WordReviewItem;

/**
 * The row of tag colours of the quick-lookup panel, in TagColorHelper's order (red, orange,
 * yellow, green, blue, purple, gray). A tap tags the selected text with that colour, or untags it
 * when it has that colour already (WordReviewDB.saveWordReview toggles), then runs onTagChanged.
 */
public class TagColorAdapter extends RecyclerView.Adapter<TagColorAdapter.ViewHolder> {
    /**
     * The index in this array is what gets saved as the tag, so reordering the entries changes the
     * meaning of tags already stored.
     */
    private static final int[] COLORS = {
            Color.parseColor("#F44336"), Color.parseColor("#FF9800"), Color.parseColor("#FBC02D"),
            Color.parseColor("#4CAF50"), Color.parseColor("#2196F3"), Color.parseColor("#9C27B0"),
            Color.parseColor("#9E9E9E")};

    private final Context context;
    private final VoidCallback onTagChanged;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty, so taps are ignored until setSelectedText gives a non-blank text.
     */
    private String selectedText = "";

    public TagColorAdapter(Context context, VoidCallback onTagChanged) {
        this.context = context;
        this.onTagChanged = onTagChanged;
    }

    public void setSelectedText(String selectedText) {
        // Null becomes empty and surrounding spaces are trimmed, so tag only needs to test
        // isEmpty; for example "  " is stored as "".
        this.selectedText = selectedText == null ? "" : selectedText.trim();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // The position indexes COLORS directly, which is why getItemCount returns the array's
        // length.
        circle.setColor(COLORS[position]);
        holder.colorView.setBackground(circle);
        holder.itemView.setOnClickListener(v -> tag(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    private void tag(int colorIndex) {
        // Copied before the task starts, so a setSelectedText call while the write is pending does
        // not change which text is saved.
        String word = selectedText;
        // Ignores taps when no text is chosen, and taps on a row being removed, whose position is
        // NO_POSITION.
        if (word.isEmpty() || colorIndex == RecyclerView.NO_POSITION) return;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            WordReviewItem item = new WordReviewItem(word, -1, 0);
            // Saved as the index's decimal string; for example, the fifth circle (blue, index 4)
            // is stored as "4".
            item.setTagColor(String.valueOf(colorIndex));
            WordReviewDB.saveWordReview(item);
            // Posted to the main looper so the callback may touch views after the background
            // write.
            mainHandler.post(() -> {
                if (onTagChanged != null) onTagChanged.execute();
            });
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View colorView;

        ViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.view_color);
        }
    }
}
