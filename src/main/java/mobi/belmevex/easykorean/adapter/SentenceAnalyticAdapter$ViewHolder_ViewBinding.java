/*
 * Connects a SentenceAnalyticAdapter.ViewHolder to its row. The constructor finds the two buttons,
 * three text views and the divider by id, and stores five resolved colors on the holder. unbind
 * clears only the view fields. All of these must be set before the holder's setupTheme runs, since
 * it colors every one of those views.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class SentenceAnalyticAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SentenceAnalyticAdapter.ViewHolder target;

  public SentenceAnalyticAdapter$ViewHolder_ViewBinding(SentenceAnalyticAdapter.ViewHolder target,
                                                        View source) {
    this.target = target;

    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'rightBtn'", ImageButton.class);
    target.speakBtn = Utils.findRequiredViewAsType(source, R.id.btn_speak, "field 'speakBtn'", ImageButton.class);
    target.wordTv = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'wordTv'", TextView.class);
    target.phoneticTv = Utils.findRequiredViewAsType(source, R.id.phonetic_tv, "field 'phoneticTv'", TextView.class);
    target.meanTv = Utils.findRequiredViewAsType(source, R.id.mean_tv, "field 'meanTv'", TextView.class);
    // The divider is fetched without a type check because the field is a plain View.
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");

    // Colors come from the row's context and are fixed for the life of the holder.
    Context context = source.getContext();
    target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    target.colorTextGrayNight = ContextCompat.getColor(context, R.color.colorTextGrayNight);
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    // The resource is colorWordMatchesNight even though the field is named colorTextAccentNight;
    // the holder uses it to tint both buttons in night mode.
    target.colorTextAccentNight = ContextCompat.getColor(context, R.color.colorWordMatchesNight);
  }

  @Override
  public void unbind() {
    SentenceAnalyticAdapter.ViewHolder target = this.target;
    // Guard against clearing twice: once target is null, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The color ints are not reset; only view references are released.
    target.rightBtn = null;
    target.speakBtn = null;
    target.wordTv = null;
    target.phoneticTv = null;
    target.meanTv = null;
    target.border = null;
  }
}
