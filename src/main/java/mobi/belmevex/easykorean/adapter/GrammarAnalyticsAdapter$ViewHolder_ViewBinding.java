/*
 * Binds a GrammarAnalyticsAdapter.ViewHolder to its row view. The level, grammar, category and
 * meaning text views and the border view are found by id in source, and then three text colors are
 * read through the view's context. All of these must be bound before the holder's constructor
 * applies the theme. unbind sets the five views to null and throws IllegalStateException on a
 * second call.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class GrammarAnalyticsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrammarAnalyticsAdapter.ViewHolder target;

  public GrammarAnalyticsAdapter$ViewHolder_ViewBinding(GrammarAnalyticsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, with the quoted
    // field name in the message.
    target.levelTv = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'levelTv'", TextView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    target.grammarTv = Utils.findRequiredViewAsType(source, R.id.grammar_tv, "field 'grammarTv'", TextView.class);
    target.categoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'categoryTv'", TextView.class);
    target.meanTv = Utils.findRequiredViewAsType(source, R.id.mean_tv, "field 'meanTv'", TextView.class);
    Context context = source.getContext();
    target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
  }

  @Override
  public void unbind() {
    GrammarAnalyticsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.levelTv = null;
    target.border = null;
    target.grammarTv = null;
    target.categoryTv = null;
    target.meanTv = null;
  }
}
