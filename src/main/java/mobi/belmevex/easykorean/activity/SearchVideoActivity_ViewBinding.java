/*
 * Fills the video search screen's view fields from the layout under a root view, and its color and
 * string fields from that view's context; unbind clears the view fields again. No click listeners
 * are attached here, so unbind only nulls views, and the colors and strings stay set. unbind may
 * run only once.
 */
package mobi.belmevex.easykorean.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class SearchVideoActivity_ViewBinding implements Unbinder {
  private SearchVideoActivity target;

  public SearchVideoActivity_ViewBinding(SearchVideoActivity target) {
    // The decor view is the root, so the activity's layout must already be set; a missing required
    // id throws.
    this(target, target.getWindow().getDecorView());
  }

  public SearchVideoActivity_ViewBinding(SearchVideoActivity target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.tv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'tv_place_holder'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rl_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'rl_place_holder'", RelativeLayout.class);
    target.iv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'iv_place_holder'", ImageView.class);

    // Colors and strings resolve through the root view's context and its configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.colorPrimaryNight = ContextCompat.getColor(context, R.color.colorPrimaryNight);
    target.no_network = res.getString(R.string.no_connection);
    target.search_empty = res.getString(R.string.loading_search_emmty);
    target.search_ex = res.getString(R.string.search_video_ex);
  }

  @Override
  public void unbind() {
    SearchVideoActivity target = this.target;
    // A second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later call finds it gone.
    this.target = null;

    target.coordinatorLayout = null;
    target.tv_place_holder = null;
    target.rv = null;
    target.swipeRefreshLayout = null;
    target.rl_place_holder = null;
    target.iv_place_holder = null;
  }
}
