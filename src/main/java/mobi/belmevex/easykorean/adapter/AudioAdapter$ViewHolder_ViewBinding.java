/*
 * Fills the view and color fields of an AudioAdapter row holder from its inflated row, and clears
 * the view fields again on unbind. The constructor looks up six views by id and resolves five
 * colors through the row's context. After that, unbind can run once; a second call throws because
 * the stored target is already null.
 */
package mobi.belmevex.easykorean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import mobi.belmevex.easykorean.R;

public class AudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AudioAdapter.ViewHolder target;

  public AudioAdapter$ViewHolder_ViewBinding(AudioAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not the given class; the
    // quoted text names the field in that error.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", CircleImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_fv, "field 'titleTextView'", TextView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeLayout.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_ll, "field 'deleteLayout'", LinearLayout.class);
    // The colors come from the row view's own context, so they resolve against that context's
    // resources.
    Context context = source.getContext();
    target.colorDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    target.colorTextGrayNight = ContextCompat.getColor(context, R.color.colorTextGrayNight);
    target.colorCardDark = ContextCompat.getColor(context, R.color.colorCardDark);
    target.colorBackgroundSelected = ContextCompat.getColor(context, R.color.colorBackgroundAudioSelected);
  }

  @Override
  public void unbind() {
    AudioAdapter.ViewHolder target = this.target;
    // Clearing target first makes this guard catch a repeated unbind instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are dropped; the int color fields hold no views and are left as they
    // are.
    target.rootView = null;
    target.imageView = null;
    target.titleTextView = null;
    target.border = null;
    target.swipeLayout = null;
    target.deleteLayout = null;
  }
}
