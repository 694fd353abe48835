/*
 * Connects a SortLevelWordAdapter.ItemViewHolder to its row. The constructor finds the level
 * badge, the level name, the border layout and the switch by id. It also loads two text colors and
 * six level badge drawables onto the holder. unbind clears only the four view fields. The holder's
 * setupTheme runs right after this fills the fields and depends on the name view, the border and
 * both colors.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class SortLevelWordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a later unbind then throws.
   */
  private SortLevelWordAdapter.ItemViewHolder target;

  public SortLevelWordAdapter$ItemViewHolder_ViewBinding(SortLevelWordAdapter.ItemViewHolder target,
                                                         View source) {
    this.target = target;

    target.levelTv = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'levelTv'", TextView.class);
    target.nameLevelTv = Utils.findRequiredViewAsType(source, R.id.name_level_tv, "field 'nameLevelTv'", TextView.class);
    // The border field is typed LinearLayout, so the border_ll view must be one, or the lookup
    // fails.
    target.border = Utils.findRequiredViewAsType(source, R.id.border_ll, "field 'border'", LinearLayout.class);
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switch_compat, "field 'switchCompat'", SwitchCompat.class);

    // Resources are resolved through the row's context when the holder is built.
    Context context = source.getContext();
    target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);

    // Each holder gets its own six badge drawables through ContextCompat.getDrawable, whether or
    // not its level uses them.
    target.drawableLevel1 = ContextCompat.getDrawable(context, R.drawable.bg_round_level_1);
    target.drawableLevel2 = ContextCompat.getDrawable(context, R.drawable.bg_round_level2);
    target.drawableLevel3 = ContextCompat.getDrawable(context, R.drawable.bg_round_level3);
    target.drawableLevel4 = ContextCompat.getDrawable(context, R.drawable.bg_round_level4);
    target.drawableLevel5 = ContextCompat.getDrawable(context, R.drawable.bg_round_level5);
    target.drawableLevel6 = ContextCompat.getDrawable(context, R.drawable.bg_round_level6);
  }

  @Override
  public void unbind() {
    SortLevelWordAdapter.ItemViewHolder target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Colors and drawables stay set; only the views are released.
    target.levelTv = null;
    target.nameLevelTv = null;
    target.border = null;
    target.switchCompat = null;
  }
}
