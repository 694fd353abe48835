/*
 * Loads a saved level order from preferences as a JSON list of integers and shows one row per
 * level, with a number badge, a name and a switch. Dragging a row calls onItemMove, which shifts
 * the entry inside mItems and tells the RecyclerView. This adapter does not save the new order
 * itself. Each switch writes its level's on/off state to preferences as soon as it is toggled.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.ItemTouchHelperAdapter;
import mobi.belmevex.easykorean.listener.ItemTouchHelperViewHolder;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

/**
 * A reorderable list of word levels, each with a switch that decides whether that level is shown
 * in word review. getLevels returns the live list, so callers see the order after dragging.
 */
public class SortLevelWordAdapter extends RecyclerView.Adapter<SortLevelWordAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Row order on screen is exactly the order of this list; onItemMove is the only method shown
     * that changes it.
     */
    private final List<Integer> mItems;
    private final Context context;
    private final String unknown;
    private final PreferenceHelper preferenceHelper;

    public SortLevelWordAdapter(Context context) {
        this.context = context;
        mItems = new ArrayList<>();
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
        // The label shown for level 0.
        unknown = context.getResources().getString(R.string.unknown);

        // level 0 stands for words of unknown level. The saved order is loaded; its default
        // "[1,2,0]" puts the numbered levels first and unknown last.
        mItems.addAll(new Gson().fromJson(preferenceHelper.getSortLevelWordReview(), new TypeToken<List<Integer>>() {}.getType()));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sort_level_jlpt, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        // Positions past the end are left unbound.
        if (position >= mItems.size()) return;
        final int level = mItems.get(position);
        // A recycled row's listener still writes to the level it was bound to, so it goes before
        // the switch is set.
        holder.switchCompat.setOnCheckedChangeListener(null);

        // INVISIBLE, not GONE, keeps the badge's space so the name lines up with the other rows.
        if (level == 0) {
            holder.levelTv.setVisibility(View.INVISIBLE);
            holder.nameLevelTv.setText(unknown);
        } else {
            // Only levels 1 and 2 get a badge background here; other levels keep whatever
            // background the recycled row already had.
            switch (level) {
                case 1:
                    holder.levelTv.setBackgroundDrawable(holder.drawableLevel3);
                    break;
                case 2:
                    holder.levelTv.setBackgroundDrawable(holder.drawableLevel2);
                    break;
            }

            holder.switchCompat.setChecked(preferenceHelper.isShowLevelWordReview(level));
            holder.levelTv.setVisibility(View.VISIBLE);
            holder.levelTv.setText(String.valueOf(level));
            // The name is the preference label followed by the number, so level 2 reads as that
            // label with "2" appended.
            holder.nameLevelTv.setText(preferenceHelper.getLearningLevelLabel() + level);
        }

        // This runs while the listener is null, so setting the saved value does not write it back
        // or reach another row's level.
        holder.switchCompat.setChecked(preferenceHelper.isShowLevelWordReview(level));
        // The lambda captures this row's level, so a toggle after a rebind writes to the new
        // level.
        holder.switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> preferenceHelper.setShowLevelWordReview(isChecked, level));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The moved entry is swapped one step at a time. For [1,2,0] from 0 to 2: swap(0,1) gives
        // [2,1,0], then swap(1,2) gives [2,0,1], so 1 ends last and the rest shift up one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mItems, i, i - 1);
            }
        }
        // One move notification matches the single shifted entry, so the RecyclerView animates the
        // row without a full rebind.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Swipe dismissal leaves the list unchanged.
     */
    @Override
    public void onItemDismiss(int position) {
    }

    public List<Integer> getLevels() {
        return mItems;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @BindView(R.id.level_tv)
        TextView levelTv;
        @BindView(R.id.name_level_tv)
        TextView nameLevelTv;
        @BindView(R.id.border_ll)
        LinearLayout border;
        @BindView(R.id.switch_compat)
        SwitchCompat switchCompat;

        @BindColor(R.color.colorTextDefaultNight)
        int colorTextDefaultNight;
        @BindColor(R.color.colorTextDefault)
        int colorTextDefault;

        @BindDrawable(R.drawable.bg_round_level_1)
        Drawable drawableLevel1;
        @BindDrawable(R.drawable.bg_round_level2)
        Drawable drawableLevel2;
        @BindDrawable(R.drawable.bg_round_level3)
        Drawable drawableLevel3;
        @BindDrawable(R.drawable.bg_round_level4)
        Drawable drawableLevel4;
        @BindDrawable(R.drawable.bg_round_level5)
        Drawable drawableLevel5;
        @BindDrawable(R.drawable.bg_round_level6)
        Drawable drawableLevel6;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            setupTheme();
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
            // Color 0 is fully transparent, so the row's background is cleared once dragging ends.
            itemView.setBackgroundColor(0);
        }

        private void setupTheme() {
            // Read once per holder, so rows created before a mode change keep their old colors.
            boolean isNightMode = preferenceHelper.isNightMode();
            nameLevelTv.setTextColor(isNightMode ? colorTextDefaultNight : colorTextDefault);
            border.setBackgroundColor(isNightMode ? colorTextDefaultNight : colorTextDefault);

        }
    }


}
