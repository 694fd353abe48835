/*
 * Connects a LyricVideoFragment to its inflated layout and resources: the constructor looks up
 * four required views by id, loads seven drawables through ContextCompat and four strings through
 * the source view's Resources, and assigns them straight to the fragment's package-visible fields.
 * unbind releases the view references and may run only once per binding.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class LyricVideoFragment_ViewBinding implements Unbinder {
    private LyricVideoFragment target;

    @UiThread
    public LyricVideoFragment_ViewBinding(LyricVideoFragment target, View source) {
        this.target = target;

        // Each lookup passes its field name, so a view that is missing from the layout or has the
        // wrong type is reported against that field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lyric_video, "field 'recyclerView'", RecyclerView.class);
        target.place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'place_holder'", RelativeLayout.class);
        target.tv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'tv_place_holder'", TextView.class);
        target.imv_place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'imv_place_holder'", ImageView.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        // Drawables and strings are resolved once, at bind time, from the source view's context.
        target.bg_no_connection = ContextCompat.getDrawable(context, R.drawable.bg_no_connection);
        target.bg_no_connection_night = ContextCompat.getDrawable(context, R.drawable.bg_no_connection_night);
        target.bg_no_lyric = ContextCompat.getDrawable(context, R.drawable.bg_no_lyric);
        target.bg_no_lyric_night = ContextCompat.getDrawable(context, R.drawable.bg_no_lyric_night);
        target.antenna = ContextCompat.getDrawable(context, R.drawable.antenna);
        target.bg_error = ContextCompat.getDrawable(context, R.drawable.bg_error);
        target.bg_error_night = ContextCompat.getDrawable(context, R.drawable.bg_error_night);

        target.loading = resources.getString(R.string.loading);
        target.no_network = resources.getString(R.string.text_no_network);
        target.error = resources.getString(R.string.something_wrong);
        target.no_lyric = resources.getString(R.string.text_no_lyric);
    }

    @Override
    @CallSuper
    public void unbind() {
        LyricVideoFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the views are released; the drawables and strings stay assigned on the fragment.
        target.recyclerView = null;
        target.place_holder = null;
        target.tv_place_holder = null;
        target.imv_place_holder = null;
    }
}
