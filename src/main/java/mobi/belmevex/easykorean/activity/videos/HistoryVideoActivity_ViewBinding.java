/*
 * Looks up the five views HistoryVideoActivity needs in a root view, assigns them to its fields
 * and fills its two text colours from resources. unbind later clears the view fields. Each lookup
 * fails with an exception naming the field if its id is missing from the layout or holds another
 * view type.
 */
package mobi.belmevex.easykorean.activity.videos;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class HistoryVideoActivity_ViewBinding implements Unbinder {
  private HistoryVideoActivity target;

  @UiThread
  public HistoryVideoActivity_ViewBinding(HistoryVideoActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryVideoActivity_ViewBinding(HistoryVideoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.rv_favorite_video = Utils.findRequiredViewAsType(source, R.id.rv_favorite_video, "field 'rv_favorite_video'", RecyclerView.class);
    target.layout_container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layout_container'", RelativeLayout.class);
    target.tv_empty_video = Utils.findRequiredViewAsType(source, R.id.tv_empty_video, "field 'tv_empty_video'", TextView.class);
    target.layout_empty_video = Utils.findRequiredViewAsType(source, R.id.layout_empty_video, "field 'layout_empty_video'", RelativeLayout.class);

    Context context = source.getContext();
    target.colorTextLight = ContextCompat.getColor(context, R.color.colorTextLight);
    target.colorTextDark = ContextCompat.getColor(context, R.color.colorTextDark);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryVideoActivity target = this.target;
    // Clearing this.target before the fields is what makes any later unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv_favorite_video = null;
    target.layout_container = null;
    target.tv_empty_video = null;
    target.layout_empty_video = null;
  }
}
