/*
 * Connects SentenceAnalyticActivity's bound fields to its layout: each view field is looked up by
 * id under a root view, and each colour field is resolved from that view's context. The
 * one-argument constructor uses the window's decor view as that root, and unbind clears the view
 * fields a single time.
 */
package mobi.belmevex.easykorean.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.view.furiganaview.FuriganaView;

public class SentenceAnalyticActivity_ViewBinding implements Unbinder {
  private SentenceAnalyticActivity target;

  public SentenceAnalyticActivity_ViewBinding(SentenceAnalyticActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SentenceAnalyticActivity_ViewBinding(SentenceAnalyticActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CoordinatorLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'contentLayout'", RelativeLayout.class);
    target.fv = Utils.findRequiredViewAsType(source, R.id.fv, "field 'fv'", FuriganaView.class);
    target.meanTv = Utils.findRequiredViewAsType(source, R.id.mean_tv, "field 'meanTv'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
    // Colours are read once here as plain ints, so unbind leaves them set.
    Context context = source.getContext();
    target.colorKindMatchesNight = ContextCompat.getColor(context, R.color.colorKindMatchesNight);
    target.colorKindMatches = ContextCompat.getColor(context, R.color.colorKindMatches);
    target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorTextGrayNight = ContextCompat.getColor(context, R.color.colorTextGrayNight);
  }

  @Override
  public void unbind() {
    SentenceAnalyticActivity target = this.target;
    // A second unbind call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.contentLayout = null;
    target.fv = null;
    target.meanTv = null;
    target.rv = null;
    target.containerAdView = null;
  }
}
