/*
 * Looks up the WordsReviewActivity's views by resource id in a root view and stores them in the
 * activity's fields. It also sends clicks on the settings button, the auto-play button and the
 * edit button to the activity's single onClick method. Every lookup is required, so a missing id
 * or a view of the wrong class makes construction fail instead of leaving a null field. The three
 * clickable views are kept here so that unbind can detach their listeners, and unbind may run only
 * once.
 */
package mobi.belmevex.easykorean.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import devlight.io.library.ntb.NavigationTabBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import mobi.belmevex.easykorean.R;

public class WordsReviewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private WordsReviewActivity target;

  /**
   * Keeps the fab_setting view so unbind can remove its click listener after the activity's own
   * field has been cleared.
   */
  private View view7f0901d5;

  private View view7f0901d2;

  private View view7f0900d6;

  /**
   * Uses the window's decor view as the search root, so every id must be somewhere in the
   * activity's content hierarchy.
   */
  public WordsReviewActivity_ViewBinding(WordsReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WordsReviewActivity_ViewBinding(final WordsReviewActivity target, View source) {
    this.target = target;

    View view;
    target.layout_review = Utils.findRequiredViewAsType(source, R.id.layout_review, "field 'layout_review'", RelativeLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_horizontal_ntb, "field 'viewPager'", ViewPager.class);
    target.navTabBar = Utils.findRequiredViewAsType(source, R.id.ntb_horizontal, "field 'navTabBar'", NavigationTabBar.class);
    // The lookup is split into findRequiredView and castView so the raw view can be kept for its
    // listener; the description names both the field and the onClick method for the failure
    // message.
    view = Utils.findRequiredView(source, R.id.fab_setting, "field 'fabSettings' and method 'onClick'");
    target.fabSettings = Utils.castView(view, R.id.fab_setting, "field 'fabSettings'", ImageView.class);
    view7f0901d5 = view;
    // All three buttons forward to the same onClick with the clicked view, so onClick must tell
    // them apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.progress_bar_export = Utils.findRequiredViewAsType(source, R.id.progress_bar_export, "field 'progress_bar_export'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fabAutoPlay' and method 'onClick'");
    target.fabAutoPlay = Utils.castView(view, R.id.fab, "field 'fabAutoPlay'", ImageButton.class);
    view7f0901d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'editButton' and method 'onClick'");
    target.editButton = Utils.castView(view, R.id.btn_edit, "field 'editButton'", ImageButton.class);
    view7f0900d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentedGroup.class);
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);

    // The tip string is read once from the root view's context resources; unbind does not clear
    // it.
    Context context = source.getContext();
    target.tutorial_card = context.getResources().getString(R.string.alert_tip_toturial_card);
  }

  @Override
  public void unbind() {
    WordsReviewActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_review = null;
    target.layoutContent = null;
    target.viewPager = null;
    target.navTabBar = null;
    target.fabSettings = null;
    target.progress_bar_export = null;
    target.toolbar = null;
    target.fabAutoPlay = null;
    target.editButton = null;
    target.segmentControl = null;
    target.containerAdView = null;

    // The anonymous listeners capture the activity, so they are removed from the kept views before
    // those references are dropped.
    view7f0901d5.setOnClickListener(null);
    view7f0901d5 = null;
    view7f0901d2.setOnClickListener(null);
    view7f0901d2 = null;
    view7f0900d6.setOnClickListener(null);
    view7f0900d6 = null;
  }
}
