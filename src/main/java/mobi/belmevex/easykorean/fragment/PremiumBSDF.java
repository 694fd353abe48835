/*
 * Shows a bottom sheet that sells premium access: a one-time purchase plus yearly and three-month
 * subscriptions, with prices and sale markdowns taken from the billing product list. It also runs
 * a review carousel and rotates through premium users fetched in the background. onCreate must
 * build the preference helper before onCreateView, because onCreateView binds the views and then
 * uses the helper for the view model, theme, language and user data. One CountDownTimer both
 * advances the pager and steps the premium-user index and count, so the pager code and the user
 * display share that timer and its counters.
 */
package mobi.belmevex.easykorean.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.ProductDetails;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.rd.PageIndicatorView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.userprofile.SignInActivity;
import mobi.belmevex.easykorean.adapter.PagerIndicatorReviewAdapter;
import mobi.belmevex.easykorean.exts.ProductDetailsUtils;
import mobi.belmevex.easykorean.model.other.SaleOffObject;
import mobi.belmevex.easykorean.model.userprofile.PremiumUser;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.iap.GetPremiumUser;
import mobi.belmevex.easykorean.util.ui.AlertHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;
import mobi.belmevex.easykorean.util.ui.UIHelper;
import mobi.belmevex.easykorean.viewmodel.BillingViewModel;

public class PremiumBSDF extends BaseBottomSheetDF {

    /**
     * Root of the inflated layout, kept so setupTheme can set its background after binding.
     */
    private View view;
    private BillingViewModel billingViewModel;
    private PreferenceHelper preferenceHelper;

    @BindColor(android.R.color.black)
    int colorBlack;
    @BindColor(android.R.color.white)
    int colorWhite;
    @BindColor(R.color.colorTextDefault)
    int colorTextDefault;
    @BindColor(R.color.colorTextDefaultNight)
    int colorTextDefaultNight;
    @BindView(R.id.view_pager_premium)
    ViewPager viewPagerPremium;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_number_premium)
    TextView tvTotalPremium;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_email_phone)
    TextView tv_email_phone;
    @BindView(R.id.tv_price_premium)
    TextView tv_price_premium;
    @BindView(R.id.tv_old_price_premium)
    TextView tv_old_price_premium;
    @BindView(R.id.tv_sale_premium)
    TextView tv_sale_premium;
    @BindView(R.id.layout_sub3)
    RelativeLayout layoutSub3;
    @BindView(R.id.tv_title_sub3)
    TextView tv_title_sub_3;
    @BindView(R.id.tv_price_sub3)
    TextView tv_price_sub3;
    @BindView(R.id.tv_old_price_sub3)
    TextView tv_old_price_sub3;
    @BindView(R.id.tv_sale_sub3)
    TextView tv_sale_sub3;
    @BindView(R.id.layout_sub12)
    RelativeLayout layoutSub12;
    @BindView(R.id.tv_title_sub12)
    TextView tv_title_sub_12;
    @BindView(R.id.tv_price_sub12)
    TextView tv_price_sub12;
    @BindView(R.id.tv_old_price_sub12)
    TextView tv_old_price_sub12;
    @BindView(R.id.tv_sale_sub12)
    TextView tv_sale_sub12;
    @BindView(R.id.tv_user_name)
    TextView tvUserPremium;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatarPremium;
    @BindView(R.id.title1)
    TextView title1;
    @BindView(R.id.free1)
    TextView free1;
    @BindView(R.id.premium1)
    TextView premium1;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.title3)
    TextView title3;
    @BindView(R.id.title4)
    TextView title4;
    @BindView(R.id.title5)
    TextView title5;
    @BindView(R.id.title6)
    TextView title6;
    @BindView(R.id.title7)
    TextView title7;
    @BindView(R.id.title8)
    TextView title8;
    @BindView(R.id.premium7)
    TextView premium7;
    @BindView(R.id.premium8)
    TextView premium8;
    @BindView(R.id.free7)
    TextView free7;
    @BindView(R.id.free8)
    TextView free8;
    @BindView(R.id.title_certificate)
    TextView title_certificate;
    @BindView(R.id.tv_user1)
    TextView tv_user1;
    @BindView(R.id.tv_feedback1)
    TextView tv_feedback1;
    @BindView(R.id.tv_user2)
    TextView tv_user2;
    @BindView(R.id.tv_feedback2)
    TextView tv_feedback2;
    @BindView(R.id.tv_user3)
    TextView tv_user3;
    @BindView(R.id.tv_feedback3)
    TextView tv_feedback3;
    @BindView(R.id.tv_user4)
    TextView tv_user4;
    @BindView(R.id.tv_feedback4)
    TextView tv_feedback4;
    @BindView(R.id.tv_user5)
    TextView tv_user5;
    @BindView(R.id.tv_feedback5)
    TextView tv_feedback5;
    @BindView(R.id.tv_user6)
    TextView tv_user6;
    @BindView(R.id.tv_feedback6)
    TextView tv_feedback6;
    @BindView(R.id.tv_user7)
    TextView tv_user7;
    @BindView(R.id.tv_feedback7)
    TextView tv_feedback7;
    @BindView(R.id.tv_user8)
    TextView tv_user8;
    @BindView(R.id.tv_feedback8)
    TextView tv_feedback8;
    @BindView(R.id.tv_user9)
    TextView tv_user9;
    @BindView(R.id.tv_feedback9)
    TextView tv_feedback9;
    @BindView(R.id.title_feedback)
    TextView title_feedback;
    @BindView(R.id.tv_banking)
    TextView tv_banking;

    /**
     * Rebuilt by every setDataIndicator call, together with the fragments list it wraps.
     */
    private PagerIndicatorReviewAdapter mPageAdapter;
    /**
     * Holds 6 or 7 pages. The optional sale page comes first, then review pages 1 to 6. Both the
     * auto-advance wrap and the indicator modulo read its size.
     */
    private final List<ReviewPremiumFragment> fragments = new ArrayList<>();
    private CountDownTimer timer;
    /**
     * Scratch value for onFinish, reloaded from the pager's current item on every tick.
     */
    private int currentPage = 0;
    /**
     * Index into premiumUser's user list. onFinish keeps it inside that list by wrapping.
     */
    private int currentPremiumUser = 0;
    /**
     * Starts at the fetched total and goes up by one on each timer tick, so the shown count climbs
     * while the sheet is open.
     */
    private int currentPremiumTotal = 0;
    private PremiumUser premiumUser;
    /**
     * Chooses a full-screen or three-quarter peek height in expanedBottomSheet. It is set only
     * through the constructor and not stored in arguments, so an instance that the framework
     * recreates uses false.
     */
    private boolean isFullScreen = false;

    public PremiumBSDF(boolean isFullScreen){
        this.isFullScreen = isFullScreen;
    }

    /**
     * No-argument constructor, which the fragment framework needs to recreate the dialog.
     */
    public PremiumBSDF(){}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to exist before onCreateView, which reads the night mode, language and user data
        // from it.
        preferenceHelper = new PreferenceHelper(getActivity(), "eup.mobi.korean_news");
    }

    /**
     * Connects the billing LiveData to the views. Index 0 of the product list is the one-time
     * purchase, index 1 the yearly plan and index 2 the three-month plan. onClick relies on that
     * same order.
     */
    private void setupViewModel() {
        billingViewModel = BillingViewModel.Companion.newInstance(this);

        billingViewModel.getSkuListLiveData().observe(getViewLifecycleOwner(), list -> {
            Log.d("check_premium", "observer = " + list.size());
            // Any list without exactly three products is ignored, so prices are only filled in
            // once all plans have loaded.
            if (list.size() != 3) return;

            ProductDetails productDetails1 = (ProductDetails) list.get(0);
            ProductDetails productDetails2 = (ProductDetails) list.get(1);
            ProductDetails productDetails3 = (ProductDetails) list.get(2);

            if (tv_price_premium != null && productDetails1 != null) {
                // Builds the price and a smaller period label as HTML. With mode 0, the small tags
                // shrink the label next to the price.
                tv_price_premium.setText(HtmlCompat.fromHtml(ProductDetailsUtils.getPrice(productDetails1)
                        + " <small><small>/ " + getString(R.string.one_time_purchase) + "</small></small>", 0));
                // The saving percentages are fixed numbers, 89 for the one-time purchase and 53
                // for the yearly plan, and do not come from the product data. The three-month plan
                // gets none.
                setTextSaving(89, tv_old_price_premium);
            }
            if (tv_price_sub12 != null && productDetails2 != null) {
                tv_price_sub12.setText(HtmlCompat.fromHtml(ProductDetailsUtils.getPrice(productDetails2)
                        + " <small><small>/ " + getString(R.string.every_1_year) + "</small></small>", 0));
                setTextSaving(53, tv_old_price_sub12);
            }
            if (tv_price_sub3 != null && productDetails3 != null) {
                tv_price_sub3.setText(HtmlCompat.fromHtml(ProductDetailsUtils.getPrice(productDetails3)
                        + " <small><small>/ " + getString(R.string.every_3_month) + "</small></small>", 0));
            }

            // Runs inside the product observer, so the markdown math can use the three products
            // just read. A sale of 0, or no sale object, leaves the old-price and sale views
            // unchanged.
            billingViewModel.getSaleOffLiveData().observe(this, saleOffObject -> {
                if(saleOffObject != null && saleOffObject.getSale() != 0) {
                    String endCountDown = saleOffObject.getEnd();
                    NumberFormat format = NumberFormat.getCurrencyInstance();
                    // Recovers the pre-sale price by dividing by the share left after the
                    // discount. For example, an amount of 8 with a sale of 20 gives 8 * 100 / 80 =
                    // 10, shown struck through. This needs the sale to be below 100, because 100
                    // makes the divisor zero.
                    setOldPrice(format.format((ProductDetailsUtils.getPriceAmountInMicros(productDetails1) / 1000000) * 100 / (100 - saleOffObject.getSale())), tv_old_price_premium);
                    setOldPrice(format.format((ProductDetailsUtils.getPriceAmountInMicros(productDetails2) / 1000000) * 100 / (100 - saleOffObject.getSale())), tv_old_price_sub12);
                    setOldPrice(format.format((ProductDetailsUtils.getPriceAmountInMicros(productDetails3) / 1000000) * 100 / (100 - saleOffObject.getSale())), tv_old_price_sub3);

                    // The one-time row always uses yellow. The two subscription rows follow night
                    // mode, white on dark and black on light.
                    setSaleOffText(saleOffObject.getSale() + "", endCountDown, tv_sale_premium, "yellow");
                    if (preferenceHelper.isNightMode()) {
                        setSaleOffText(saleOffObject.getSale() + "", endCountDown, tv_sale_sub12, "white");
                        setSaleOffText(saleOffObject.getSale() + "", endCountDown, tv_sale_sub3, "white");
                    } else {
                        setSaleOffText(saleOffObject.getSale() + "", endCountDown, tv_sale_sub12, "black");
                        setSaleOffText(saleOffObject.getSale() + "", endCountDown, tv_sale_sub3, "black");
                    }
                }
            });
        });


        // A successful purchase closes the sheet, whatever the Boolean value is.
        billingViewModel.getPurchaseSuccessLiveData().observe(getViewLifecycleOwner(), aBoolean -> {
            dismiss();
        });

        // Each sale-off update rebuilds the carousel, so the sale page appears or disappears to
        // match the latest value.
        billingViewModel.getSaleOffLiveData().observe(getViewLifecycleOwner(), saleOffObject -> {
            setDataIndicator(saleOffObject);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binding has to happen before setupViewModel and setupTheme, since both touch the bound
        // views.
        view = inflater.inflate(R.layout.bottom_sheet_premium, container, false);
        ButterKnife.bind(this, view);

        setupViewModel();
        expanedBottomSheet();
        setupTheme();

        // Read once here. The banking click handler and the visibility and color rules below all
        // use this captured value.
        String language = preferenceHelper.getCurrentLanguageCode();
        tv_banking.setOnClickListener(v -> {
            // Vietnamese users get a contact sheet with copy, call, chat, mail and guide actions.
            // Any other language opens a web page, and the visibility rule below only lets English
            // reach that branch.
            if(language.equals("vi")){
                BottomSheetDialog bsd = new BottomSheetDialog(requireContext());
                View sheetView = LayoutInflater.from(requireContext()).inflate(R.layout.bsdf_discount_contact, null);

                ImageView imgMessenger = sheetView.findViewById(R.id.imgMessenger);
                ImageView imgPhone = sheetView.findViewById(R.id.imgPhone);
                ImageView imgGmail = sheetView.findViewById(R.id.imgGmail);
                TextView tvInstruction = sheetView.findViewById(R.id.tvHelp);
                TextView tvCopy = sheetView.findViewById(R.id.tvCopy);
                // Every action in this sheet runs after a 0.94 scale animation on the tapped view,
                // so the action fires once the press feedback has played.
                tvCopy.setOnClickListener(v1 -> {
                    AnimationHelper.ScaleAnimation(v1, () -> {
                        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copied text", "00000000000000");
                        // If the clipboard service is unavailable, the action ends without copying
                        // or showing the toast.
                        if (clipboard == null) return;

                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(requireContext(), "Đã sao chép số tài khoản, sử dụng ứng dụng thanh toán của bạn để đặt mua", Toast.LENGTH_SHORT).show();
                    }, 0.94f);
                });
                imgPhone.setOnClickListener(v1 -> {
                    AnimationHelper.ScaleAnimation(v1, () -> {
                        // The dial intent is wrapped in a try block, so a device with no dialer
                        // fails silently instead of crashing.
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000000000"));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }, 0.94f);
                });
                imgMessenger.setOnClickListener(v1 -> {
                    AnimationHelper.ScaleAnimation(v1, () -> {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://www.messenger.com/t/000000000000000"));
                        startActivity(i);
                    }, 0.94f);
                });
                imgGmail.setOnClickListener(v1 -> {
                    AnimationHelper.ScaleAnimation(v1, () -> {
                        // Uses ACTION_SEND with the message/rfc822 type so mail apps handle the
                        // intent. The body includes the account email when one is stored and
                        // non-empty.
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setData(Uri.parse("mailto:"));
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Đăng ký kích hoạt premium cho tài khoản Easy Korean");
                        if(preferenceHelper.getUserData().getEmail() != null && !preferenceHelper.getUserData().getEmail().isEmpty())
                            intent.putExtra(Intent.EXTRA_TEXT, "Email dùng đăng ký tài khoản: " + preferenceHelper.getUserData().getEmail());
                        else
                            intent.putExtra(Intent.EXTRA_TEXT, "Email dùng đăng ký tài khoản: ");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                        startActivity(intent);
                    }, 0.94f);
                });
                tvInstruction.setOnClickListener(v1 -> {
                    AnimationHelper.ScaleAnimation(v1, () -> {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://community.example/community/detail/upgrade-guide?hl=vi")));
                    }, 0.94f);
                });
                bsd.setContentView(sheetView);
                bsd.show();
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/other/privacy-policy")));
            }
        });
        // A link movement method lets the HTML links in the banking string react to taps.
        tv_banking.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned text = HtmlCompat.fromHtml(getString(R.string.discount_by_banking), HtmlCompat.FROM_HTML_MODE_COMPACT);
        tv_banking.setText(text);

        Set<String> availableLang = new HashSet<>(Arrays.asList("en", "vi"));
        boolean shouldShow = availableLang.contains(language);
        // The banking line only shows for English and Vietnamese. Any other language hides it with
        // GONE.
        tv_banking.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        int color = language.equals("vi") ? getResources().getColor(R.color.color_3) : getResources().getColor(R.color.colorTextHint);
        tv_banking.setTextColor(color);

        // Fires when the background fetch finishes. isSafe guards against the fragment having gone
        // away during the fetch, and the count starts from the fetched total.
        GetPremiumUser.PremiumUserCallback premiumUserCallback = new GetPremiumUser.PremiumUserCallback() {
            @Override
            public void execute(PremiumUser pU) {
                if(!isSafe())
                    return;

                premiumUser = pU;
                currentPremiumTotal = pU.getTotal();
                updatePremiumUser();
            }
        };
        GetPremiumUser getPremiumUser = new GetPremiumUser(premiumUserCallback);
        // The thread-pool executor runs this task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        getPremiumUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Builds the first carousel without a sale page. A later sale-off update from the view
        // model replaces it.
        setDataIndicator(null);
        return view;
    }

    private void updatePremiumUser() {
        // Until the fetch has finished, premiumUser is null and nothing is drawn. The timer still
        // calls this method, so it has to tolerate that case.
        if (getActivity() == null || premiumUser == null)
            return;

        // get() needs the index to be below the list size, the same bound the rotation in
        // onFinish wraps by.
        if (premiumUser != null && currentPremiumUser < premiumUser.getUsers().size() && currentPremiumUser >= 0) {
            if (tvTotalPremium != null) {
                tvTotalPremium.setText(currentPremiumTotal + "");
            }

            PremiumUser.User user = premiumUser.getUsers().get(currentPremiumUser);

            if (ivAvatarPremium != null) {
                // Loads the avatar through Glide, with a placeholder until the image arrives.
                Glide.with(getActivity())
                        .load(user.getImage())
                        .placeholder(R.drawable.ic_ninja).into(ivAvatarPremium);
            }

            if (tvUserPremium != null) {
                tvUserPremium.setText(user.getName());
            }
        }
    }

    /**
     * getString throws IllegalStateException when the fragment is detached. The catch drops the
     * update in that case, which keeps late billing callbacks from crashing.
     */
    private void setTextSaving(int numberPercent, TextView tv) {
        try {
            tv.setText(String.format(getString(R.string.saving), numberPercent));
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Adds the strike-through flag on top of the existing paint flags instead of replacing them.
     */
    private void setOldPrice(String price, TextView tv) {
        tv.setText(price);
        tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Produces text such as "Sale: -20%   Date: end". Only the percentage is bold, enlarged and
     * colored by the given font color name.
     */
    private void setSaleOffText(String percentSale, String endCountDown, TextView tv, String colorTextSale){
        try {
            tv.setText(Html.fromHtml(getString(R.string.sale) + ": "
                    + "<font color=" + colorTextSale
                    + "><big><b>" + "-" + percentSale + "%" + "</b></big>"
                    + "</font>   "
                    + getString(R.string.date) + ": " + endCountDown));
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Purchases are blocked until the user signs in. The tip alert's action opens the sign-in
     * screen so the purchase can be synced to the account.
     */
    private void showAlertLogin() {
        AlertHelper.showTipAlert(requireContext(), R.drawable.alert, getString(R.string.not_login), getString(R.string.login_to_sync_premium_after_purchase), () -> {
            requireContext().startActivity(new Intent(requireContext(), SignInActivity.class));
        });
    }

    /**
     * Runs from onCreateView, when the dialog exists but is not shown yet, so the height can only
     * be set once the show listener fires.
     */
    private void expanedBottomSheet(){
        Dialog dialog = getDialog();
        if(dialog == null || getActivity() == null)
            return;
        dialog.setOnShowListener(dialogInterface -> {
            if(!isSafe())
                return;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // For example, a 2400 px screen gives a peek height of 1800 px normally, or 2400 px in
            // full-screen mode.
            int height = displayMetrics.heightPixels;

            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            // The bottom sheet sits inside a CoordinatorLayout. Asking that container's parent for
            // a new layout makes the new peek height take effect.
            CoordinatorLayout crl = (CoordinatorLayout) bottomSheet.getParent();
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setPeekHeight(!isFullScreen ? height * 3 / 4 : height);
            crl.getParent().requestLayout();
        });
    }

    @Override
    void setupTheme() {
        super.setupTheme();
        // Night mode is read from preferences, not from the system configuration.
        boolean isDarkTheme = preferenceHelper.isNightMode();

        view.setBackgroundResource(isDarkTheme ? R.color.colorBackgroundDark : android.R.color.white);

        // Headings switch between white and black. The body text below switches between the two
        // default text colors.
        TextView[] tvWhiteOrBlacks = {tv_title, tvTotalPremium, title1, premium1, free1, title_certificate, title_feedback};
        UIHelper.shared.textViewSetColor(tvWhiteOrBlacks, isDarkTheme, colorWhite, colorBlack);

        TextView[] tvTextDefault = {tv_desc, tv_email_phone, title2, title3, title4, title5, title6, title7, title8, premium7, premium8, free7, free8,
                tv_user1, tv_feedback1, tv_user2, tv_feedback2, tv_user3, tv_feedback3, tv_user4, tv_feedback4, tv_user5, tv_feedback5,
                tv_user6, tv_feedback6, tv_user7, tv_feedback7, tv_user8, tv_feedback8, tv_user9, tv_feedback9,
                tv_title_sub_3, tv_price_sub3, tv_sale_sub3, tv_old_price_sub3,
                tv_title_sub_12, tv_price_sub12, tv_sale_sub12, tv_old_price_sub12};
        UIHelper.shared.textViewSetColor(tvTextDefault, isDarkTheme, colorTextDefaultNight, colorTextDefault);

        // change bg layout sub3 and sub12 plan to dark theme
        layoutSub3.setActivated(isDarkTheme);
        layoutSub12.setActivated(isDarkTheme);
    }

    /**
     * Clearing the list first stops pages from piling up across rebuilds. The sale page is added
     * only for users who are not premium and only while the sale is marked active.
     */
    private void setDataIndicator(SaleOffObject saleOffObject) {
        fragments.clear();

        if (saleOffObject != null && !preferenceHelper.getUserData().isUserPremium() && saleOffObject.isSale()) {
            ReviewPremiumFragment reviewPremiumFragmentSaleOff = ReviewPremiumFragment.newInstance(0);
            reviewPremiumFragmentSaleOff.setSaleOff(saleOffObject);
            fragments.add(reviewPremiumFragmentSaleOff);
        }

        // review pages 1 to 6
        for (int i = 1; i <= 6; i++) {
            ReviewPremiumFragment reviewPremiumFragment = ReviewPremiumFragment.newInstance(i);
            fragments.add(reviewPremiumFragment);
        }

        // A new adapter and a new child fragment list replace the old ones on every rebuild.
        // setupViewPager then restarts the auto-advance for the new page count.
        mPageAdapter = new PagerIndicatorReviewAdapter(getChildFragmentManager(), fragments);
        viewPagerPremium.setAdapter(mPageAdapter);
        setupViewPager();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onFinish from restarting the countdown after the fragment is gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * The timer has to exist before the touch listener can use it, so setupAutoPager runs first.
     */
    private void setupViewPager() {
        setupAutoPager();
        pageIndicatorView.setViewPager(viewPagerPremium);

        // Touching the pager pauses auto-advance, and lifting the finger starts a fresh
        // five-second countdown. Returning false lets the pager still handle the swipe.
        viewPagerPremium.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    timer.cancel();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    timer.start();
                    break;
                }
            }
            return false;
        });

        viewPagerPremium.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the indicator within the page count.
                pageIndicatorView.setSelection(position % fragments.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupAutoPager() {
        // A single five-second countdown with no tick work. onFinish restarts it, so the pager
        // advances every five seconds until the timer is cancelled. A rebuilt pager replaces the
        // countdown of the one before.
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if(viewPagerPremium == null)
                    return;

                // Starts from the pager's real position, so a manual swipe is respected. With
                // seven pages, position 6 becomes 7, which wraps to 0.
                currentPage = viewPagerPremium.getCurrentItem();
                currentPage++;
                if (currentPage == fragments.size()) {
                    currentPage = 0;
                }
                try {
                    // Failures while switching pages are only logged, so the countdown is still
                    // restarted below.
                    viewPagerPremium.setCurrentItem(currentPage, true);
                } catch (OutOfMemoryError e) {
                    Log.e("error", "OutOfMemoryError");
                } catch (IllegalStateException e) {
                    Log.e("error", "IllegalStateException");
                }

                if (premiumUser != null && premiumUser != null) {
                    // With three users, index 2 steps to 3 and wraps to 0. The total goes up by
                    // one per tick, so 1000 becomes 1003 after three ticks.
                    currentPremiumUser++;
                    if (currentPremiumUser >= premiumUser.getUsers().size()) {
                        currentPremiumUser = 0;
                    }
                    currentPremiumTotal++;
                    updatePremiumUser();
                }

                // Restarting here is what makes the one-shot countdown repeat.
                timer.start();
            }
        };
        timer.start();
    }

    /**
     * Each of the four taps plays a 0.96 scale animation first. The current product list is read
     * inside the callback, so it reflects the latest loaded value.
     */
    @OnClick({R.id.btn_close, R.id.layout_premium, R.id.layout_sub12, R.id.layout_sub3})
    void onClick(View v) {
        AnimationHelper.ScaleAnimation(v, () -> {
            List<ProductDetails> productDetailsList = billingViewModel.getSkuListLiveData().getValue();

            switch (v.getId()) {
                case R.id.btn_close:
                    if (!isSafe())
                        break;

                    try {
                        dismiss();
                    } catch (IllegalStateException e) {
                    }
                    break;
                case R.id.layout_premium:
                    // A missing or empty remember token counts as signed out. In that case the
                    // login alert is shown and no purchase starts.
                    if (preferenceHelper.getUserData().getRememberToken() == null || preferenceHelper.getUserData().getRememberToken().isEmpty()) {
                        showAlertLogin();
                        return;
                    }
                    // If the products have not all loaded, the tap is ignored. Index 0 is the
                    // one-time purchase.
                    if (productDetailsList == null || productDetailsList.size() != 3) return;
                    billingViewModel.purchase(requireActivity(), productDetailsList.get(0));
                    break;
                case R.id.layout_sub3:
                    if (preferenceHelper.getUserData().getRememberToken() == null || preferenceHelper.getUserData().getRememberToken().isEmpty()) {
                        showAlertLogin();
                        return;
                    }
                    if (productDetailsList == null || productDetailsList.size() != 3) return;
                    // Index 2 is the three-month subscription, which matches the order filled in
                    // by the product observer.
                    billingViewModel.purchase(requireActivity(), productDetailsList.get(2));
                    break;
                case R.id.layout_sub12:
                    if (preferenceHelper.getUserData().getRememberToken() == null || preferenceHelper.getUserData().getRememberToken().isEmpty()) {
                        showAlertLogin();
                        return;
                    }
                    if (productDetailsList == null || productDetailsList.size() != 3) return;
                    if (billingViewModel != null) {
                        // Index 1 is the yearly subscription.
                        billingViewModel.purchase(requireActivity(), productDetailsList.get(1));
                    }
                    break;
            }
        }, 0.96f);
    }
}
