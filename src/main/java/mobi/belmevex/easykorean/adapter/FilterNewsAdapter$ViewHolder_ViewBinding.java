/*
 * Binds a FilterNewsAdapter.ViewHolder to its row view. The constructor finds the checkbox, text
 * and border views inside source and reads five colors through the source view's context into the
 * holder's fields. unbind later releases the views, and the holder can use its fields only after
 * this constructor has run.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class FilterNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterNewsAdapter.ViewHolder target;

  public FilterNewsAdapter$ViewHolder_ViewBinding(FilterNewsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the row has no view with this id, or when that view has
    // another type, and names the quoted field in the message.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    Context context = source.getContext();
    target.colorDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    target.colorTextGrayNight = ContextCompat.getColor(context, R.color.colorTextGrayNight);
    target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
  }

  @Override
  public void unbind() {
    FilterNewsAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are set to null; the int color fields keep their values.
    target.checkbox = null;
    target.textView = null;
    target.border = null;
  }
}
