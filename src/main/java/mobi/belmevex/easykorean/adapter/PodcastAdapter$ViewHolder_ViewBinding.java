/*
 * Connects a PodcastAdapter.ViewHolder to the views of its inflated row. The constructor finds the
 * five row views by id and stores six resolved text colors on the holder. unbind later drops only
 * the view references. ButterKnife.bind in the holder's constructor reaches this class, so every
 * field is filled before that constructor goes on to setupTheme.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class PodcastAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after the first unbind, which is how a second unbind is detected.
   */
  private PodcastAdapter.ViewHolder target;

  public PodcastAdapter$ViewHolder_ViewBinding(PodcastAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once with an error naming the field if the id is missing or the view
    // has another type, so a layout change shows up when the row is created.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTextView'", TextView.class);
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.catego_tv, "field 'categoryTextView'", TextView.class);

    // Colors are resolved once, through the row's own context, so they reflect that context's
    // resources at the moment the holder is built.
    Context context = source.getContext();
    target.colorDark = ContextCompat.getColor(context, R.color.colorTextDark);
    target.colorLight = ContextCompat.getColor(context, R.color.colorTextLight);

    target.colorDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    target.colorTextGrayNight = ContextCompat.getColor(context, R.color.colorTextGrayNight);
  }

  @Override
  public void unbind() {
    PodcastAdapter.ViewHolder target = this.target;
    // unbind may run only once; the second call throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views are cleared; the color ints are primitives and keep their values.
    target.rootView = null;
    target.imageView = null;
    target.titleTextView = null;
    target.descTextView = null;
    target.categoryTextView = null;
  }
}
