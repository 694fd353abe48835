/*
 * Feeds a RecyclerView with MoreItem rows, inflating item_more_app when the type passed in is 1
 * and item_more for any other value. Night mode is read once in the constructor, so every row of
 * one adapter gets the same title colour. Each bind fills the icon, title and description, hides
 * an empty title, and hands the clicked row's current position to the IntegerCallback.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.model.other.MoreItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

/**
 * The "more" lists: type 0 gives vertical rows (icon, title, description), type 1 gives
 * horizontal app cards. A tap reports the row's position.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<MoreItem> items;
    private final int type;
    private final IntegerCallback onClick;
    private final boolean isNightMode;

    public MoreAdapter(Context context, ArrayList<MoreItem> items, int type, IntegerCallback onClick) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.onClick = onClick;
        // Read here once rather than on each bind, so a night-mode change only shows in a newly
        // built adapter.
        isNightMode = new PreferenceHelper(context, "eup.mobi.korean_news").isNightMode();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 1 picks the app-card layout; 0 or any other number falls back to the vertical row
        // layout.
        int layout = type == 1 ? R.layout.item_more_app : R.layout.item_more;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MoreItem item = items.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.title.setText(item.getTitle());
        // GONE takes a null or empty title out of the layout, so it leaves no blank space above
        // the description.
        holder.title.setVisibility(item.getTitle() == null || item.getTitle().isEmpty() ? View.GONE : View.VISIBLE);
        holder.desc.setText(item.getDescription());
        // Set on every bind because a recycled row keeps whatever colour it was last given.
        holder.title.setTextColor(ContextCompat.getColor(context, isNightMode ? R.color.colorTextDefaultNight : R.color.colorTextDefault));
        // The position is read when the tap happens, not at bind time, so a row that has moved
        // reports where it is now; a row being removed reports RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> onClick.execute(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView desc;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
