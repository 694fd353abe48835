/*
 * Binds a GrammarAnalyticsAdapter.ViewHolderShowMore to its row view by looking up the show-more
 * text view and reading the day and night accent colors through the view's context. unbind sets
 * only the text view to null, and a second unbind throws IllegalStateException.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class GrammarAnalyticsAdapter$ViewHolderShowMore_ViewBinding implements Unbinder {
  private GrammarAnalyticsAdapter.ViewHolderShowMore target;

  public GrammarAnalyticsAdapter$ViewHolderShowMore_ViewBinding(
      GrammarAnalyticsAdapter.ViewHolderShowMore target, View source) {
    this.target = target;

    // Throws if show_more_tv is missing or is not a TextView.
    target.showMoreTV = Utils.findRequiredViewAsType(source, R.id.show_more_tv, "field 'showMoreTV'", TextView.class);
    Context context = source.getContext();
    target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.colorAccentNight = ContextCompat.getColor(context, R.color.colorAccentNight);
  }

  @Override
  public void unbind() {
    GrammarAnalyticsAdapter.ViewHolderShowMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showMoreTV = null;
  }
}
