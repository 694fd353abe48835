/*
 * Fills the search screen's bound fields from its layout and resources, and releases them again.
 * The constructor looks up each view id under a root view, casts it to its field type and assigns
 * it to the activity. It then attaches debounced click listeners to the two level buttons, which
 * forward to the activity's onClick, and loads colors, drawables and strings through the root
 * view's context. unbind must run at most once; it clears the view fields and both listeners and
 * leaves the resource values in place.
 */
package mobi.belmevex.easykorean.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept apart from the activity's button fields so unbind can still reach the view to remove its
   * listener.
   */
  private View difficultBtnView;

  private View easyBtnView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // The window's decor view is the root, so the layout must already be set on the activity; a
    // required id that is absent makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderImageView = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderImageView'", ImageView.class);
    target.placeHolderTextView = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTextView'", TextView.class);
    // The description text appears only in the failure message for a missing id, which is why it
    // names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.btn_difficult, "field 'difficultBtn' and method 'onClick'");
    target.difficultBtn = Utils.castView(view, R.id.btn_difficult, "field 'difficultBtn'", AppCompatButton.class);
    difficultBtnView = view;
    // Both buttons share the activity's onClick, which receives the clicked view; the debouncing
    // base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_easy, "field 'easyBtn' and method 'onClick'");
    target.easyBtn = Utils.castView(view, R.id.btn_easy, "field 'easyBtn'", AppCompatButton.class);
    easyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);

    // Resources come from the root view's context, so colors and drawables follow that context's
    // theme and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimaryDark);
    target.colorPrimaryNight = ContextCompat.getColor(context, R.color.colorPrimaryNight);
    target.drawableLeft = ContextCompat.getDrawable(context, R.drawable.tab_left_bg);
    target.drawableLeftSelected = ContextCompat.getDrawable(context, R.drawable.tab_left_bg);
    target.drawableRight = ContextCompat.getDrawable(context, R.drawable.tab_right_bg);
    target.drawableRightSelected = ContextCompat.getDrawable(context, R.drawable.tab_right_bg);
    target.loading = res.getString(R.string.loading);
    target.noConnection = res.getString(R.string.no_connection);
    target.error = res.getString(R.string.loading_search_error);
    target.noMatch = res.getString(R.string.loading_search_emmty);
    target.searchEmptyQuery = res.getString(R.string.search_emmty);
    target.searchEx = res.getString(R.string.search_ex);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.swipeRefresh = null;
    target.placeHolder = null;
    target.placeHolderImageView = null;
    target.placeHolderTextView = null;
    target.difficultBtn = null;
    target.easyBtn = null;
    target.containerAdView = null;

    // The listeners capture the activity, so removing them stops the buttons from holding on to it
    // after release.
    difficultBtnView.setOnClickListener(null);
    difficultBtnView = null;
    easyBtnView.setOnClickListener(null);
    easyBtnView = null;
  }
}
