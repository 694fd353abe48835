/*
 * Fills a FontSizeAdapter.ViewHolder from its row view. The radio button, text and border are
 * looked up by id in source, and five color resources are read through the view's context. unbind
 * drops the target and the three view references, and throws IllegalStateException if it is called
 * again.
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

public class FontSizeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FontSizeAdapter.ViewHolder target;

  public FontSizeAdapter$ViewHolder_ViewBinding(FontSizeAdapter.ViewHolder target, View source) {
    this.target = target;

    // The row must contain a radio_btn of type AppCompatRadioButton, or the lookup throws with the
    // quoted field name in its message.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_btn, "field 'radioButton'", AppCompatRadioButton.class);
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
    FontSizeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The color fields are ints and stay as they were.
    target.radioButton = null;
    target.textView = null;
    target.border = null;
  }
}
