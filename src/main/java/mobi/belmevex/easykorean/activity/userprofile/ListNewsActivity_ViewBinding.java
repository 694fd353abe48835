/*
 * Fills ListNewsActivity's bound fields from a root view and its resources: nine required views,
 * four colors and three strings. unbind clears the views again. A missing id or a view of the
 * wrong class makes construction fail. Colors are resolved through ContextCompat and strings
 * through Resources, both taken from the root view's context.
 */
package mobi.belmevex.easykorean.activity.userprofile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class ListNewsActivity_ViewBinding implements Unbinder {
  private ListNewsActivity target;

  /**
   * Searches the window's decor view, so the activity's layout must already be set before binding.
   */
  public ListNewsActivity_ViewBinding(ListNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ListNewsActivity_ViewBinding(ListNewsActivity target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderImageView = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderImageView'", ImageView.class);
    target.placeHolderTextView = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTextView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Colors are resolved to int values once at bind time, and setupTheme later chooses between
    // the day and night values.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.colorPrimaryNight = ContextCompat.getColor(context, R.color.colorPrimaryNight);
    target.colorDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.loading = res.getString(R.string.loading);
    target.loadingNewsError = res.getString(R.string.loading_favorite_news_error);
    target.emptyFavoriteNews = res.getString(R.string.empty_favorite_news);
  }

  @Override
  public void unbind() {
    ListNewsActivity target = this.target;
    // Calling unbind twice throws; the first call nulls this.target to mark the binding as
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the nine view fields are cleared; the color and string fields keep their values.
    target.containerView = null;
    target.toolbar = null;
    target.containerAdView = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.placeHolder = null;
    target.placeHolderImageView = null;
    target.placeHolderTextView = null;
  }
}
