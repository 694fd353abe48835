/*
 * Lists the font sizes from 10 to 40 as rows with a radio button and marks the one stored in
 * PreferenceHelper. Each row's position maps to a size by adding 10. A tap reports the position,
 * not the size, through the IntegerCallback given to the constructor; the adapter itself neither
 * saves the choice nor redraws.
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

public class FontSizeAdapter extends RecyclerView.Adapter<FontSizeAdapter.ViewHolder> {

    // font sizes 10..40
    private final int count = 31;
    private Context context;
    private IntegerCallback integerCallback;
    private PreferenceHelper preferenceHelper;

    public FontSizeAdapter(Context context, IntegerCallback callback) {
        this.context = context;
        this.integerCallback = callback;
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position < count) {
            // Position 4 shows "14", and position 30, the last of count 31, shows "40".
            holder.textView.setText(String.valueOf(position + 10));

            // The saved size is read again for each row, so the check moves only after the stored
            // value changes and the rows are bound again.
            boolean isCheck = preferenceHelper.getFontSize() == position + 10;
            holder.radioButton.setChecked(isCheck);

            holder.setupColorTextView(preferenceHelper.isNightMode(), isCheck);
            // The divider under the last row, size 40, is hidden.
            holder.border.setVisibility(position == count - 1 ? View.GONE : View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row showing "14" passes 4, so getting the size from the
                    // callback value needs 10 added.
                    integerCallback.execute(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radio_btn) AppCompatRadioButton radioButton;
        @BindView(R.id.text_view) TextView textView;
        @BindColor(R.color.colorTextDefault) int colorDefault;
        @BindColor(R.color.colorTextDefaultNight) int colorDefaultNight;
        @BindColor(R.color.colorTextGray) int colorTextGray;
        @BindColor(R.color.colorTextGrayNight) int colorTextGrayNight;
        @BindColor(R.color.colorAccent) int colorAccent;
        @BindView(R.id.border) View border;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            setupTheme();
        }

        /**
         * Night mode is read once, when the holder is created, so the divider keeps this color
         * until the holder is recreated.
         */
        private void setupTheme() {
            boolean nightMode = preferenceHelper.isNightMode();

            border.setBackgroundColor(nightMode ? colorTextGrayNight : colorTextGray);
        }

        /**
         * The accent color marks the saved size in either mode.
         */
        void setupColorTextView(boolean nightMode, boolean isSelect) {
            textView.setTextColor( nightMode ? isSelect ? colorAccent : colorDefaultNight : isSelect ? colorAccent : colorDefault );
        }
    }
}
