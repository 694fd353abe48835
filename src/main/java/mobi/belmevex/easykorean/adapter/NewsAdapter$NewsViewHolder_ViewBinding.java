/*
 * Copies the views and colours of a news row into NewsAdapter.NewsViewHolder. The constructor
 * finds each view by id in the inflated row, including the four level bars, and then resolves the
 * two theme colours. The adapter reads these fields when it applies the theme and on every bind.
 * unbind nulls the view fields and may run only once.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class NewsAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.NewsViewHolder target;

  @UiThread
  public NewsAdapter$NewsViewHolder_ViewBinding(NewsAdapter.NewsViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, named by the quoted field, so layout
    // errors show up when the holder is created.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_fv, "field 'titleTextView'", TextView.class);
    target.pubDateTextView = Utils.findRequiredViewAsType(source, R.id.pubdate_tv, "field 'pubDateTextView'", TextView.class);
    target.seenTextView = Utils.findRequiredViewAsType(source, R.id.seen_tv, "field 'seenTextView'", TextView.class);
    target.countTranslateTv = Utils.findRequiredViewAsType(source, R.id.text_count_translate, "field 'countTranslateTv'", TextView.class);
    target.linear_view = Utils.findRequiredViewAsType(source, R.id.linear_view, "field 'linear_view'", LinearLayout.class);
    // The four level bars are bound as plain View with no class check. The adapter changes only
    // their layout params.
    target.view_N1 = Utils.findRequiredView(source, R.id.view_N1, "field 'view_N1'");
    target.view_N2 = Utils.findRequiredView(source, R.id.view_N2, "field 'view_N2'");
    target.view_N3 = Utils.findRequiredView(source, R.id.view_N3, "field 'view_N3'");
    target.view_N4 = Utils.findRequiredView(source, R.id.view_N4, "field 'view_N4'");

    // Both colours are resolved against the row's own context, so they follow that context's
    // resources and theme.
    Context context = source.getContext();
    target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    target.colorTextGrayNight = ContextCompat.getColor(context, R.color.colorTextGrayNight);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.NewsViewHolder target = this.target;
    // A cleared target means unbind already ran. Throwing here keeps a second call from touching a
    // holder that may have been reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.imageView = null;
    target.ivVideo = null;
    target.titleTextView = null;
    target.pubDateTextView = null;
    target.seenTextView = null;
    target.countTranslateTv = null;
    target.linear_view = null;
    target.view_N1 = null;
    target.view_N2 = null;
    target.view_N3 = null;
    target.view_N4 = null;
  }
}
