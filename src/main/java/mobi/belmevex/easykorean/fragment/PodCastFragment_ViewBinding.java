/*
 * Looks up the container layout and the list view in an inflated layout and stores them in a
 * PodCastFragment's fields, and unbind clears those fields again.
 */
package mobi.belmevex.easykorean.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class PodCastFragment_ViewBinding implements Unbinder {
  private PodCastFragment target;

  /**
   * Each lookup throws if the id is missing or the view has a different type, so a layout without
   * either id fails during binding.
   */
  public PodCastFragment_ViewBinding(PodCastFragment target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PodCastFragment target = this.target;
    // unbind can succeed only once, because the target reference is cleared here and a second call
    // finds it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.recyclerView = null;
  }
}
