/*
 * Offers a fixed choice of three rows, reusing the language row layout. Row 0 shows the hide
 * string, and rows 1 and 2 show a level label with the row number appended. The checked row is the
 * one equal to PreferenceHelper.getShowUnderLineHighLightLevel. A tap passes the row position to
 * the callback, which leaves storing the choice and refreshing the list to the callback's owner.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    private final boolean isDisplayLevel;
    private final IntegerCallback integerCallback;
    private final PreferenceHelper preferenceHelper;

    public LevelAdapter(Context context, boolean isDisplayLevel, IntegerCallback integerCallback) {
        this.integerCallback = integerCallback;
        this.isDisplayLevel = isDisplayLevel;
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
    }

    @NonNull
    @Override
    public LevelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LevelAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount is a constant 3, so this check matters only for a position outside 0 to 2.
        if (position < getItemCount()) {
            if (position == 0) {
                holder.textView.setText(holder.hide);
            } else {
                // Concatenation appends the int as text: with a label of "Lv." row 2 would read
                // "Lv.2".
                holder.textView.setText(preferenceHelper.getLearningLevelLabel() + position);
            }

            // Selection compares the stored level number with the row position. A stored 0 checks
            // the hide row, and a value outside 0 to 2 leaves every row unchecked.
            boolean isSelected = preferenceHelper.getShowUnderLineHighLightLevel() == position;
            holder.radioButton.setChecked(isSelected);
            holder.setupColorTextView(preferenceHelper.isNightMode(), isSelected);

            // Only row 2, the last row, hides its divider.
            holder.border.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            // The position is captured at each bind. The click does not change the radio state
            // itself.
            holder.itemView.setOnClickListener(view -> integerCallback.execute(position));
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radio_btn)
        AppCompatRadioButton radioButton;
        @BindView(R.id.text_view)
        TextView textView;
        @BindView(R.id.border)
        View border;

        @BindString(R.string.hide)
        String hide;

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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setupTheme();
        }

        /**
         * The divider color is set once, when the holder is created, from the night-mode flag at
         * that moment.
         */
        private void setupTheme() {
            boolean isNightMode = preferenceHelper.isNightMode();
            border.setBackgroundColor(isNightMode ? colorTextGrayNight : colorTextGray);
        }

        void setupColorTextView(boolean isNightMode, boolean isSelected) {
            // The accent color marks the selected row in either mode. Otherwise night mode picks
            // colorDefaultNight and day mode picks colorDefault.
            textView.setTextColor(isNightMode ? isSelected ? colorAccent : colorDefaultNight : isSelected ? colorAccent : colorDefault);
        }
    }
}
