/*
 * Binds a ListDF to its inflated layout: the constructor finds the required RecyclerView with id
 * rv and resolves six colors into int fields using the source view's context, and unbind releases
 * only the view reference. Each binding can be released once.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

public class ListDF_ViewBinding implements Unbinder {
    private ListDF target;

    @UiThread
    public ListDF_ViewBinding(ListDF target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);

        // Colors are read once, at bind time; ContextCompat resolves them against the source
        // view's context and its theme.
        Context context = source.getContext();
        target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
        target.colorWhite = ContextCompat.getColor(context, android.R.color.white);
        target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
        target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
        target.colorTextGrayNight = ContextCompat.getColor(context, R.color.colorTextGrayNight);
        target.colorTextGray = ContextCompat.getColor(context, R.color.colorTextGray);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListDF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing fields makes a repeated unbind throw instead of running
        // twice.
        this.target = null;

        target.recyclerView = null;
    }
}
