/*
 * Binds MoreVideoActivity's thirteen view fields from a root view and fills its two background
 * colours, seven drawables and three strings from resources. unbind clears only the view fields.
 * Each view lookup fails with an exception naming the field when the id is missing from the layout
 * or holds a view of another type, so the layout and these ids must stay in step.
 */
package mobi.belmevex.easykorean.activity.videos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import info.hoang8f.android.segmented.SegmentedGroup;

import mobi.belmevex.easykorean.R;

public class MoreVideoActivity_ViewBinding implements Unbinder {
  private MoreVideoActivity target;

  @UiThread
  public MoreVideoActivity_ViewBinding(MoreVideoActivity target) {
    // The decor view serves as the root, so setContentView must already have run.
    // MoreVideoActivity calls bind only after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreVideoActivity_ViewBinding(MoreVideoActivity target, View source) {
    this.target = target;

    // The quoted field name ends up in the exception text when a lookup fails, which ties a broken
    // id to its field.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.layout_more_video, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.mCollapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar_video, "field 'toolbar'", Toolbar.class);
    target.imv_backdrop = Utils.findRequiredViewAsType(source, R.id.imv_backdrop, "field 'imv_backdrop'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segment_control_more, "field 'segmentedGroup'", SegmentedGroup.class);
    // The three radio buttons are bound even though the activity reacts to them through the
    // segmented group's checked-change listener.
    target.btn_hot_week = Utils.findRequiredViewAsType(source, R.id.btn_hot_week_more, "field 'btn_hot_week'", RadioButton.class);
    target.btn_hot_month = Utils.findRequiredViewAsType(source, R.id.btn_hot_month_more, "field 'btn_hot_month'", RadioButton.class);
    target.btn_hot_all = Utils.findRequiredViewAsType(source, R.id.btn_hot_all_more, "field 'btn_hot_all'", RadioButton.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_play, "field 'floatingActionButton'", FloatingActionButton.class);
    target.place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'place_holder'", RelativeLayout.class);
    target.imv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'imv_place_holder'", ImageView.class);
    target.tv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'tv_place_holder'", TextView.class);

    // Colours, drawables and strings are resolved once, here at bind time, through the root view's
    // context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.colorDark = ContextCompat.getColor(context, R.color.colorBackgroundDark);
    target.colorLight = ContextCompat.getColor(context, R.color.colorBackgroundLight);
    target.bg_dark = ContextCompat.getDrawable(context, R.drawable.bg_round_rect_dark);
    target.bg_rect = ContextCompat.getDrawable(context, R.drawable.bg_round_rect);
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
  @CallSuper
  public void unbind() {
    MoreVideoActivity target = this.target;
    // Clearing target before the fields means a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are nulled; the colour, drawable and string fields keep their values after
    // unbind.
    target.coordinatorLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.imv_backdrop = null;
    target.recyclerView = null;
    target.segmentedGroup = null;
    target.btn_hot_week = null;
    target.btn_hot_month = null;
    target.btn_hot_all = null;
    target.floatingActionButton = null;
    target.place_holder = null;
    target.imv_place_holder = null;
    target.tv_place_holder = null;
  }
}
