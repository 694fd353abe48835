/*
 * Copies the views and resources of an ad row into NewsAdapter.AdsViewHolder. The constructor
 * looks up each view by id in the inflated row and stores it in the holder's field, then resolves
 * two colours and the downloads label from resources. unbind clears the view fields once; a second
 * call throws.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class NewsAdapter$AdsViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  private NewsAdapter.AdsViewHolder target;

  @UiThread
  public NewsAdapter$AdsViewHolder_ViewBinding(NewsAdapter.AdsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name goes into the error message. A layout missing any of these ids therefore fails
    // when the row is created, not when it is bound.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.totalDownload = Utils.findRequiredViewAsType(source, R.id.total_download, "field 'totalDownload'", TextView.class);
    target.rateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'rateTv'", TextView.class);
    target.installBtn = Utils.findRequiredViewAsType(source, R.id.install_btn, "field 'installBtn'", AppCompatButton.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The colours and the label are plain values copied in once. unbind leaves them in place and
    // nulls only the view fields.
    target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    target.colorTextGrayNight = ContextCompat.getColor(context, R.color.colorTextGrayNight);
    target.downloads = res.getString(R.string.downloads);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.AdsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.title = null;
    target.descTv = null;
    target.imageView = null;
    target.ratingBar = null;
    target.totalDownload = null;
    target.rateTv = null;
    target.installBtn = null;
  }
}
