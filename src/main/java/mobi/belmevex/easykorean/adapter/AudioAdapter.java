/*
 * Lists downloaded audio items as swipeable rows, keeps one row highlighted and moves that
 * highlight for playback controls. Rows are themed from the night-mode preference when their
 * holder is built and again on each bind. The highlighted index, currentPosition, is shared by
 * binding, deletion, random() and next(); each change to it refreshes the list so the highlight is
 * redrawn. Deleting a row removes its file first and only then changes the list and the index,
 * reporting the new current path back through the callback.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;
import java.util.Random;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.ItemAudioCallback;
import mobi.belmevex.easykorean.model.news.AudioItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;

public class AudioAdapter extends RecyclerSwipeAdapter<AudioAdapter.ViewHolder> {
    /**
     * The holder is an inner class because setupTheme reads the adapter's preferenceHelper and
     * context, which the adapter constructor sets before any holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.img)
        CircleImageView imageView;
        @BindView(R.id.title_fv)
        TextView titleTextView;
        @BindView(R.id.border)
        View border;
        @BindColor(R.color.colorTextDefaultNight)
        int colorDefaultNight;
        @BindColor(R.color.colorTextGray)
        int colorTextGray;
        @BindColor(R.color.colorTextGrayNight)
        int colorTextGrayNight;
        @BindColor(R.color.colorCardDark)
        int colorCardDark;
        @BindColor(R.color.colorBackgroundAudioSelected)
        int colorBackgroundSelected;
        @BindView(R.id.swipe)
        SwipeLayout swipeLayout;
        @BindView(R.id.delete_ll)
        LinearLayout deleteLayout;
        /**
         * Records whether a swipe listener has already been attached to this holder.
         */
        boolean hasSwipeListener;

        public ViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            setupTheme();
        }

        private void setupTheme() {
            boolean nightMode = preferenceHelper.isNightMode();
            rootView.setBackgroundColor(nightMode ? colorCardDark : colorDefaultNight);
            border.setBackgroundColor(nightMode ? colorTextGrayNight : colorTextGray);
            // In night mode the bound selection color is replaced, so onBindViewHolder highlights
            // with the night variant.
            if (nightMode) colorBackgroundSelected = context.getResources().getColor(R.color.colorBackgroundAudioSelectedNight);
        }

        public void setTitle(String title) {
            titleTextView.setText(title);
        }
    }

    private final List<AudioItem> items;
    private final ItemAudioCallback itemCallback;
    private final PreferenceHelper preferenceHelper;
    private final Context context;
    /**
     * Index of the highlighted item; it starts on the first row.
     */
    private int currentPosition = 0;

    public AudioAdapter(Context ctx, List<AudioItem> items, ItemAudioCallback itemCallback) {
        this.context = ctx;
        this.itemCallback = itemCallback;
        this.items = items;
        preferenceHelper = new PreferenceHelper(ctx, "eup.mobi.korean_news");
    }

    @Override
    public AudioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_manager, parent, false);
        return new AudioAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AudioAdapter.ViewHolder holder, int position) {
        // The holder's adapter position is used for the lookup, the highlight, deletion and the
        // swipe manager, while the click callback below gets the bound position argument.
        final int pos = holder.getAdapterPosition();
        if (pos >= items.size()) return;

        final AudioItem item = items.get(pos);

        // Only the row equal to currentPosition gets the selection color; every other row goes
        // back to the themed card color, so a recycled holder loses an old highlight.
        if (pos == currentPosition) {
            holder.rootView.setBackgroundColor(holder.colorBackgroundSelected);
        } else {
            holder.rootView.setBackgroundColor(preferenceHelper.isNightMode()
                    ? holder.colorCardDark : holder.colorDefaultNight);
        }

        // The title is parsed as HTML and shown as plain text, so tags and entities don't appear.
        holder.titleTextView.setText(HtmlCompat.fromHtml(item.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString());

        Glide.with(context)
                .load(item.getImage())
                .placeholder(R.drawable.ic_news)
                .error(R.drawable.ic_news)
                .into(holder.imageView);

        holder.rootView.setOnClickListener(view -> AnimationHelper.ScaleAnimation(view, () -> {
            itemCallback.onItemClick(item.getPath(), position);

        }, 0.94f));

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // A recycled holder keeps the listener of its first bind, so it is added only once.
        if (!holder.hasSwipeListener) {
            holder.hasSwipeListener = true;
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(100)
                            .playOn(layout.findViewById(R.id.trash));
                }
            });
        }

        holder.deleteLayout.setOnClickListener(view -> AnimationHelper.ScaleAnimation(view, () -> {
            deleteAudioItem(holder, pos);

        }, 0.94f));

        // Hands this row and its position to the swipe item manager, which tracks which rows are
        // swiped open.
        mItemManger.bindView(holder.itemView, pos);

        // The divider is hidden under the last row only; for 5 items, row 4 hides it and rows 0 to
        // 3 show it.
        if (pos == getItemCount() - 1) {
            holder.border.setVisibility(View.INVISIBLE);
        } else {
            holder.border.setVisibility(View.VISIBLE);
        }
    }

    private void deleteAudioItem(ViewHolder holder, int pos) {
        // Open rows are closed before the list changes.
        mItemManger.closeAllItems();
        AudioItem deletedItem = items.get(pos);
        File file = new File(deletedItem.getPath());
        // If the file is missing or cannot be deleted, a toast is shown and neither the list nor
        // the index changes.
        if (!file.exists() || !file.delete()) {
            Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            return;
        }

        mItemManger.removeShownLayouts(holder.swipeLayout);

        boolean needRefresh = false;

        // Deleting the highlighted item keeps the same index, which now points to the next item;
        // at the end it wraps. With 4 items and currentPosition 3, deleting row 3 sets it to 0;
        // with currentPosition 1, deleting row 1 leaves 1, now the item that was at 2.
        if (items.size() > 1 && currentPosition == pos) {
            needRefresh = true;
            if (currentPosition == items.size() - 1) {
                currentPosition = 0;
            }
        } else if (pos < currentPosition) {
            // A row above the highlighted one: the index follows the highlighted item up.
            currentPosition--;
        }

        // The item is removed only after the index is adjusted, because the wrap check above
        // compares against the old size.
        items.remove(pos);

        if (needRefresh) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(pos);
            // Rows from pos onward are rebound so their listeners capture their new positions.
            notifyItemRangeChanged(pos, items.size());
        }

        // The callback gets the path now at currentPosition, or an empty string when no item is
        // left there, for example after the only item is deleted.
        itemCallback.onItemDeleted(currentPosition < items.size() ? items.get(currentPosition).getPath() : "", needRefresh);
        Toast.makeText(context, R.string.deleted, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the path of a randomly chosen item other than the current one and highlights it.
     * With 3 items and currentPosition 1 the loop draws until it gets 0 or 2.
     */
    public String random() {
        int position = currentPosition;
        // a single item has no other position to pick
        if (items.size() > 1) {
            while (position == currentPosition) {
                position = new Random().nextInt(items.size());
            }
        }
        currentPosition = position;

        notifyDataSetChanged();

        return items.get(currentPosition).getPath();
    }

    /**
     * Advances the highlight by one and wraps past the end: with 3 items, 2 becomes 0. With a
     * single item the index and the list stay unchanged.
     */
    public String next() {
        if (items.size() > 1) {
            ++currentPosition;
            if (currentPosition >= items.size()) {
                currentPosition = 0;
            }
            notifyDataSetChanged();
        }

        return items.get(currentPosition).getPath();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Refreshes the whole list so both the old and the new highlighted rows redraw.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }
}
