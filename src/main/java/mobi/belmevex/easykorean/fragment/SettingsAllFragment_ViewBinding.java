/*
 * Connects SettingsAllFragment's fields to its layout and loads its resources. There are nine view
 * lookups. Four of the views get a debouncing click listener that forwards to target.onClick.
 * Colours, drawables and strings are resolved once from the source view's context. unbind clears
 * only the view fields and detaches the four listeners; the resource fields stay set on the
 * fragment.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

import mobi.belmevex.easykorean.R;

/**
 * Binding implementation for {@link SettingsAllFragment}: nine views, four of them sending their
 * clicks to target.onClick, and the strings, drawables and colours the fragment reads.
 */
public class SettingsAllFragment_ViewBinding implements Unbinder {
    private SettingsAllFragment target;

    /**
     * Kept so that unbind can remove the click listeners from these four views.
     */
    private View ivInfoActiveView;
    private View tvActiveView;
    private View tvRestoreView;
    private View btnUpgradeView;

    public SettingsAllFragment_ViewBinding(final SettingsAllFragment target, View source) {
        this.target = target;

        View view;
        // The lookup and the type check are done separately, so that the same view can be both
        // cast into a field and handed to bindClick.
        view = Utils.findRequiredView(source, R.id.iv_info_active, "field 'ivInfoActive' and method 'onClick'");
        target.ivInfoActive = Utils.castView(view, R.id.iv_info_active, "field 'ivInfoActive'", ImageView.class);
        // Stores the returned view so that unbind can remove its listener later.
        ivInfoActiveView = bindClick(view, target);
        view = Utils.findRequiredView(source, R.id.tv_active, "field 'tvActive' and method 'onClick'");
        target.tvActive = Utils.castView(view, R.id.tv_active, "field 'tvActive'", TextView.class);
        tvActiveView = bindClick(view, target);
        view = Utils.findRequiredView(source, R.id.tv_restore, "field 'tvRestore' and method 'onClick'");
        target.tvRestore = Utils.castView(view, R.id.tv_restore, "field 'tvRestore'", TextView.class);
        tvRestoreView = bindClick(view, target);
        view = Utils.findRequiredView(source, R.id.btn_upgrade, "field 'btnUpgrade' and method 'onClick'");
        target.btnUpgrade = Utils.castView(view, R.id.btn_upgrade, "field 'btnUpgrade'", Button.class);
        btnUpgradeView = bindClick(view, target);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.viewPagerPremium = Utils.findRequiredViewAsType(source, R.id.view_pager_premium, "field 'viewPagerPremium'", ViewPager.class);
        target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
        target.recyclerViewApps = Utils.findRequiredViewAsType(source, R.id.rv_apps, "field 'recyclerViewApps'", RecyclerView.class);
        // Stored as a plain View with no cast, so any view type in the layout fits.
        target.topLayoutPremium = Utils.findRequiredView(source, R.id.top_layout, "field 'topLayoutPremium'");

        // Resources come from the source view's context at bind time; a later change of
        // configuration does not refresh these fields.
        Context context = source.getContext();
        Resources res = context.getResources();
        // ContextCompat resolves the colour with this context's theme on every API level.
        target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
        target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);

        target.icMail = ContextCompat.getDrawable(context, R.drawable.img_feedback);
        target.icShare = ContextCompat.getDrawable(context, R.drawable.img_share);
        target.icStar = ContextCompat.getDrawable(context, R.drawable.img_star);
        target.icFacebook = ContextCompat.getDrawable(context, R.drawable.ic_facebook);
        target.icJaemy = ContextCompat.getDrawable(context, R.drawable.ic_jaemy);
        target.icMazii = ContextCompat.getDrawable(context, R.drawable.ic_hanzii);
        target.icVoiky = ContextCompat.getDrawable(context, R.drawable.ic_voiky);
        target.ivTodai = ContextCompat.getDrawable(context, R.drawable.ic_todai);

        // These strings follow the locale in force at bind time.
        target.feedback = res.getString(R.string.feedback);
        target.share = res.getString(R.string.share);
        target.rateApp = res.getString(R.string.rate_app);
        target.groupFacebook = res.getString(R.string.group_facebook);
        target.shareDesc = res.getString(R.string.share_desc);
        target.downloadJVDesc = res.getString(R.string.download_jv_desc);
        target.downloadJaemyDesc = res.getString(R.string.download_jaemy_desc);
        target.feedbackDesc = res.getString(R.string.feedback_desc);
        target.rateAppDesc = res.getString(R.string.rate_app_desc);
        target.downloadDesc = res.getString(R.string.download_dictionary_desc);
        target.downloadMTDesc = res.getString(R.string.download_mt_desc);
        target.activeCode = res.getString(R.string.active_code);
        target.activeCodeDesc = res.getString(R.string.active_code_desc);
        target.tutorialCode = res.getString(R.string.tutorial_code);
        target.codeNotExist = res.getString(R.string.code_not_exist);
        target.codeExpired = res.getString(R.string.code_expired);
        target.activeSuccess = res.getString(R.string.active_success);
        target.activeSuccessAt = res.getString(R.string.active_success_at);
        target.noCode = res.getString(R.string.no_code);
        target.noInternet = res.getString(R.string.no_internet);
        target.restorePurchase = res.getString(R.string.restore_purchase);
        target.restorePurchaseDesc = res.getString(R.string.restore_purchase_desc);
        target.upgradePremium = res.getString(R.string.upgrade_premium);
        target.upgradePremiumDesc = res.getString(R.string.upgrade_premium_desc);
        target.premiumRestoreSuccessfulDesc = res.getString(R.string.premium_restore_successful_desc);
        target.premiumUpgradeSuccessfulTitle = res.getString(R.string.premium_upgrade_successful_title);
    }

    /**
     * Returns the view it was given, so each call both sets the listener and fills a field in one
     * line.
     */
    private static View bindClick(View view, final SettingsAllFragment target) {
        // The debouncing listener ignores a click that arrives before the last one is released, so
        // a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return view;
    }

    @Override
    public void unbind() {
        SettingsAllFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null before the views are released, so a second unbind throws instead of running
        // again.
        this.target = null;

        // Only view fields are released; the colours, drawables and strings above remain on the
        // fragment.
        target.ivInfoActive = null;
        target.tvActive = null;
        target.tvRestore = null;
        target.recyclerView = null;
        target.btnUpgrade = null;
        target.viewPagerPremium = null;
        target.pageIndicatorView = null;
        target.recyclerViewApps = null;
        target.topLayoutPremium = null;

        // Removing each listener stops the view from keeping the fragment reachable through the
        // anonymous listener.
        ivInfoActiveView.setOnClickListener(null);
        ivInfoActiveView = null;
        tvActiveView.setOnClickListener(null);
        tvActiveView = null;
        tvRestoreView.setOnClickListener(null);
        tvRestoreView = null;
        btnUpgradeView.setOnClickListener(null);
        btnUpgradeView = null;
    }
}
