/*
 * Lists letter-spacing choices from 0 px to 6 px as radio rows and reports the tapped choice
 * through an integer callback. The checked row is the one whose position matches the letter
 * spacing stored in preferences as a string. Night mode sets the divider color when a holder is
 * built and the label color on each bind.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

public class CharacterSpacingAdapter extends RecyclerView.Adapter<CharacterSpacingAdapter.ViewHolder> {

    /**
     * An inner class so setupTheme can read the adapter's preferenceHelper, set in the adapter
     * constructor before any holder exists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radio_btn)
        AppCompatRadioButton radioButton;
        @BindView(R.id.text_view)
        TextView textView;
        @BindView(R.id.border)
        View border;
        @BindColor(R.color.colorTextDefault)
        int colorDefault;
        @BindColor(R.color.colorTextDefaultNight)
        int colorDefaultNight;
        @BindColor(R.color.colorTextGray)
        int colorTextGray;
        @BindColor(R.color.colorTextGrayNight)
        int colorTextGrayNight;
        @BindColor(R.color.colorAccent)
        int colorAccent;

        public ViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            setupTheme();
        }

        private void setupTheme() {
            boolean nightMode = preferenceHelper.isNightMode();
            border.setBackgroundColor(nightMode ? colorTextGrayNight : colorTextGray);
        }

        /**
         * A checked label is always the accent color; an unchecked one uses the day or night
         * default.
         */
        void setupColorTextView(boolean nightMode, boolean checked) {
            textView.setTextColor(nightMode ? (!checked ? colorDefaultNight : colorAccent) : (!checked ? colorDefault : colorAccent));
        }
    }

    /**
     * Seven rows, one for each spacing from 0 to 6 px.
     */
    private final int count = 7;

    private PreferenceHelper preferenceHelper;
    private IntegerCallback integerCallback;

    public CharacterSpacingAdapter(Context context, IntegerCallback callback) {
        integerCallback = callback;
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions past the last choice bind nothing.
        if (position >= count) return;

        holder.textView.setText(position + " px");
        // The stored spacing is compared as text, so a stored "3" checks only row 3.
        boolean checked = preferenceHelper.getLetterSpacing().equals(String.valueOf(position));
        holder.radioButton.setChecked(checked);
        holder.setupColorTextView(preferenceHelper.isNightMode(), checked);
        // The divider is removed under the last row, position 6.
        holder.border.setVisibility(position == count - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Only the position is passed on; the adapter does not store the choice or notify
            // itself here.
            integerCallback.execute(position);
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
