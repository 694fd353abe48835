/*
 * Binds MainMoreFragment's viewPager to the ViewPager with id viewPager_more in the source view,
 * and unbind clears it; a second unbind throws because target is nulled first.
 */
package mobi.belmevex.easykorean.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class MainMoreFragment_ViewBinding implements Unbinder {
  private MainMoreFragment target;

  @UiThread
  public MainMoreFragment_ViewBinding(MainMoreFragment target, View source) {
    this.target = target;

    // The view must exist in the layout with that type for binding to succeed.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_more, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
