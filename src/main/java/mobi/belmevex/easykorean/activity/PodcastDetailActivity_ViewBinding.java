/*
 * Binds each @BindView field of PodcastDetailActivity to its view and clears them again. The
 * constructor looks up every view by id under a root view and sets the matching field; unbind
 * later sets every field back to null. Each binding has one target and can be unbound once.
 */
package mobi.belmevex.easykorean.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import mobi.belmevex.easykorean.R;

public class PodcastDetailActivity_ViewBinding implements Unbinder {
  private PodcastDetailActivity target;

  public PodcastDetailActivity_ViewBinding(PodcastDetailActivity target) {
    // With no root given, lookups start at the window's decor view, so setContentView must already
    // have been called.
    this(target, target.getWindow().getDecorView());
  }

  public PodcastDetailActivity_ViewBinding(PodcastDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and uses
    // the quoted field name in the error; binding stops at the first failure.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.layoutCollapse = Utils.findRequiredViewAsType(source, R.id.layout_collapse, "field 'layoutCollapse'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTextView'", TextView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconImageView'", AppCompatImageView.class);
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
    target.placeholder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeholder'", RelativeLayout.class);
    target.placeHolderImageView = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderImageView'", ImageView.class);
    target.placeHolderTextView = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PodcastDetailActivity target = this.target;
    // The target reference is cleared before the fields, so a second unbind call finds null and
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree; any later access to
    // these fields gets null.
    target.coordinatorLayout = null;
    target.layoutCollapse = null;
    target.appBarLayout = null;
    target.toolBarTitle = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.titleTextView = null;
    target.descTextView = null;
    target.iconImageView = null;
    target.containerAdView = null;
    target.placeholder = null;
    target.placeHolderImageView = null;
    target.placeHolderTextView = null;
  }
}
