/*
 * Shows grammar entries as rows with a level badge, the grammar text, an optional meaning and a
 * category, and hands a tapped entry to a GrammarAnalyticsCallback. With more than three entries
 * the list starts collapsed: the first three entries plus a show-more row at position 3, four rows
 * in all. Tapping that row sets isShowMore and redraws, after which every entry is listed; nothing
 * here sets isShowMore back to false. getItemViewType, getItemCount and onBindViewHolder all test
 * the same two flags and must stay in step, or a show-more holder would reach the grammar-row
 * cast.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.GrammarAnalyticsCallback;
import mobi.belmevex.easykorean.model.grammar.GrammarJsonObject;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;

public class GrammarAnalyticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private PreferenceHelper preferenceHelper;
    /**
     * The list is kept by reference, and canShowMore is worked out only once, from its size at
     * construction.
     */
    private List<GrammarJsonObject.Grammar> items;
    private GrammarAnalyticsCallback itemClickListener;
    private boolean isShowMore;
    private boolean canShowMore;

    public GrammarAnalyticsAdapter(Context context, List<GrammarJsonObject.Grammar> items, GrammarAnalyticsCallback itemClickListener) {
        this.preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
        this.context = context;
        this.items = items;
        // With five items this is true and the collapsed list has four rows; with exactly three
        // items it is false and all three show.
        this.canShowMore = items.size() > 3;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the show-more row and type 0 a grammar row.
        if (!isShowMore) {
            if (canShowMore && position == 3) { //Show more
                return 1;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewHolderShowMore(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_grammar_show_more, parent, false));
        }

        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grammar_analytics, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (!isShowMore) {
            // This is the same test as in getItemViewType, so the holder here is a
            // ViewHolderShowMore; returning early keeps it away from the cast below.
            if (canShowMore && pos == 3) { //Show more
                holder.itemView.setOnClickListener(view -> {
                    // The action given to AnimationHelper.ScaleAnimation sets isShowMore and
                    // redraws, after which getItemCount returns items.size().
                    AnimationHelper.ScaleAnimation(
                            view,
                            () -> {
                                isShowMore = true;
                                notifyDataSetChanged();
                            },
                            0.96f
                    );
                });
                return;
            }
        }

        // Once the list is expanded the count equals items.size(), and while collapsed items has
        // at least four entries, so this holds for every shown position.
        if (pos < items.size()) {
            ViewHolder h = (ViewHolder) holder;
            GrammarJsonObject.Grammar item = items.get(pos);
            // A recycled row may still show the meaning of the item it held before.
            h.meanTv.setText("");
            // Items with a null title show an empty row that does not react to taps.
            if (item.getTitle() != null) {
                // title format: "grammar=>meaning"
                if (item.getTitle().contains("=>")) {
                    // Only the first two parts are used. String.split drops trailing empty parts,
                    // so "a=>" gives one part and meanTv stays empty.
                    List<String> split = new ArrayList<String>(Arrays.asList(item.getTitle().split("=>")));

                    if (split.size() >= 1) {
                        h.grammarTv.setText(split.get(0));
                    }

                    if (split.size() >= 2) {
                        h.meanTv.setText(split.get(1));
                    }

                } else {
                    h.grammarTv.setText(item.getTitle());
                }

                // The value -1 marks a level that matched no case.
                int resId = -1;

                // Matching ignores case, so "N3" and "n3" both show "3"; any other level string
                // leaves resId at -1 and hides the badge.
                switch (item.getLevel().toLowerCase()) {
                    case "n5": {
                        h.levelTv.setText("5");
                        resId = R.drawable.bg_round_level2;
                        break;
                    }
                    case "n4": {
                        h.levelTv.setText("4");
                        resId = R.drawable.bg_round_level3;
                        break;
                    }
                    case "n3": {
                        h.levelTv.setText("3");
                        resId = R.drawable.bg_round_level6;
                        break;
                    }
                    case "n2": {
                        h.levelTv.setText("2");
                        resId = R.drawable.bg_round_level4;
                        break;
                    }
                    case "n1": {
                        h.levelTv.setText("1");
                        resId = R.drawable.bg_round_level5;
                        break;
                    }
                }

                // The badge is made visible again here because a recycled holder may have hidden
                // it for an earlier item.
                if (resId != -1) {
                    h.levelTv.setVisibility(View.VISIBLE);
                    h.levelTv.setBackground(context.getResources().getDrawable(resId));
                } else {
                    h.levelTv.setVisibility(View.GONE);
                }

                h.categoryTv.setText(item.getCategory());

                // The click reports the item bound now; if itemClickListener is null, the tap does
                // nothing beyond the ScaleAnimation call.
                holder.itemView.setOnClickListener(view -> {
                    AnimationHelper.ScaleAnimation(
                            view,
                            () -> {
                                if (itemClickListener != null) itemClickListener.execute(item);
                            },
                            0.96f
                    );

                });
            } else {
                // Each field a titled item sets is reset here, and the click listener removed,
                // because a recycled holder may still carry an earlier item's values.
                h.grammarTv.setText("");
                h.levelTv.setVisibility(View.GONE);
                h.categoryTv.setText("");
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Collapsed: three items plus the show-more row.
        if (!isShowMore && canShowMore) {
            return 4;
        }
        return items.size();
    }

    public class ViewHolderShowMore extends RecyclerView.ViewHolder {
        @BindView(R.id.show_more_tv) TextView showMoreTV;

        @BindColor(R.color.colorAccent) int colorAccent;
        @BindColor(R.color.colorAccentNight) int colorAccentNight;

        public ViewHolderShowMore(View v) {
            super(v);
            ButterKnife.bind(this, v);

            setupTheme();
        }

        /**
         * Night mode is read once, when the holder is created.
         */
        private void setupTheme() {
            boolean nightMode = preferenceHelper.isNightMode();

            showMoreTV.setTextColor(nightMode ? colorAccentNight : colorAccent);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.level_tv) TextView levelTv;
        @BindView(R.id.border) View border;
        @BindView(R.id.grammar_tv) TextView grammarTv;
        @BindView(R.id.category_tv) TextView categoryTv;
        @BindView(R.id.mean_tv) TextView meanTv;

        @BindColor(R.color.colorTextGray) int colorTextGray;
        @BindColor(R.color.colorTextDefault) int colorTextDefault;
        @BindColor(R.color.colorTextDefaultNight) int colorTextDefaultNight;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            setupTheme();
        }

        /**
         * In night mode all three texts and the divider share one color; by day the grammar uses
         * the default color while the meaning, the category and the divider are gray.
         */
        private void setupTheme() {
            boolean nightMode = preferenceHelper.isNightMode();

            meanTv.setTextColor(nightMode ? colorTextDefaultNight : colorTextGray);
            grammarTv.setTextColor(nightMode ? colorTextDefaultNight : colorTextDefault);
            categoryTv.setTextColor(nightMode ? colorTextDefaultNight : colorTextGray);

            border.setBackgroundColor(nightMode ? colorTextDefaultNight : colorTextGray);
        }
    }
}
