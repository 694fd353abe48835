/*
 * Shows a list of feed articles as cards with title, description, publish date and duration,
 * themed for night or day mode. Each holder styles its background and text colors once, when it is
 * built, from the shared preference helper. Binding fills the text from the article and tolerates
 * missing fields. A tap hands the article and its position, together with the adapter's callback,
 * to the scale-animation helper.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.ArticleCallback;
import mobi.belmevex.easykorean.rssparser.Article;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    /**
     * An inner class so that setupTheme can reach the adapter's preferenceHelper, which the
     * adapter constructor sets before any holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        RelativeLayout rootView;
        @BindView(R.id.title_tv)
        TextView titleTextView;
        @BindView(R.id.desc_tv)
        TextView descTextView;
        @BindView(R.id.pubdate_tv)
        TextView pubdateTextView;
        @BindView(R.id.duration_tv)
        TextView durationTextView;

        @BindColor(R.color.colorTextDark)
        int colorDark;
        @BindColor(R.color.colorTextLight)
        int colorLight;
        @BindColor(R.color.colorTextDefault)
        int colorDefault;
        @BindColor(R.color.colorTextDefaultNight)
        int colorDefaultNight;
        @BindColor(R.color.colorTextGray)
        int colorTextGray;
        @BindColor(R.color.colorTextGrayNight)
        int colorTextGrayNight;

        public ViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            setupTheme();
        }

        /**
         * Theme is applied only here, when the holder is built, so a change of night mode shows on
         * holders built afterwards.
         */
        private void setupTheme() {
            boolean nightMode = preferenceHelper.isNightMode();
            rootView.setBackgroundResource(nightMode ? R.drawable.bg_round_rect_dark : R.drawable.bg_round_rect);
            titleTextView.setTextColor(nightMode ? colorLight : colorDark);
            descTextView.setTextColor(nightMode ? colorTextGrayNight : colorTextGray);
            pubdateTextView.setTextColor(nightMode ? colorTextGrayNight : colorTextGray);
            durationTextView.setTextColor(nightMode ? colorTextGrayNight : colorTextGray);
        }
    }

    private final List<Article> items;
    private final ArticleCallback articleCallback;
    private final PreferenceHelper preferenceHelper;
    private final Context context;

    public ChannelAdapter(Context ctx, List<Article> items, ArticleCallback articleCallback) {
        this.context = ctx;
        this.items = items;
        this.articleCallback = articleCallback;
        preferenceHelper = new PreferenceHelper(ctx, "eup.mobi.korean_news");
    }

    @Override
    public ChannelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_channel_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChannelAdapter.ViewHolder holder, int position) {
        // A position beyond the list leaves the holder as it was and binds nothing.
        if (position >= items.size()){
            return;
        }

        final Article item = items.get(position);

        // A null title shows as empty text instead of being passed to the HTML parser.
        String title = item.getTitle() == null ? "" : item.getTitle();
        holder.titleTextView.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY).toString());

        String desc = item.getDescription();
        // The author stands in for a missing or empty description; if both are null the row shows
        // empty text.
        if (desc == null || desc.isEmpty()) desc = item.getAuthor();
        if (desc == null) desc = "";
        // HTML in the description is parsed and only its plain text is shown.
        holder.descTextView.setText(HtmlCompat.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
        holder.pubdateTextView.setText(item.getPubDate());
        holder.durationTextView.setText(item.getTime());

        holder.itemView.setOnClickListener(v -> {
            // The callback, the article and the bound position go together to the animation
            // helper.
            AnimationHelper.ScaleAnimation(v, articleCallback, item, position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
