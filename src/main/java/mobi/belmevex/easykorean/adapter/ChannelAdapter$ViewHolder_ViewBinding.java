/*
 * Fills the view and color fields of a ChannelAdapter row holder from its inflated row and clears
 * the view fields on unbind. The constructor looks up four text views and the root layout by id,
 * then resolves six colors through the row's context. unbind can run once; a second call throws
 * because the stored target has been set to null.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class ChannelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelAdapter.ViewHolder target;

  public ChannelAdapter$ViewHolder_ViewBinding(ChannelAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the given class; the quoted text
    // names the field in that error.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTextView'", TextView.class);
    target.pubdateTextView = Utils.findRequiredViewAsType(source, R.id.pubdate_tv, "field 'pubdateTextView'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'durationTextView'", TextView.class);
    // Colors are read through the row view's context, so they resolve against that context's
    // resources.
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
    ChannelAdapter.ViewHolder target = this.target;
    // Nulling target before the fields makes a repeated unbind fail here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the int colors hold no views.
    target.rootView = null;
    target.titleTextView = null;
    target.descTextView = null;
    target.pubdateTextView = null;
    target.durationTextView = null;
  }
}
