/*
 * Shows a song's lyric lines and keeps one of them, by index, marked as selected. The screen turns
 * play time into a line with getPositionAt and marks it with setSelectedItem, and a tap on a row
 * does the same from the other side. Each bound row turns its Korean text into per-word
 * ClickableSpans. setLines swaps in a new song and drops the selection.
 */
package mobi.belmevex.easykorean.adapter.videos;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.ItemLyricListener;
import mobi.belmevex.easykorean.listener.StringCallback;
import mobi.belmevex.easykorean.model.videos.LyricVideoObject.Datum;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.language.StringHelper;

/**
 * The lyric lines: the Korean line, whose words can be tapped (looked up through onWordClick), its
 * romanisation and its translation. The line being sung is highlighted; a tap on a line selects it
 * and tells the ItemLyricListener, which seeks the player there.
 */
public class LyricVideoAdapter extends RecyclerView.Adapter<LyricVideoAdapter.ViewHolder> {
    private final Context context;
    private final ItemLyricListener listener;
    private final List<Datum> lines = new ArrayList<>();
    private final StringCallback onWordClick;
    private final boolean isNightMode;
    /**
     * Index of the highlighted line, or -1 for none; it indexes lines, so it must be reset
     * whenever lines is replaced.
     */
    private int selected = -1;

    public LyricVideoAdapter(Context context, ItemLyricListener listener, List<Datum> lines, StringCallback onWordClick) {
        this.context = context;
        this.listener = listener;
        this.lines.addAll(lines);
        this.onWordClick = onWordClick;
        // Read once here, so a theme change only shows after a new adapter is built.
        isNightMode = new PreferenceHelper(context, "eup.mobi.korean_news").isNightMode();
    }

    public void setLines(List<Datum> lines) {
        this.lines.clear();
        this.lines.addAll(lines);
        // The old index would otherwise point at an unrelated line of the new song.
        selected = -1;
        notifyDataSetChanged();
    }

    /**
     * Null when there is no line at that position.
     */
    public Datum getItem(int position) {
        return position >= 0 && position < lines.size() ? lines.get(position) : null;
    }

    public void setSelectedItem(int position) {
        int old = selected;
        selected = position;
        // The old row is redrawn so it loses the highlight and the new row so it gains it; -1
        // means no row had it.
        if (old != -1) notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public void unSelected(int position) {
        // The highlight is cleared only when this line holds it, but the row is redrawn either
        // way.
        if (selected == position) selected = -1;
        notifyItemChanged(position);
    }

    /**
     * The line sung at timeMs (from its start up to its end), or -1.
     */
    public int getPositionAt(int timeMs) {
        // Linear scan that parses both times of every line on each call; the end is exclusive, so
        // for a line from 5000 to 8000 ms, 7999 matches it, while 8000 goes to a line starting
        // there or gives -1 in a gap.
        for (int i = 0; i < lines.size(); i++) {
            int start = StringHelper.convertStringToMilisecond(lines.get(i).getStartTime());
            int end = StringHelper.convertStringToMilisecond(lines.get(i).getEndTime());
            if (timeMs >= start && timeMs < end) return i;
        }
        return -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lyric, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Datum line = lines.get(position);
        holder.sentence.setText(words(line.getSentenceValue()));
        holder.romanized.setText(line.getSentenceRo());
        holder.romanized.setVisibility(isBlank(line.getSentenceRo()) ? View.GONE : View.VISIBLE);
        holder.translation.setText(line.getSentenceVn());
        holder.translation.setVisibility(isBlank(line.getSentenceVn()) ? View.GONE : View.VISIBLE);
        // Colors are set on every bind because rows are recycled: the selected line takes the
        // primary color, every other line the theme's default.
        int text = ContextCompat.getColor(context, isNightMode ? R.color.colorTextDefaultNight : R.color.colorTextDefault);
        holder.sentence.setTextColor(position == selected ? ContextCompat.getColor(context, R.color.colorPrimary) : text);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, since inserts or removes after the bind can shift
            // it; NO_POSITION means the row is leaving and the tap is dropped.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            setSelectedItem(at);
            listener.itemLyricClick(lines.get(at), at);
        });
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    /**
     * The line with each word (between spaces) a link to its look-up.
     */
    private CharSequence words(String sentence) {
        // A null sentence becomes an empty text with no spans.
        SpannableString text = new SpannableString(sentence == null ? "" : sentence);
        int start = 0;
        // start is each word's offset, adding one for the space that split removed; for "a  bc"
        // the words are "a", "" and "bc", giving spans 0–1 and 3–5, as the empty word is skipped
        // but still moves start by one.
        for (String word : text.toString().split(" ")) {
            if (!word.isEmpty()) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        onWordClick.execute(word);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint paint) {
                        // Words keep the line's look, with no underline, while staying clickable.
                        paint.setUnderlineText(false);
                    }
                }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start += word.length() + 1;
        }
        return text;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView sentence;
        final TextView romanized;
        final TextView translation;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            sentence = itemView.findViewById(R.id.tv_sentence);
            romanized = itemView.findViewById(R.id.tv_romanized);
            translation = itemView.findViewById(R.id.tv_translation);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            sentence.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
