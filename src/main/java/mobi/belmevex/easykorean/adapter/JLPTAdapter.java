/*
 * Shows a list of JLPTItem rows in a RecyclerView, each with an icon, name, description and the
 * value of getNewNum, and reports taps by row position. The list is kept by reference, so changes
 * made by the owner appear only after the owner notifies the adapter. Each ViewHolder binds its
 * views and colors when it is created, then picks day or night backgrounds and text colors from
 * the outer adapter's PreferenceHelper, which it can reach because it is an inner class.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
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
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.model.other.JLPTItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;

public class JLPTAdapter extends RecyclerView.Adapter<JLPTAdapter.ViewHolder> {
    private Context context;
    private ArrayList<JLPTItem> jlptItems;
    private IntegerCallback integerCallback;
    private PreferenceHelper preferenceHelper;

    public JLPTAdapter(Context context, ArrayList<JLPTItem> jlptItems, IntegerCallback integerCallback) {
        this.context = context;
        this.jlptItems = jlptItems;
        this.integerCallback = integerCallback;
        // Opens the same named preference store the other adapters here use; its night-mode flag
        // drives ViewHolder.setupTheme.
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_list, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Skips a position beyond the list, which would otherwise throw from get. Such a row keeps
        // whatever the recycled holder showed before.
        if (position < jlptItems.size()) {
            JLPTItem item = jlptItems.get(position);
            viewHolder.imageView.setImageDrawable(item.getIcon());
            viewHolder.titleTextView.setText(item.getName());
            viewHolder.descTextView.setText(item.getDesc());
            viewHolder.newTextView.setText(item.getNewNum());
            // A new listener is set on every bind, replacing the one from the holder's previous
            // row, so the captured position matches the data bound now. What the tap does,
            // including when the callback runs, is left to AnimationHelper.ScaleAnimation.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationHelper.ScaleAnimation(view, integerCallback, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return jlptItems.size();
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
        @BindView(R.id.desc_tv_1)
        TextView newTextView;
        @BindColor(R.color.colorTextDefault)
        int colorDefault;
        @BindColor(R.color.colorTextDefaultNight)
        int colorDefaultNight;
        @BindColor(R.color.colorTextGray)
        int colorTextGray;
        @BindColor(R.color.colorTextGrayNight)
        int colorTextGrayNight;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding must come before setupTheme. setupTheme reads rootView, the two text views
            // and the color fields, which are unset until ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            setupTheme();
        }

        /**
         * The theme is applied once, when the holder is created, not on each bind. A holder
         * created in day mode keeps its day colors when it is rebound. newTextView and imageView
         * are not themed here.
         */
        private void setupTheme() {
            boolean isNightMode = preferenceHelper.isNightMode();
            rootView.setBackgroundResource(isNightMode ? R.drawable.bg_round_rect_dark : R.drawable.bg_round_rect);
            titleTextView.setTextColor(isNightMode ? colorDefaultNight : colorDefault);
            descTextView.setTextColor(isNightMode ? colorTextGrayNight : colorTextGray);
        }
    }
}
