/*
 * Lists languages from LanguageHelper as radio-button rows and passes the tapped LanguageItem to a
 * callback. A row is checked when its name equals the stored current language. Filtering replaces
 * the whole list with LanguageHelper.getListLanguage(query) and redraws every row. The adapter
 * never writes the selection itself, so the callback's owner must store the new language and
 * refresh the list before the check mark moves.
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
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.LanguageItemCallback;
import mobi.belmevex.easykorean.model.other.LanguageItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.language.LanguageHelper;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private Context context;
    private ArrayList<LanguageItem> languages;
    private PreferenceHelper preferenceHelper;
    private LanguageItemCallback languageItemCallback;

    public LanguageAdapter(Context context, LanguageItemCallback languageItemCallback) {
        this.context = context;
        this.languageItemCallback = languageItemCallback;
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
        // Uses the same call as onQueryTextChange, so the first list is whatever LanguageHelper
        // returns for an empty query.
        languages = LanguageHelper.getListLanguage("");
    }

    @NonNull
    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View itemView = inflater.inflate(R.layout.item_language, viewGroup, false);
        return new LanguageAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Both the position check and the null check skip the row without clearing it. In those
        // cases a recycled holder keeps its previous text and listener.
        if (position < languages.size()) {
            LanguageItem item = languages.get(position);
            if (item != null) {
                viewHolder.textView.setText(item.getName());

                // Selection compares names with the stored current language name, so two items
                // with the same name would both show as checked.
                boolean isSelected = preferenceHelper.getCurrentLanguageName().equals(item.getName());
                viewHolder.radioButton.setChecked(isSelected);
                // Unlike the divider color, the text color is worked out again on every bind from
                // the current night-mode flag and the selection.
                viewHolder.setupColorTextView(preferenceHelper.isNightMode(), isSelected);

                // The divider under the last row is hidden. The list size changes with the query,
                // so after filtering all rows must be rebound for the new last row to lose its
                // divider; notifyDataSetChanged does this.
                viewHolder.border.setVisibility(position == languages.size() - 1 ? View.GONE : View.VISIBLE);
                viewHolder.itemView.setOnClickListener(view -> languageItemCallback.execute(item));
            }
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * Replaces the list reference rather than editing the list, then rebinds every row. No item
     * animations run, since notifyDataSetChanged says nothing about what changed.
     */
    public void onQueryTextChange(String queryText) {
        languages = LanguageHelper.getListLanguage(queryText);
        notifyDataSetChanged();
    }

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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setupTheme();
        }

        private void setupTheme() {
            boolean isNightMode = preferenceHelper.isNightMode();
            border.setBackgroundColor(isNightMode ? colorTextGrayNight : colorTextGray);
        }

        void setupColorTextView(boolean isNightMode, boolean isSelected) {
            // A selected row uses the accent color in both modes; an unselected row uses the night
            // or day default. For example, isNightMode true and isSelected false gives
            // colorDefaultNight.
            textView.setTextColor(isNightMode ? isSelected ? colorAccent : colorDefaultNight : isSelected ? colorAccent : colorDefault);
        }
    }
}
