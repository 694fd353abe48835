/*
 * Shows podcast channels in a RecyclerView, one row each with an image, title, description and
 * category. A tap is passed on, together with the channel and its position, through
 * AnimationHelper.ScaleAnimation to a ChannelCallback. The adapter keeps the list it was given and
 * reads it again on every bind. Each ViewHolder picks its text colors once, when it is built, from
 * the night-mode preference.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.ChannelCallback;
import mobi.belmevex.easykorean.model.podcast.PodcastChannel;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;

public class PodcastAdapter extends RecyclerView.Adapter<PodcastAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read this same list.
     */
    private ArrayList<PodcastChannel> items;
    private Context context;
    private ChannelCallback channelCallback;
    private PreferenceHelper preferenceHelper;

    public PodcastAdapter(Context context, ArrayList<PodcastChannel> items, ChannelCallback channelCallback) {
        this.context = context;
        this.items = items;
        this.channelCallback = channelCallback;
        // Opened here so that ViewHolder.setupTheme can read the night-mode setting through the
        // outer adapter.
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
    }

    @NonNull
    @Override
    public PodcastAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // that the root's layout params are built for it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_podcast_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PodcastAdapter.ViewHolder holder, final int position) {
        // A position at or past the end leaves the row as it was bound before.
        if (position < items.size()) {
            PodcastChannel channel = items.get(position);
            // getImage() is used as a drawable resource id and resolved through the adapter's
            // context.
            Drawable drawable = context.getResources().getDrawable(channel.getImage());
            holder.imageView.setImageDrawable(drawable);
            holder.titleTextView.setText(channel.getTitle());
            holder.descTextView.setText(channel.getDesc());
            holder.categoryTextView.setText(channel.getCategory());
            // The lambda captures this channel and position at bind time. Each rebind replaces the
            // listener, so a recycled row reports its current channel.
            holder.itemView.setOnClickListener(view -> AnimationHelper.ScaleAnimation(view, channelCallback, channel, position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        RelativeLayout rootView;
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.title_tv)
        TextView titleTextView;
        @BindView(R.id.desc_tv)
        TextView descTextView;
        @BindView(R.id.catego_tv)
        TextView categoryTextView;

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

        /**
         * ButterKnife.bind must come first: setupTheme reads views and colors that only bind
         * fills, so it would hit null views if run earlier.
         */
        public ViewHolder(final View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            setupTheme();
        }

        private void setupTheme() {
            // The mode is read once per holder, so a holder keeps the colors chosen when it was
            // created even after the preference changes.
            boolean isNightMode = preferenceHelper.isNightMode();

            titleTextView.setTextColor(isNightMode ? colorLight : colorDark);
            descTextView.setTextColor(isNightMode ? colorTextGrayNight : colorTextGray);
            categoryTextView.setTextColor(isNightMode ? colorTextGrayNight : colorTextGray);
        }
    }

}
