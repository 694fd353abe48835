/*
 * Wires a JLPTAdapter.ViewHolder to its row layout. The constructor looks up five views and four
 * colors from the row view and writes them straight into the holder's package-visible fields.
 * unbind() later drops the view references. The constructor has to finish before the holder reads
 * any of those fields, which is why the holder binds first and only then sets up its theme.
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

public class JLPTAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JLPTAdapter.ViewHolder target;

  public JLPTAdapter$ViewHolder_ViewBinding(JLPTAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type. A layout missing any of these ids therefore fails when the holder is created,
    // not when a row is bound.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTextView'", TextView.class);
    target.newTextView = Utils.findRequiredViewAsType(source, R.id.desc_tv_1, "field 'newTextView'", TextView.class);
    Context context = source.getContext();
    target.colorDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    target.colorTextGrayNight = ContextCompat.getColor(context, R.color.colorTextGrayNight);
  }

  @Override
  public void unbind() {
    // Unbinding works once: the first call nulls target, so a second call throws instead of doing
    // nothing. Only the view fields are cleared; the int colors keep their values.
    JLPTAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.imageView = null;
    target.titleTextView = null;
    target.descTextView = null;
    target.newTextView = null;
  }
}
