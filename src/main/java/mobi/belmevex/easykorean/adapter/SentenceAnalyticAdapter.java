/*
 * Lists the parts of an analysed sentence, one string per row. A value containing "|" is split
 * into a word and an optional phonetic: it gets speak and detail actions, and its word is queued
 * with HandlerThreadWord. Other values show as plain text only. ViewHolder.setData takes an
 * underscore-separated string, shows its meaning in meanTv and saves it as a WordReviewItem in
 * WordReviewDB. Colors and text sizes are set from preferences once, when each holder is created.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.listener.CopySpeakCallback;
import mobi.belmevex.easykorean.listener.StringCallback;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.word.HandlerThreadWord;

public class SentenceAnalyticAdapter extends RecyclerView.Adapter<SentenceAnalyticAdapter.ViewHolder> {

    private PreferenceHelper preferenceHelper;
    private List<String> items;
    private StringCallback detailCallback;
    private CopySpeakCallback copySpeakCallback;
    /**
     * Meaning lookups are queued here with the holder that asked, so the answer can be matched to
     * the row that requested it.
     */
    private HandlerThreadWord<ViewHolder> mHandlerThreadWord;

    public SentenceAnalyticAdapter(List<String> items, CopySpeakCallback copySpeakCallback, StringCallback detailCallback, Context context,
                                   HandlerThreadWord<ViewHolder> mHandlerThreadWord) {
        this.items = items;
        this.copySpeakCallback = copySpeakCallback;
        this.detailCallback = detailCallback;
        this.mHandlerThreadWord = mHandlerThreadWord;

        // Only setupTheme reads this, for night mode and font size.
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
    }

    @NonNull
    @Override
    public SentenceAnalyticAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is used for inflation, so the row takes the RecyclerView's theme.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sentence_analytic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SentenceAnalyticAdapter.ViewHolder holder, final int position) {
        if (position < items.size()) {
            String value = items.get(position);

            // Null or empty values return before any view is touched, so a recycled row keeps
            // whatever it showed last, its divider included.
            if (value != null && !value.isEmpty()) {
                if (value.contains("|")) {
                    //expect:  word | phonetic
                    List<String> contents = new ArrayList<>(Arrays.asList(value.split("\\|")));
                    // split drops trailing empty strings. "word|pron" gives 2 parts and "word|"
                    // gives 1, but "|" gives 0 parts and falls through to the else branch.
                    if (contents.size() >= 1) {
                        holder.meanTv.setVisibility(View.VISIBLE);
                        holder.wordTv.setVisibility(View.VISIBLE);
                        holder.rightBtn.setVisibility(View.VISIBLE);

                        holder.wordTv.setText(contents.get(0));
                        // Spaces around "|" are kept: "word | pron" sends "word " with its
                        // trailing space to the lookup and to both callbacks. meanTv's text is not
                        // set in this method.
                        mHandlerThreadWord.queueGetMean(holder, contents.get(0));

                        if (contents.size() >= 2) {
                            holder.phoneticTv.setVisibility(View.VISIBLE);
                            // For "word|pron" the phonetic line reads 「pron」; any third part after
                            // another "|" is ignored.
                            holder.phoneticTv.setText("「" + contents.get(1) + "」");
                        } else {
                            holder.phoneticTv.setVisibility(View.GONE);
                        }

                        // All three listeners capture this binding's contents, so each rebind
                        // replaces them with the new word.
                        holder.speakBtn.setOnClickListener(view -> {
                            if (copySpeakCallback != null) {
                                copySpeakCallback.speak(contents.get(0));
                            }
                        });

                        holder.rightBtn.setOnClickListener(view -> {
                            if (detailCallback != null) {
                                detailCallback.execute(contents.get(0));
                            }
                        });

                        holder.itemView.setOnClickListener(view -> {
							if (this.detailCallback != null)
								this.detailCallback.execute(contents.get(0));
                        });
                    } else {
						// A "|" value with no usable parts hides the word, phonetic, meaning and
						// detail button, and removes both click actions.
						holder.wordTv.setVisibility(View.GONE);
						holder.phoneticTv.setVisibility(View.GONE);
						holder.meanTv.setVisibility(View.GONE);
						holder.rightBtn.setVisibility(View.GONE);
						holder.speakBtn.setOnClickListener(null);
						holder.itemView.setOnClickListener(null);
					}
                } else {
                    // A plain value gets no meaning lookup. It shows only its text, and a row
                    // recycled from a word keeps none of that word's meaning or actions.
                    holder.wordTv.setVisibility(View.VISIBLE);
                    holder.phoneticTv.setVisibility(View.GONE);
                    holder.meanTv.setVisibility(View.GONE);
                    holder.rightBtn.setVisibility(View.GONE);
                    holder.speakBtn.setOnClickListener(null);
                    holder.itemView.setOnClickListener(null);
                    holder.wordTv.setText(value);
                }

                // Only the last row hides its divider. Both branches run on every bind, so a
                // recycled row never keeps the wrong state.
                if (position == items.size() - 1) {
                    holder.border.setVisibility(View.GONE);
                } else {
                    holder.border.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** @noinspection FieldCanBeLocal*/
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_right)
        ImageButton rightBtn;
        @BindView(R.id.btn_speak)
        ImageButton speakBtn;
        @BindView(R.id.word_tv)
        TextView wordTv;
        @BindView(R.id.phonetic_tv)
        TextView phoneticTv;
        @BindView(R.id.mean_tv)
        TextView meanTv;
        @BindView(R.id.border)
        View border;

        @BindColor(R.color.colorTextGray)
        int colorTextGray;
        @BindColor(R.color.colorTextGrayNight)
        int colorTextGrayNight;
        @BindColor(R.color.colorTextDefault)
        int colorTextDefault;
        @BindColor(R.color.colorTextDefaultNight)
        int colorTextDefaultNight;
        @BindColor(R.color.colorWordMatchesNight)
        int colorTextAccentNight;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setupTheme();
        }

        private void setupTheme() {
            // Read once per holder; rows already created keep their colors and sizes after the
            // preference changes.
            boolean isNightMode = preferenceHelper.isNightMode();

            // The phonetic color is the same in both modes, unlike the other text views.
            phoneticTv.setTextColor(colorTextGray);
            meanTv.setTextColor(isNightMode ? colorTextGrayNight : colorTextGray);
            wordTv.setTextColor(isNightMode ? colorTextGrayNight : colorTextGray);
            border.setBackgroundColor(isNightMode ? colorTextGrayNight : colorTextGray);
            rightBtn.setColorFilter(isNightMode ? colorTextAccentNight : colorTextGray);
            speakBtn.setColorFilter(isNightMode ? colorTextAccentNight : colorTextGray);
            // Sizes scale from the font preference: at 16 the meaning is 16 and the phonetic 12
            // (16*12/16); at 20 they are 20 and 15.
            meanTv.setTextSize(preferenceHelper.getFontSize() * 16 / 16);
            phoneticTv.setTextSize(preferenceHelper.getFontSize() * 12 / 16);
        }

        /**
         * content is split on "_" into word, meaning and optional example. "a_b_c" shows "b" and
         * saves word "a", meaning "b", example "c"; "a_b" saves an empty example. Blank or
         * whitespace-only content, or a string with no "_", changes nothing.
         */
        public void setData(String content, String source, boolean doLevel, int level) {
            if (!content.trim().isEmpty()) {
                String[] values = content.split("_");

                if (values.length >= 2) {
                    meanTv.setText(values[1]);

                    String example = values.length > 2 ? values[2] : "";
                    // source, doLevel and level pass through unchanged; every call that gets this
                    // far writes one item to WordReviewDB.
                    WordReviewItem item = new WordReviewItem(values[0], example, values[1], source, 0, doLevel, level);
                    WordReviewDB.saveWordReview(item);
                }
            }
        }
    }
}
