/*
 * Fills a RelateVideoFragment's view and resource fields from an inflated view. The constructor
 * looks up four required views by id and casts each to its field's type, then loads five drawables
 * and three strings through the view's context. unbind clears the target reference and nulls the
 * four view fields; the drawables and strings stay set.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class RelateVideoFragment_ViewBinding implements Unbinder {
  private RelateVideoFragment target;

  public RelateVideoFragment_ViewBinding(RelateVideoFragment target, View source) {
    this.target = target;

    // A required view must exist in source under this id. Otherwise the lookup fails with an error
    // that uses the quoted description to name the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_relate, "field 'recyclerView'", RecyclerView.class);
    target.place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'place_holder'", RelativeLayout.class);
    target.tv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'tv_place_holder'", TextView.class);
    target.imv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'imv_place_holder'", ImageView.class);
    // Resources come from the view's own context, so they match the configuration the layout was
    // inflated with.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.bg_no_connection = ContextCompat.getDrawable(context, R.drawable.bg_no_connection);
    target.bg_no_connection_night = ContextCompat.getDrawable(context, R.drawable.bg_no_connection_night);
    target.bg_error = ContextCompat.getDrawable(context, R.drawable.bg_error);
    target.bg_error_night = ContextCompat.getDrawable(context, R.drawable.bg_error_night);
    target.antenna = ContextCompat.getDrawable(context, R.drawable.antenna);
    target.loading = res.getString(R.string.loading);
    target.no_network = res.getString(R.string.text_no_network);
    target.error = res.getString(R.string.something_wrong);
  }

  @Override
  public void unbind() {
    RelateVideoFragment target = this.target;
    // A null target marks bindings that were already cleared, so unbind works only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.place_holder = null;
    target.tv_place_holder = null;
    target.imv_place_holder = null;
  }
}
