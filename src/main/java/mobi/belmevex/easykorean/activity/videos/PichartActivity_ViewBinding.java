/*
 * Connects PichartActivity's annotated fields to its layout and resources. The constructor finds
 * each view by id under source, which defaults to the window's decor view, and checks its type. It
 * then resolves colors, drawables and strings through source's context. unbind may run only once
 * and clears just the view references.
 */
package mobi.belmevex.easykorean.activity.videos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mobi.belmevex.easykorean.R;

public class PichartActivity_ViewBinding implements Unbinder {
  private PichartActivity target;

  public PichartActivity_ViewBinding(PichartActivity target) {
    // The decor view is the root of the whole window, so every view id in the activity layout can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  public PichartActivity_ViewBinding(PichartActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the quoted text
    // names the field in that failure.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.layout_more_video, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.mCollapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar_video, "field 'toolbar'", Toolbar.class);
    target.imv_backdrop = Utils.findRequiredViewAsType(source, R.id.imv_backdrop, "field 'imv_backdrop'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_play, "field 'floatingActionButton'", FloatingActionButton.class);
    target.place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'place_holder'", RelativeLayout.class);
    target.imv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'imv_place_holder'", ImageView.class);
    target.tv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'tv_place_holder'", TextView.class);

    // Resources come from the source view's context, so the colors and drawables follow that
    // context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat gives one way to load colors and drawables across API levels.
    target.colorDark = ContextCompat.getColor(context, R.color.colorBackgroundDark);
    target.colorLight = ContextCompat.getColor(context, R.color.colorBackgroundLight);
    target.bg_dark = ContextCompat.getDrawable(context, R.drawable.bg_round_rect_dark);
    target.bg_rect = ContextCompat.getDrawable(context, R.drawable.bg_round_rect);
    target.bg_no_connection = ContextCompat.getDrawable(context, R.drawable.bg_no_connection);
    target.bg_no_connection_night = ContextCompat.getDrawable(context, R.drawable.bg_no_connection_night);
    target.bg_error = ContextCompat.getDrawable(context, R.drawable.bg_error);
    target.bg_error_night = ContextCompat.getDrawable(context, R.drawable.bg_error_night);
    target.antenna = ContextCompat.getDrawable(context, R.drawable.antenna);
    // Strings are read once here, so later changes to resources do not reach these fields.
    target.loading = res.getString(R.string.loading);
    target.no_network = res.getString(R.string.text_no_network);
    target.error = res.getString(R.string.something_wrong);
  }

  @Override
  public void unbind() {
    PichartActivity target = this.target;
    // A second unbind throws. Clearing this.target first marks the binding as released before the
    // views are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; the color, drawable and string fields keep their values.
    target.coordinatorLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.imv_backdrop = null;
    target.recyclerView = null;
    target.floatingActionButton = null;
    target.place_holder = null;
    target.imv_place_holder = null;
    target.tv_place_holder = null;
  }
}
