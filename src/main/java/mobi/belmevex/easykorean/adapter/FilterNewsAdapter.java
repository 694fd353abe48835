/*
 * Shows the news sources or news topics as a checkable, searchable list and edits a filter made of
 * chosen indexes. The constructor loads the names from a string array and the saved filter from
 * PreferenceHelper. onQueryTextChange narrows shownNames, onBindViewHolder draws each shown row,
 * and each row's click handler changes filterList and redraws every row. Index 0 of names is the
 * "All" entry, and both an empty filterList and one that holds 0 mean that everything is selected.
 * getFilterList hands the result back and turns the all-selected case into an empty list.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

public class FilterNewsAdapter extends RecyclerView.Adapter<FilterNewsAdapter.ViewHolder> {
    private final Context context;
    /**
     * shownNames holds the rows now listed, a subset of names in the same order; adapter positions
     * index into it, not into names.
     */
    private final ArrayList<String> shownNames = new ArrayList<>();
    private final boolean isFilterSource;
    private final boolean isDifficult;
    private final PreferenceHelper preferenceHelper;
    private final List<String> names;
    /**
     * filterList stores indexes into names, never positions in shownNames, so a search does not
     * change what it means.
     */
    private final List<Integer> filterList =  new ArrayList<>();

    public FilterNewsAdapter(Context context, boolean isFilterSource, boolean isDifficult) {
        this.context = context;
        this.isFilterSource = isFilterSource;
        this.isDifficult = isDifficult;
        this.preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
        names = Arrays.asList(context.getResources().getStringArray(isFilterSource? R.array.news_source : R.array.news_topic_name));
        shownNames.addAll(names);

        // isDifficult only picks which saved filter is read; the list of names is the same either
        // way.
        filterList.addAll(isFilterSource ? preferenceHelper.getFilterSourceNews(this.isDifficult) : preferenceHelper.getFilterTopicNews(this.isDifficult));
    }

    /**
     * Returns the adapter's own list, not a copy, unless it holds 0; in that case a new empty list
     * stands for "all".
     */
    public List<Integer> getFilterList() {
        if (filterList.contains(0)) return new ArrayList<>();
        return filterList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new ViewHolder(inflater.inflate(R.layout. item_filter_news, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position < shownNames.size()) {
            final String text = shownNames.get(position);
            holder.textView.setText(text);

            // The row's text maps back to its index in names, as the click below does, so a
            // search keeps the chosen rows checked.
            boolean isCheck = filterList.contains(names.indexOf(text))
                    || filterList.contains(0) || filterList.isEmpty();
            holder.checkbox.setChecked(isCheck);

            // isCheck is passed on so that the text color follows the checkbox state.
            holder.setupColorTextView(preferenceHelper.isNightMode(), isCheck);
            // The divider under the last shown row is hidden, so after a search the last match
            // loses it.
            holder.border.setVisibility(position == shownNames.size() - 1 ? View.GONE : View.VISIBLE);

            // With names [All, A, B, C] and an empty filter, tapping A stores [1], so only A stays
            // checked. Tapping B and then C gives [1, 2, 3], which has names.size() - 1 entries
            // and is cleared back to empty, meaning all. Tapping All while the filter is [1] also
            // clears it.
            holder.itemView.setOnClickListener(view -> {
                int index = names.indexOf(text);
                int filterPosition = filterList.indexOf(index);

                // filterPosition is a position in filterList. The int overload of remove below
                // removes by position, not by value.
                if (filterPosition > -1) {

                    // case click on "All source/topic" while filter list is "All source/topic" => do nothing
                    if (index == 0) return;

                    // remove from filter list while clicked at another source/topic
                    filterList.remove(filterPosition);
                } else {
                    if (index == 0) {
                        // case user select all source/topic
                        filterList.clear();
                    } else {
                        filterList.add(index);
                    }
                }

                // case filter list = NAMES -> clean filter list (select all source/topic)
                if (filterList.size() == names.size() - 1) {
                    filterList.clear();
                }
                // Every row is redrawn because one tap can change the checked state of all of
                // them, as when the filter is cleared.
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        return shownNames.size();
    }

    /**
     * Matching is a case-insensitive substring test against the trimmed query, so an empty or
     * blank query lists every name again. filterList is left untouched.
     */
    public void onQueryTextChange(String newText) {
        shownNames.clear();
        for (String name : names) {
            if (name.toLowerCase().contains(newText.toLowerCase().trim())) shownNames.add(name);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox) CheckBox checkbox;
        @BindView(R.id.text_view) TextView textView;
        @BindColor(R.color.colorTextDefault) int colorDefault;
        @BindColor(R.color.colorTextDefaultNight) int colorDefaultNight;
        @BindColor(R.color.colorTextGray) int colorTextGray;
        @BindColor(R.color.colorTextGrayNight) int colorTextGrayNight;
        @BindColor(R.color.colorAccent) int colorAccent;
        @BindView(R.id.border) View border;

        public ViewHolder(final View itemView) {
            super(itemView);
            // The views and colors must be bound before setupTheme reads border.
            ButterKnife.bind(this, itemView);

            setupTheme();
        }

        /**
         * Night mode is read once, when the holder is created, so the holder keeps this divider
         * color; the text color, in contrast, is set again on every bind.
         */
        private void setupTheme() {
            boolean nightMode = preferenceHelper.isNightMode();

            border.setBackgroundColor(nightMode ? colorTextGrayNight : colorTextGray);
        }

        void setupColorTextView(boolean nightMode, boolean isSelect) {
            // Selected rows use the accent color in both modes; only unselected rows switch
            // between the day and night default colors.
            textView.setTextColor( nightMode ? isSelect ? colorAccent : colorDefaultNight : isSelect ? colorAccent : colorDefault );
        }
    }
}
