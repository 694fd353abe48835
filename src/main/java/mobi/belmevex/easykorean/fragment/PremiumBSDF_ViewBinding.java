/*
 * Wires a PremiumBSDF to the views of its inflated layout. The constructor looks up each required
 * view by id, checks its type and stores it in the target's fields. It also attaches debounced
 * click listeners to four views, all routed to target.onClick, and resolves four colour ints from
 * the view's context. unbind reverses this: it nulls the target's view fields, detaches the
 * listeners and drops its own references. A binding can be cleared only once, and it can only be
 * built after the layout exists, because every lookup requires its id to be present.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

import mobi.belmevex.easykorean.R;

/**
 * Keeps the target and the four clickable views so that unbind can detach listeners later; the
 * target reference also serves as the flag that the bindings are still live.
 */
public class PremiumBSDF_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null so that a second unbind call
   * can be detected.
   */
  private PremiumBSDF target;

  /**
   * Held only so unbind can remove this view's click listener, even after the matching target
   * field has been nulled; the next three fields play the same role for their views.
   */
  private View layoutSub3View;

  private View layoutSub12View;

  private View layoutPremiumView;

  private View btnCloseView;

  /**
   * Precondition: source must contain every id used below. Each lookup is required, so a layout
   * that lacks one of these views, or has one of the wrong class, fails during construction, and
   * the quoted description names the field in the error rather than leaving a null to surface
   * later.
   */
  public PremiumBSDF_ViewBinding(final PremiumBSDF target, View source) {
    this.target = target;

    // Scratch variable reused for each view that both fills a field and receives a listener, or
    // that only receives a listener.
    View view;
    // Type-checked lookups: a view whose class is not a TextView or a subclass fails here, while a
    // subclass such as a Button would still pass.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_email_phone = Utils.findRequiredViewAsType(source, R.id.tv_email_phone, "field 'tv_email_phone'", TextView.class);
    target.tv_price_sub3 = Utils.findRequiredViewAsType(source, R.id.tv_price_sub3, "field 'tv_price_sub3'", TextView.class);
    target.tv_sale_sub3 = Utils.findRequiredViewAsType(source, R.id.tv_sale_sub3, "field 'tv_sale_sub3'", TextView.class);
    target.tv_old_price_sub3 = Utils.findRequiredViewAsType(source, R.id.tv_old_price_sub3, "field 'tv_old_price_sub3'", TextView.class);
    target.tv_price_sub12 = Utils.findRequiredViewAsType(source, R.id.tv_price_sub12, "field 'tv_price_sub12'", TextView.class);
    target.tv_sale_sub12 = Utils.findRequiredViewAsType(source, R.id.tv_sale_sub12, "field 'tv_sale_sub12'", TextView.class);
    target.tv_old_price_sub12 = Utils.findRequiredViewAsType(source, R.id.tv_old_price_sub12, "field 'tv_old_price_sub12'", TextView.class);
    target.tv_price_premium = Utils.findRequiredViewAsType(source, R.id.tv_price_premium, "field 'tv_price_premium'", TextView.class);
    target.tv_sale_premium = Utils.findRequiredViewAsType(source, R.id.tv_sale_premium, "field 'tv_sale_premium'", TextView.class);
    target.tv_old_price_premium = Utils.findRequiredViewAsType(source, R.id.tv_old_price_premium, "field 'tv_old_price_premium'", TextView.class);
    // Field names and ids differ in these three lines: ivAvatarPremium comes from iv_avatar,
    // tvUserPremium from tv_user_name and tvTotalPremium from tv_number_premium, so renaming an id
    // means editing these lines, not the fields.
    target.ivAvatarPremium = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatarPremium'", ImageView.class);
    target.tvUserPremium = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserPremium'", TextView.class);
    target.tvTotalPremium = Utils.findRequiredViewAsType(source, R.id.tv_number_premium, "field 'tvTotalPremium'", TextView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.free1 = Utils.findRequiredViewAsType(source, R.id.free1, "field 'free1'", TextView.class);
    target.premium1 = Utils.findRequiredViewAsType(source, R.id.premium1, "field 'premium1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.title3, "field 'title3'", TextView.class);
    target.title4 = Utils.findRequiredViewAsType(source, R.id.title4, "field 'title4'", TextView.class);
    target.title5 = Utils.findRequiredViewAsType(source, R.id.title5, "field 'title5'", TextView.class);
    target.title6 = Utils.findRequiredViewAsType(source, R.id.title6, "field 'title6'", TextView.class);
    target.title7 = Utils.findRequiredViewAsType(source, R.id.title7, "field 'title7'", TextView.class);
    target.free7 = Utils.findRequiredViewAsType(source, R.id.free7, "field 'free7'", TextView.class);
    target.premium7 = Utils.findRequiredViewAsType(source, R.id.premium7, "field 'premium7'", TextView.class);
    target.title8 = Utils.findRequiredViewAsType(source, R.id.title8, "field 'title8'", TextView.class);
    target.free8 = Utils.findRequiredViewAsType(source, R.id.free8, "field 'free8'", TextView.class);
    target.premium8 = Utils.findRequiredViewAsType(source, R.id.premium8, "field 'premium8'", TextView.class);
    target.title_feedback = Utils.findRequiredViewAsType(source, R.id.title_feedback, "field 'title_feedback'", TextView.class);
    target.title_certificate = Utils.findRequiredViewAsType(source, R.id.title_certificate, "field 'title_certificate'", TextView.class);
    target.tv_user1 = Utils.findRequiredViewAsType(source, R.id.tv_user1, "field 'tv_user1'", TextView.class);
    target.tv_feedback1 = Utils.findRequiredViewAsType(source, R.id.tv_feedback1, "field 'tv_feedback1'", TextView.class);
    target.tv_user2 = Utils.findRequiredViewAsType(source, R.id.tv_user2, "field 'tv_user2'", TextView.class);
    target.tv_feedback2 = Utils.findRequiredViewAsType(source, R.id.tv_feedback2, "field 'tv_feedback2'", TextView.class);
    target.tv_user3 = Utils.findRequiredViewAsType(source, R.id.tv_user3, "field 'tv_user3'", TextView.class);
    target.tv_feedback3 = Utils.findRequiredViewAsType(source, R.id.tv_feedback3, "field 'tv_feedback3'", TextView.class);
    target.tv_user4 = Utils.findRequiredViewAsType(source, R.id.tv_user4, "field 'tv_user4'", TextView.class);
    target.tv_feedback4 = Utils.findRequiredViewAsType(source, R.id.tv_feedback4, "field 'tv_feedback4'", TextView.class);
    target.tv_user5 = Utils.findRequiredViewAsType(source, R.id.tv_user5, "field 'tv_user5'", TextView.class);
    target.tv_feedback5 = Utils.findRequiredViewAsType(source, R.id.tv_feedback5, "field 'tv_feedback5'", TextView.class);
    target.tv_user6 = Utils.findRequiredViewAsType(source, R.id.tv_user6, "field 'tv_user6'", TextView.class);
    target.tv_feedback6 = Utils.findRequiredViewAsType(source, R.id.tv_feedback6, "field 'tv_feedback6'", TextView.class);
    target.tv_user7 = Utils.findRequiredViewAsType(source, R.id.tv_user7, "field 'tv_user7'", TextView.class);
    target.tv_feedback7 = Utils.findRequiredViewAsType(source, R.id.tv_feedback7, "field 'tv_feedback7'", TextView.class);
    target.tv_user8 = Utils.findRequiredViewAsType(source, R.id.tv_user8, "field 'tv_user8'", TextView.class);
    target.tv_feedback8 = Utils.findRequiredViewAsType(source, R.id.tv_feedback8, "field 'tv_feedback8'", TextView.class);
    target.tv_user9 = Utils.findRequiredViewAsType(source, R.id.tv_user9, "field 'tv_user9'", TextView.class);
    target.tv_feedback9 = Utils.findRequiredViewAsType(source, R.id.tv_feedback9, "field 'tv_feedback9'", TextView.class);
    // The ids tv_title_sub3 and tv_title_sub12 map to fields spelled with an extra underscore,
    // tv_title_sub_3 and tv_title_sub_12.
    target.tv_title_sub_3 = Utils.findRequiredViewAsType(source, R.id.tv_title_sub3, "field 'tv_title_sub_3'", TextView.class);
    target.tv_title_sub_12 = Utils.findRequiredViewAsType(source, R.id.tv_title_sub12, "field 'tv_title_sub_12'", TextView.class);
    target.viewPagerPremium = Utils.findRequiredViewAsType(source, R.id.view_pager_premium, "field 'viewPagerPremium'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    // A view that is both a field and a click source is found untyped first, then cast into the
    // field, and the raw reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.layout_sub3, "field 'layoutSub3' and method 'onClick'");
    target.layoutSub3 = Utils.castView(view, R.id.layout_sub3, "field 'layoutSub3'", RelativeLayout.class);
    layoutSub3View = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap on a purchase option
    // reaches onClick once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the same target.onClick, so that method must tell them
        // apart by the view it is passed.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sub12, "field 'layoutSub12' and method 'onClick'");
    target.layoutSub12 = Utils.castView(view, R.id.layout_sub12, "field 'layoutSub12'", RelativeLayout.class);
    layoutSub12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_banking = Utils.findRequiredViewAsType(source, R.id.tv_banking, "field 'tv_banking'", TextView.class);
    // layout_premium and btn_close have no field on the target; they are click sources only, so
    // the local reference stored here is the only handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.layout_premium, "method 'onClick'");
    layoutPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Colours are resolved once, at bind time, from the source view's context; if the
    // configuration changes later, these ints keep their old values until a new binding is
    // created.
    Context context = source.getContext();
    target.colorBlack = ContextCompat.getColor(context, android.R.color.black);
    target.colorWhite = ContextCompat.getColor(context, android.R.color.white);
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // repeated call finds null and throws instead of clearing twice.
    PremiumBSDF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the target no longer holds references to this
    // layout's views once it is torn down.
    target.tv_title = null;
    target.tv_desc = null;
    target.tv_email_phone = null;
    target.tv_price_sub3 = null;
    target.tv_sale_sub3 = null;
    target.tv_old_price_sub3 = null;
    target.tv_price_sub12 = null;
    target.tv_sale_sub12 = null;
    target.tv_old_price_sub12 = null;
    target.tv_price_premium = null;
    target.tv_sale_premium = null;
    target.tv_old_price_premium = null;
    target.ivAvatarPremium = null;
    target.tvUserPremium = null;
    target.tvTotalPremium = null;
    target.title1 = null;
    target.free1 = null;
    target.premium1 = null;
    target.title2 = null;
    target.title3 = null;
    target.title4 = null;
    target.title5 = null;
    target.title6 = null;
    target.title7 = null;
    target.free7 = null;
    target.premium7 = null;
    target.title8 = null;
    target.free8 = null;
    target.premium8 = null;
    target.title_feedback = null;
    target.title_certificate = null;
    target.tv_user1 = null;
    target.tv_feedback1 = null;
    target.tv_user2 = null;
    target.tv_feedback2 = null;
    target.tv_user3 = null;
    target.tv_feedback3 = null;
    target.tv_user4 = null;
    target.tv_feedback4 = null;
    target.tv_user5 = null;
    target.tv_feedback5 = null;
    target.tv_user6 = null;
    target.tv_feedback6 = null;
    target.tv_user7 = null;
    target.tv_feedback7 = null;
    target.tv_user8 = null;
    target.tv_feedback8 = null;
    target.tv_user9 = null;
    target.tv_feedback9 = null;
    target.tv_title_sub_3 = null;
    target.tv_title_sub_12 = null;
    target.viewPagerPremium = null;
    target.pageIndicatorView = null;
    target.layoutSub3 = null;
    target.layoutSub12 = null;
    target.tv_banking = null;

    // Each listener's inner class captures the target, so removing the listeners also breaks the
    // view-to-target references; the four view fields are then dropped.
    layoutSub3View.setOnClickListener(null);
    layoutSub3View = null;
    layoutSub12View.setOnClickListener(null);
    layoutSub12View = null;
    layoutPremiumView.setOnClickListener(null);
    layoutPremiumView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
