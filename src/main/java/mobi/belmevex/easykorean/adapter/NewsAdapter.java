/*
 * Feeds a RecyclerView a list of News entries, each drawn as a news card or an ad card by its
 * type, plus one trailing footer row with a load-more spinner whenever the list is non-empty.
 * Callers grow the list with addItems, clear it with resetItems and stop the spinner with
 * hideLoadMore, and each sends the notify call that keeps positions in step with getItemCount. A
 * news bind fills the card at once and queues the holder and its news id on two handler threads;
 * the holder's showHideSeenTextView and addNumTranslate methods update the seen label and the
 * translation counts. Night-mode colours and backgrounds are read from preferences when each
 * holder is created.
 */
package mobi.belmevex.easykorean.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.ItemNewsCallback;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.language.StringHelper;
import mobi.belmevex.easykorean.util.news.HandlerThreadCheckSeen;
import mobi.belmevex.easykorean.util.news.HandlerThreadGetNumTranslate;
import mobi.belmevex.easykorean.util.news.HtmlHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;
import mobi.belmevex.easykorean.util.ui.UIHelper;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * NEWS_TYPE and ADS_TYPE are compared against News.getType. LOADMORE_TYPE is only ever
     * returned for the footer position.
     */
    public static final int NEWS_TYPE = 0;
    public static final int ADS_TYPE = 1;
    private static final int LOADMORE_TYPE = 3;

    /**
     * Backs every row except the footer. When the footer exists, its position is items.size().
     */
    private final ArrayList<News> items = new ArrayList<>();
    /**
     * Controls only whether the footer spinner is visible. hideLoadMore clears it, and only
     * resetItems sets it back.
     */
    private boolean canLoadMore = true;

    private final HandlerThreadCheckSeen<NewsViewHolder> mHandlerCheckSeen;
    private final HandlerThreadGetNumTranslate<NewsViewHolder> mHandlerGetNumTranslate;

    private final PreferenceHelper preferenceHelper;
    private final Context context;

    private final Function2<News, Integer, Void> itemClickCallback;
    private final Function2<News, Integer, Void> itemLongClickCallback;
    private final ItemNewsCallback itemAdsCallback;
    private final HtmlHelper htmlHelper;

    public NewsAdapter(Context context,
                       HandlerThreadCheckSeen<NewsViewHolder> mHandlerCheckSeen,
                       HandlerThreadGetNumTranslate<NewsViewHolder> mHandlerGetNumTranslate,
                       Function2<News, Integer, Void> itemClickCallback,
                       Function2<News, Integer, Void> itemLongClickCallback,
                       ItemNewsCallback itemAdsCallback) {

        this.context = context;
        this.mHandlerCheckSeen = mHandlerCheckSeen;
        this.mHandlerGetNumTranslate = mHandlerGetNumTranslate;
        this.itemClickCallback = itemClickCallback;
        this.itemLongClickCallback = itemLongClickCallback;
        this.itemAdsCallback = itemAdsCallback;
        this.htmlHelper = new HtmlHelper(context, 3);

        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params, and RecyclerView attaches the row itself.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        switch (viewType) {
            case NEWS_TYPE:
                return new NewsViewHolder(layoutInflater.inflate(R.layout.item_news, parent, false));
            case ADS_TYPE:
                return new AdsViewHolder(layoutInflater.inflate(R.layout.item_app_ads, parent, false));
            case LOADMORE_TYPE:
            // Any type other than 0 or 1 also gets the footer layout. If such an entry lies inside
            // the list, onBindViewHolder leaves its row untouched.
            default:
                return new ProgressViewHolder(layoutInflater.inflate(R.layout.item_progress, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the list can only be the footer, since getItemCount adds exactly one
        // row.
        if (position < items.size()) {
            return items.get(position).getType();
        } else {
            return LOADMORE_TYPE;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only the footer lies past the list, so the cast holds. GONE collapses the spinner's
        // space once loading has stopped.
        if (position >= items.size()) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
            return;
        }

        final News news = items.get(position);
        News.Value value = news.getValue();

        if (holder.getItemViewType() == NEWS_TYPE) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            // Holders are recycled across news, so the id is replaced on every bind before the row
            // is queued on the handlers.
            newsViewHolder.setNewsId(news.getIdParent());

            // set title
            newsViewHolder.titleTextView.setText(HtmlCompat.fromHtml(news.getValue().getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString());


            // set seen
            mHandlerCheckSeen.queueCheckSeen(newsViewHolder, news.getIdParent());

            // count reading time
            showReadingTime(news, newsViewHolder.seenTextView);

            // set source
            String source = (value.getSource() != null && !value.getSource().isEmpty()) ? value.getSource() : "";
            // Writing the source, or an empty string, also wipes counts a recycled row showed for
            // earlier news. addNumTranslate appends to this text: for source X, flag F and count 4
            // the label becomes 「X」 「F 4」.
            newsViewHolder.countTranslateTv.setText(!source.isEmpty() ? ("「" + source + "」") : "");

            // set number translate
            mHandlerGetNumTranslate.queueNumberTranslate(newsViewHolder, news.getIdParent());

            // set DateTime
            newsViewHolder.pubDateTextView.setText(news.getKey());

            // set video
            newsViewHolder.ivVideo.setVisibility(
                    value.getVideo() != null && !value.getVideo().isEmpty()
                            ? View.VISIBLE
                            : View.GONE
            );

            // setup thumbnail
            if (value.getImage() != null && !value.getImage().isEmpty()) {
                // Glide shows the news icon while loading and when the load fails. Rows with no
                // image URL load the icon itself, which replaces any earlier request on the
                // recycled view.
                Glide.with(context)
                        .load(value.getImage())
                        .placeholder(R.drawable.ic_news)
                        .error(R.drawable.ic_news)
                        .into(newsViewHolder.imageView);
            } else {
                Glide.with(context).load(R.drawable.ic_news).into(newsViewHolder.imageView);
            }

            // handle click
            holder.itemView.setOnClickListener(view ->
                    AnimationHelper.ScaleAnimation(view, () -> {
                        // Passes the holder's current adapter position, which follows rows
                        // inserted above it since the bind.
                        itemClickCallback.invoke(news, holder.getAdapterPosition());
                    }, 0.95f));

            // handle long click
            holder.itemView.setOnLongClickListener(view -> {
                // getAdapterPosition is read at press time and returns RecyclerView.NO_POSITION
                // (-1) for a row being removed; the callback gets that value as it is.
                itemLongClickCallback.invoke(news, holder.getAdapterPosition());
                // Returning true consumes the long press, so the click listener does not also run.
                return true;
            });

            // set topik view
            if (value.getTopik()!= null){
                // Each bar gets zero width and a fixed height of 100 pixels, so its width comes
                // from its weight alone. With weights 30, 20, 10 and 0, the bars take one half,
                // one third and one sixth of the weighted space, and the last bar is empty.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 100);
                params.weight =getNumsWord(value, News.Companion.getLEVEL_1());
                newsViewHolder.view_N1.setLayoutParams(params);

                params = new LinearLayout.LayoutParams(0, 100);
                params.weight =getNumsWord(value, News.Companion.getLEVEL_2());
                newsViewHolder.view_N2.setLayoutParams(params);

                params = new LinearLayout.LayoutParams(0, 100);
                params.weight =getNumsWord(value, News.Companion.getLEVEL_3());
                newsViewHolder.view_N3.setLayoutParams(params);

                params = new LinearLayout.LayoutParams(0, 100);
                params.weight =getNumsWord(value, News.Companion.getLEVEL_4());
                newsViewHolder.view_N4.setLayoutParams(params);

                newsViewHolder.linear_view.setVisibility(View.VISIBLE);
            } else {
                // Hiding the row when there is no level data keeps a recycled row from showing the
                // bars of earlier news.
                newsViewHolder.linear_view.setVisibility(View.GONE);
            }

        } else if (holder.getItemViewType() == ADS_TYPE) {
            // Ad rows reuse News fields: getIdParent becomes the title and the value's title
            // becomes the description. The rating is fixed at five stars, and the download, rate
            // and install views are not filled here.
            AdsViewHolder adsViewHolder = (AdsViewHolder) holder;

            // setup thumbnail
            if (value.getImage() != null && !value.getImage().isEmpty()) {
                Glide.with(context)
                        .load(value.getImage())
                        .placeholder(R.drawable.ic_news)
                        .error(R.drawable.ic_news)
                        .into(adsViewHolder.imageView);
            } else {
                Glide.with(context).load(R.drawable.ic_news).into(adsViewHolder.imageView);
            }

            // setup rating
            adsViewHolder.ratingBar.setRating(5);
            //setup title
            adsViewHolder.title.setText(news.getIdParent());

            //setup description
            adsViewHolder.descTv.setText(value.getTitle());

        }
    }


    /**
     * The level's value from getTopik is used directly as a layout weight.
     */
    private float getNumsWord(News.Value value, String level) {
        return value.getTopik(level);
    }

    /**
     * Estimates reading time at 120 words a minute. Title and body become plain text, which is
     * split on single spaces; the piece count is divided by 120 and rounded up, so 250 pieces give
     * 2.08 and show "3 min". A count of 0 is shown as 1 min. A null news or value, or a caught
     * NullPointerException or JsonSyntaxException, leaves the text unchanged.
     */
    @SuppressLint("SetTextI18n")
    private void showReadingTime(News news, TextView textView) {
        try {
            if (news == null || news.getValue() == null) {
                return;
            }
            News.Value value = news.getValue();
            float time_min = StringHelper.html2String(value.getTitle() + ". " + value.getBody())
                    .split(" ")
                    .length / 120f;
            time_min = time_min == 0 ? 1 : time_min;
            if (textView != null) {
                textView.setText("\u23F0 " + (int) Math.ceil(time_min) + " min");
            }

        } catch (NullPointerException | JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Adds one extra row for the footer. An empty list reports 0 rows, so it shows no spinner
        // either.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    /**
     * An inner class, so it reads the adapter's preferenceHelper and context. The handler threads
     * are typed on it.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view)
        ImageView imageView;

        @BindView(R.id.pubdate_tv)
        TextView pubDateTextView;

        @BindView(R.id.seen_tv)
        TextView seenTextView;

        @BindView(R.id.title_fv)
        TextView titleTextView;

        @BindView(R.id.rootView)
        RelativeLayout rootView;

        @BindView(R.id.iv_video)
        ImageView ivVideo;

        @BindView(R.id.text_count_translate)
        TextView countTranslateTv;

        @BindColor(R.color.colorTextGray)
        int colorTextGray;

        @BindColor(R.color.colorTextGrayNight)
        int colorTextGrayNight;

        @BindView(R.id.linear_view)
        LinearLayout linear_view;

        @BindView(R.id.view_N1)
        View view_N1;

        @BindView(R.id.view_N2)
        View view_N2;

        @BindView(R.id.view_N3)
        View view_N3;

        @BindView(R.id.view_N4)
        View view_N4;

        /**
         * The id of the news this holder shows now. It changes on each bind because the holder
         * outlives any single item.
         */
        private String newsId;

        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }

        public NewsViewHolder(final View view) {
            super(view);
            // Binding must come first, because setupTheme reads the bound views and colours.
            ButterKnife.bind(this, view);
            setupTheme();
        }

        /**
         * Runs once per holder when it is created, not on bind. Rows created before a night-mode
         * change keep the theme they started with.
         */
        private void setupTheme() {
            boolean nightMode = preferenceHelper.isNightMode();
            rootView.setBackgroundResource(nightMode ? R.drawable.bg_round_rect_dark : R.drawable.bg_round_rect);
            UIHelper.shared.textViewSetColor(new TextView[]{pubDateTextView, seenTextView, countTranslateTv, titleTextView}, nightMode, colorTextGrayNight, colorTextGray);
        }

        /**
         * Only ever writes the seen label. Passing false leaves the reading time written during
         * bind.
         */
        public void showHideSeenTextView(boolean isSeen) {
            if (seenTextView != null) {
                if (isSeen) {
                    seenTextView.setText(context.getString(R.string.seen));
                }
            }
        }

        @SuppressLint("SetTextI18n")
        public void addNumTranslate(int num) {
            // A count of zero adds nothing. If the text already contains the current flag
            // anywhere, checked as a substring, the call changes nothing, so a repeated report for
            // that flag is not appended twice.
            if (num != 0) {
                String currentTxt = countTranslateTv.getText().toString();
                String newTxt = "「" + preferenceHelper.getCurrentFlag() + " " + num + "」";
                if (currentTxt.isEmpty()) {
                    countTranslateTv.setText(newTxt);
                } else {
                    if (!currentTxt.contains(preferenceHelper.getCurrentFlag())) {
                        countTranslateTv.setText(currentTxt + " " + newTxt);
                    }
                }
            }
        }
    }

    /**
     * Themed the same way as news rows, applied to its title, description, download and rate
     * texts.
     */
    class AdsViewHolder extends RecyclerView.ViewHolder {

        @BindColor(R.color.colorTextGray)
        int colorTextGray;

        @BindColor(R.color.colorTextGrayNight)
        int colorTextGrayNight;

        @BindString(R.string.downloads)
        String downloads;

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.desc_tv)
        TextView descTv;
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.rating_bar)
        RatingBar ratingBar;
        @BindView(R.id.total_download)
        TextView totalDownload;
        @BindView(R.id.rate_tv)
        TextView rateTv;
        @BindView(R.id.install_btn)
        AppCompatButton installBtn;
        @BindView(R.id.rootView)
        RelativeLayout rootView;

        AdsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            setupTheme();
        }

        private void setupTheme() {
            boolean nightMode = preferenceHelper.isNightMode();
            rootView.setBackgroundResource(nightMode ? R.drawable.bg_round_rect_dark : R.drawable.bg_round_rect);
            UIHelper.shared.textViewSetColor(new TextView[]{title, descTv, totalDownload, rateTv}, nightMode, colorTextGrayNight, colorTextGray);
        }
    }

    /**
     * The footer holder. Its progress bar's visibility is the only thing set on bind.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progress_bar)
        ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Inserts a batch at newPosition, or appends it when newPosition is null; a null or empty
     * batch does nothing. Because && binds tighter than ||, a given position is accepted only if
     * it is not past the end and either the list holds at most three entries or its third entry is
     * a news row. The batch is dropped if its first entry equals one already listed; later entries
     * are not checked.
     */
    public void addItems(ArrayList<News> items, Integer newPosition) {
        if (items != null && !items.isEmpty() &&
                (newPosition == null || newPosition <= this.items.size() && (this.items.size() <= 3 || this.items.get(2).getType() == NEWS_TYPE))
        ) {
            if (!this.items.contains(items.get(0))) {
                int position = newPosition == null ? this.items.size() : newPosition;
                // For example, 10 entries into an empty list insert 11 rows at 0. Appending 10
                // entries to 20 inserts 10 rows at 20 and moves the footer from 20 to 30.
                this.items.addAll(position, items);
                // Into an empty list the footer row comes in with the batch.
                notifyItemRangeInserted(position, this.items.size() == items.size() ? items.size() + 1 : items.size());
            }

        }
    }

    /**
     * Empties the list and re-enables the spinner. A full refresh is used because the row count
     * drops to 0, footer included.
     */
    public void resetItems() {
        items.clear();
        canLoadMore = true;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Calls clearNumTransMap on the translation handler, then rebinds every row. Each news bind
     * resets the label to its source and queues the row again.
     */
    public void resetNumTranslate() {
        mHandlerGetNumTranslate.clearNumTransMap();
        notifyDataSetChanged();
    }

    /**
     * Turns off the spinner by clearing canLoadMore and rebinding only position items.size(),
     * which is the footer row. The footer stays in the list, but its progress bar becomes GONE.
     */
    public void hideLoadMore() {
        if (canLoadMore || !items.isEmpty()) {
            canLoadMore = false;
            notifyItemChanged(items.size());
        }
    }
}
