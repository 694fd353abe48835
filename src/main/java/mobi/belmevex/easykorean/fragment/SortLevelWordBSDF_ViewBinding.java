/*
 * Fills the fragment's view fields from the inflated layout and resolves six colours once from the
 * view's context. The close button and the three filter buttons share one click listener that
 * forwards the tapped view to target.onClick. The four clickable views are also kept here, so
 * unbind can detach their listeners after it has nulled the target's view fields. The constructor
 * needs the inflated layout, and unbind can succeed only once.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;

/**
 * Binds SortLevelWordBSDF's views and colours from fragment_sort_level_bsdf, and routes the three
 * filter buttons and the close button to its onClick.
 */
public class SortLevelWordBSDF_ViewBinding implements Unbinder {
  private SortLevelWordBSDF target;

  /**
   * The clickable views are held by this binding rather than read back from the target, because
   * unbind nulls the target's fields before it removes the listeners.
   */
  private View viewClose;

  private View viewDontKnow;

  private View viewNotSure;

  private View viewRemember;

  /**
   * Each required lookup throws IllegalStateException, naming the field in its message, when the
   * id is not found in source. A layout that lacks any of these views therefore fails here rather
   * than later with a null field.
   */
  public SortLevelWordBSDF_ViewBinding(final SortLevelWordBSDF target, View source) {
    this.target = target;

    target.rootViewRl = Utils.findRequiredViewAsType(source, R.id.rootView_rl, "field 'rootViewRl'", RelativeLayout.class);
    target.headerRl = Utils.findRequiredViewAsType(source, R.id.header_rl, "field 'headerRl'", RelativeLayout.class);
    target.randomSc = Utils.findRequiredViewAsType(source, R.id.random_sc, "field 'randomSc'", SwitchCompat.class);
    target.randomTv = Utils.findRequiredViewAsType(source, R.id.random_tv, "field 'randomTv'", TextView.class);
    target.randomIv = Utils.findRequiredViewAsType(source, R.id.random_iv, "field 'randomIv'", ImageView.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    // One debouncing listener serves all four buttons, so onClick has to tell them apart by the
    // view it is given.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    // Each button is first found as a plain View to carry the listener and then cast for the typed
    // field; a view of another class makes castView throw.
    viewClose = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(viewClose, R.id.close_btn, "field 'closeBtn'", AppCompatButton.class);
    viewClose.setOnClickListener(click);
    viewDontKnow = Utils.findRequiredView(source, R.id.btn_dont_know, "field 'btnDontKnow' and method 'onClick'");
    target.btnDontKnow = Utils.castView(viewDontKnow, R.id.btn_dont_know, "field 'btnDontKnow'", AppCompatButton.class);
    viewDontKnow.setOnClickListener(click);
    viewNotSure = Utils.findRequiredView(source, R.id.btn_not_sure, "field 'btnNotSure' and method 'onClick'");
    target.btnNotSure = Utils.castView(viewNotSure, R.id.btn_not_sure, "field 'btnNotSure'", AppCompatButton.class);
    viewNotSure.setOnClickListener(click);
    viewRemember = Utils.findRequiredView(source, R.id.btn_remember, "field 'btnRemember' and method 'onClick'");
    target.btnRemember = Utils.castView(viewRemember, R.id.btn_remember, "field 'btnRemember'", AppCompatButton.class);
    viewRemember.setOnClickListener(click);

    // The colours come from the view's context, so they follow that context's configuration. As
    // plain ints they need no clearing in unbind.
    Context context = source.getContext();
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.colorWhite = ContextCompat.getColor(context, android.R.color.white);
    target.colorTextLight = ContextCompat.getColor(context, R.color.colorTextLight);
    target.colorTextAccentNight = ContextCompat.getColor(context, R.color.colorAccentNight);
  }

  @Override
  public void unbind() {
    SortLevelWordBSDF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields makes any second call throw above instead of
    // running twice.
    this.target = null;

    target.rootViewRl = null;
    target.closeBtn = null;
    target.headerRl = null;
    target.randomSc = null;
    target.randomTv = null;
    target.randomIv = null;
    target.headerTv = null;
    target.btnDontKnow = null;
    target.btnNotSure = null;
    target.btnRemember = null;
    target.recyclerView = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewDontKnow.setOnClickListener(null);
    viewDontKnow = null;
    viewNotSure.setOnClickListener(null);
    viewNotSure = null;
    viewRemember.setOnClickListener(null);
    viewRemember = null;
  }
}
