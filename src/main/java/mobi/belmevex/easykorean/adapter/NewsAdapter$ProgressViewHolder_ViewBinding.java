/*
 * Binds the footer row's progress bar into NewsAdapter.ProgressViewHolder, failing at creation if
 * the layout lacks that id or the view is not a ProgressBar. unbind clears it again and can run
 * only once, because a cleared target makes a second call throw.
 */
package mobi.belmevex.easykorean.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class NewsAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.ProgressViewHolder target;

  @UiThread
  public NewsAdapter$ProgressViewHolder_ViewBinding(NewsAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.ProgressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
