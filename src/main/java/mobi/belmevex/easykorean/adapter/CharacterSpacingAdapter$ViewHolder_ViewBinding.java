/*
 * Fills the radio button, label, divider and five color fields of a CharacterSpacingAdapter row
 * holder, and clears the view fields on unbind. Each view is looked up by id as a required view,
 * and each color is resolved through the row's context. A second unbind throws because the stored
 * target is already null.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class CharacterSpacingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CharacterSpacingAdapter.ViewHolder target;

  public CharacterSpacingAdapter$ViewHolder_ViewBinding(CharacterSpacingAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the given class.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_btn, "field 'radioButton'", AppCompatRadioButton.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    // Colors resolve through the row's context.
    Context context = source.getContext();
    target.colorDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    target.colorTextGrayNight = ContextCompat.getColor(context, R.color.colorTextGrayNight);
    target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
  }

  @Override
  public void unbind() {
    CharacterSpacingAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are dropped.
    target.radioButton = null;
    target.textView = null;
    target.border = null;
  }
}
