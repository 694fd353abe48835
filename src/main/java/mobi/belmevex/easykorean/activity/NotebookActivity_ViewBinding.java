/*
 * Looks up each of NotebookActivity's bound views by id in a root view and assigns them to the
 * activity's fields, and resolves the two colour resources into ints. The one-argument constructor
 * uses the window's decor view as that root. unbind clears the view fields and the stored target,
 * so a second call throws IllegalStateException; the colour ints are left as they are.
 */
package mobi.belmevex.easykorean.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class NotebookActivity_ViewBinding implements Unbinder {
  private NotebookActivity target;

  public NotebookActivity_ViewBinding(NotebookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotebookActivity_ViewBinding(NotebookActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderImageView = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderImageView'", ImageView.class);
    target.placeHolderTextView = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTextView'", TextView.class);
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);

    Context context = source.getContext();
    // Colours are resolved once through the source view's context and stored as plain ints.
    target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
  }

  @Override
  public void unbind() {
    NotebookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.coordinatorLayout = null;
    target.toolBar = null;
    target.toolBarTitle = null;
    target.swipeContainer = null;
    target.recyclerView = null;
    target.placeHolder = null;
    target.placeHolderImageView = null;
    target.placeHolderTextView = null;
    target.containerAdView = null;
  }
}
