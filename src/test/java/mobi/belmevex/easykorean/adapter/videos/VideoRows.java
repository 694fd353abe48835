package mobi.belmevex.easykorean.adapter.videos;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;

/** For the video tests: what a video list holds, shown on screen or not. */
public final class VideoRows {
    private VideoRows() {
    }

    public static int count(RecyclerView rv) {
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The text of a row's view (R.id.tv_name by default), the row bound anew. */
    public static String text(RecyclerView rv, int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    public static String name(RecyclerView rv, int position) {
        return text(rv, position, R.id.tv_name);
    }

    public static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(rv); i++) names.add(name(rv, i));
        return names;
    }
}
