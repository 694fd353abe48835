/*
 * Fills a ReviewPremiumFragment's three view fields and two color fields from an inflated view.
 * unbind nulls the views and clears the target, leaving the colors set; a second unbind throws
 * IllegalStateException.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class ReviewPremiumFragment_ViewBinding implements Unbinder {
  private ReviewPremiumFragment target;

  public ReviewPremiumFragment_ViewBinding(ReviewPremiumFragment target, View source) {
    this.target = target;

    // Each id must be present in source and match the field's view type, or the lookup fails with
    // an error naming the field.
    target.iv_review = Utils.findRequiredViewAsType(source, R.id.iv_review, "field 'iv_review'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    Context context = source.getContext();
    // Colors are resolved through the view's context, so they follow its current configuration.
    target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    target.colorTextGrayNight = ContextCompat.getColor(context, R.color.colorTextGrayNight);
  }

  @Override
  public void unbind() {
    ReviewPremiumFragment target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_review = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
