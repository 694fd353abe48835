/*
 * Builds a settings screen that combines a self-advancing premium carousel, a horizontal strip of
 * other apps, a list of share, feedback and rate actions, and an activation-code dialog.
 * onCreateView binds the views, fills both lists, applies the theme and adjusts the premium
 * controls, then hooks up the billing view model, whose sale-off data rebuilds the carousel pages.
 * One CountDownTimer, created when the carousel adapter is first made, advances both the carousel
 * and the app strip every five seconds, and touching the pager pauses it. Upgrade and restore taps
 * are posted on EventBus, while a typed code is checked by CheckCodeTask and the outcome is
 * written to the user data in preferenceHelper.
 */
package mobi.belmevex.easykorean.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rd.PageIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.MoreAdapter;
import mobi.belmevex.easykorean.adapter.PagerIndicatorReviewAdapter;
import mobi.belmevex.easykorean.google.admob.AdsHelper;
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.model.other.MoreItem;
import mobi.belmevex.easykorean.model.other.SaleOffObject;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.iap.CheckCodeTask;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;
import mobi.belmevex.easykorean.util.ui.UIHelper;
import mobi.belmevex.easykorean.viewmodel.BillingViewModel;

import org.greenrobot.eventbus.EventBus;

public class SettingsAllFragment extends BaseFragment {

    /**
     * Injected by ButterKnife.bind in onCreateView, so these are not usable until that call has
     * run.
     */
    @BindView(R.id.iv_info_active)
    ImageView ivInfoActive;
    @BindView(R.id.tv_active)
    TextView tvActive;
    @BindView(R.id.tv_restore)
    TextView tvRestore;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.btn_upgrade)
    Button btnUpgrade;
    @BindView(R.id.view_pager_premium)
    ViewPager viewPagerPremium;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    @BindView(R.id.rv_apps)
    RecyclerView recyclerViewApps;
    @BindView(R.id.top_layout)
    View topLayoutPremium;

    /**
     * Resource strings bound together with the views; they feed the list rows and every message
     * shown by the code dialog.
     */
    @BindString(R.string.feedback)
    String feedback;
    @BindString(R.string.share)
    String share;
    @BindString(R.string.rate_app)
    String rateApp;
    @BindString(R.string.group_facebook)
    String groupFacebook;
    @BindString(R.string.share_desc)
    String shareDesc;
    @BindString(R.string.download_jv_desc)
    String downloadJVDesc;
    @BindString(R.string.download_jaemy_desc)
    String downloadJaemyDesc;
    @BindString(R.string.feedback_desc)
    String feedbackDesc;
    @BindString(R.string.rate_app_desc)
    String rateAppDesc;
    @BindString(R.string.download_dictionary_desc)
    String downloadDesc;
    @BindString(R.string.download_mt_desc)
    String downloadMTDesc;
    @BindString(R.string.active_code)
    String activeCode;
    @BindString(R.string.active_code_desc)
    String activeCodeDesc;
    @BindString(R.string.tutorial_code)
    String tutorialCode;
    @BindString(R.string.code_not_exist)
    String codeNotExist;
    @BindString(R.string.code_expired)
    String codeExpired;
    @BindString(R.string.active_success)
    String activeSuccess;
    @BindString(R.string.active_success_at)
    String activeSuccessAt;
    @BindString(R.string.no_code)
    String noCode;
    @BindString(R.string.no_internet)
    String noInternet;
    @BindString(R.string.restore_purchase)
    String restorePurchase;
    @BindString(R.string.restore_purchase_desc)
    String restorePurchaseDesc;
    @BindString(R.string.upgrade_premium)
    String upgradePremium;
    @BindString(R.string.upgrade_premium_desc)
    String upgradePremiumDesc;
    @BindString(R.string.premium_restore_successful_desc)
    String premiumRestoreSuccessfulDesc;
    @BindString(R.string.premium_upgrade_successful_title)
    String premiumUpgradeSuccessfulTitle;

    /**
     * Each drawable is paired with a row by position in createSettingsList or createAppsList.
     */
    @BindDrawable(R.drawable.img_feedback)
    Drawable icMail;
    @BindDrawable(R.drawable.img_share)
    Drawable icShare;
    @BindDrawable(R.drawable.img_star)
    Drawable icStar;
    @BindDrawable(R.drawable.ic_facebook)
    Drawable icFacebook;
    @BindDrawable(R.drawable.ic_jaemy)
    Drawable icJaemy;
    @BindDrawable(R.drawable.ic_hanzii)
    Drawable icMazii;
    @BindDrawable(R.drawable.ic_voiky)
    Drawable icVoiky;
    @BindDrawable(R.drawable.ic_todai)
    Drawable ivTodai;

    /**
     * Passed to UIHelper in setupTheme as the night and day text colors.
     */
    @BindColor(R.color.colorTextDefault)
    int colorTextDefault;
    @BindColor(R.color.colorTextDefaultNight)
    int colorTextDefaultNight;

    /**
     * Null means the carousel has not been built for the current view: setDataIndicator creates it
     * once, and onDestroyView clears it so a recreated view builds a new one.
     */
    private PagerIndicatorReviewAdapter mPageAdapter;
    private LinearLayoutManager appsLayoutManager;
    /**
     * The single carousel timer. It is restarted by its own onFinish and by a touch-up on the
     * pager, and cancelled on touch-down and on destruction.
     */
    private CountDownTimer timer;
    /**
     * Holds the open code dialog so the asynchronous CheckCodeTask callback can dismiss it after a
     * successful activation.
     */
    private Dialog dialog;
    /**
     * Root of the inflated layout, kept so setupTheme can set its background.
     */
    private View view;

    private BillingViewModel billingViewModel;

    /**
     * Positions follow the order in createSettingsList: 0 is share, 1 is feedback and 2 is rate.
     * The two must be reordered together, and any other position does nothing.
     */
    private final IntegerCallback itemClickCallback = position -> {
        switch (position){
            case 0:
                actionShare();
                trackerEvent("more", "share", "clicked");
                break;
            case 1:
                actionFeedBack();
                trackerEvent("more", "feedback", "clicked");
                break;
            case 2:
                actionRate();
                trackerEvent("more", "rate", "clicked");
                break;
        }
    };

    /**
     * Positions follow the order in createAppsList, where index 4 is the group link rather than a
     * store page. Adding an app means adding a case here at the same index.
     */
    private final IntegerCallback appClickCallback = position -> {
        switch (position){
            case 0:
                actionDownload("https://store.example/store/apps/details?id=com.jaemy.koreandictionary");
                trackerEvent("more", "download_jaemy", "clicked");
                break;
            case 1:
                actionDownload("https://store.example/store/apps/details?id=com.eup.japanvoice");
                trackerEvent("more", "download_voiky", "clicked");
                break;
            case 2:
                actionDownload("https://store.example/store/apps/details?id=mobi.belmevex.jpnews");
                trackerEvent("more", "download_mytest", "clicked");
                break;
            case 3:
                actionDownload("https://store.example/store/apps/details?id=ai.dunno.dict");
                trackerEvent("more", "download_dictionary", "clicked");
                break;
            case 4:
                actionGroupFacebook();
                trackerEvent("more", "group_facebook", "clicked");
                break;
        }
    };

    /**
     * currentPage is recomputed from the pager on each tick; currentApp is the app strip position,
     * which wraps back to 0 when it reaches the item count.
     */
    private int currentPage = 0;
    private int currentApp = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings_all, container, false);
        // Every setup step below reads views injected here, and setupTheme also needs the view
        // field assigned just above.
        ButterKnife.bind(this, view);

        setupAppsList();
        setupSettingsList();
        setupTheme();

        // Runs before the carousel is built, but setDataIndicator reads the premium flag from
        // preferences on its own, so the two steps do not depend on each other.
        checkIfPremium();
        setupViewModel();

        return view;
    }

    private void setupViewModel() {
        billingViewModel = BillingViewModel.Companion.newInstance(this);
        billingViewModel.getSaleOffLiveData().observe(getViewLifecycleOwner(), this::setDataIndicator);
        // Builds the carousel at once without a sale page, so the screen does not wait for the
        // live data. A later sale-off value then replaces the pages on the same adapter.
        setDataIndicator(null);
    }

    private ArrayList<MoreItem> createSettingsList(){
        ArrayList<MoreItem> list = new ArrayList<>();
        list.add(new MoreItem(share, shareDesc, icShare));
        list.add(new MoreItem(feedback, feedbackDesc, icMail));
        list.add(new MoreItem(rateApp, rateAppDesc, icStar));
        return list;
    }

    private ArrayList<MoreItem> createAppsList(){
        ArrayList<MoreItem> list = new ArrayList<>();
        // Titles are left empty. The order here must match the cases in appClickCallback.
        list.add(new MoreItem("", downloadJaemyDesc, icJaemy));
        list.add(new MoreItem("", downloadJVDesc, icVoiky));
        list.add(new MoreItem("", downloadMTDesc, ivTodai));
        list.add(new MoreItem("", downloadDesc, icMazii));
        list.add(new MoreItem("", groupFacebook, icFacebook));
        return list;
    }

    /**
     * Rebuilds the carousel pages. The sale page (index 0) is added only when saleOff is non-null,
     * the user is not premium and isSale is true, so a free user with an active sale gets 7 pages
     * and everyone else gets 6. Only the first call creates the adapter and starts the timer and
     * listeners, which keeps a single timer and a single touch listener per view; later calls just
     * swap the fragments.
     */
    private void setDataIndicator(SaleOffObject saleOff) {
        List<ReviewPremiumFragment> fragments = new ArrayList<>();
        if (saleOff != null && !preferenceHelper.getUserData().isUserPremium() && saleOff.isSale()) {
            ReviewPremiumFragment fragment = ReviewPremiumFragment.newInstance(0);
            fragment.setSaleOff(saleOff);
            fragments.add(fragment);
        }
        fragments.add(ReviewPremiumFragment.newInstance(1));
        fragments.add(ReviewPremiumFragment.newInstance(2));
        fragments.add(ReviewPremiumFragment.newInstance(3));
        fragments.add(ReviewPremiumFragment.newInstance(4));
        fragments.add(ReviewPremiumFragment.newInstance(5));
        fragments.add(ReviewPremiumFragment.newInstance(6));
        if (mPageAdapter == null) {
            mPageAdapter = new PagerIndicatorReviewAdapter(getChildFragmentManager(), fragments);
            viewPagerPremium.setAdapter(mPageAdapter);
            setupViewPager();
        } else {
            mPageAdapter.setNewFragments(fragments);
        }
    }

    @Override
    void setupTheme() {
        super.setupTheme();
        boolean isNightMode = preferenceHelper.isNightMode();
        // Picks the dark or light rounded background for the premium card and the matching screen
        // background from the night-mode preference.
        topLayoutPremium.setBackgroundResource(isNightMode? R.drawable.bg_round_rect_dark : R.drawable.bg_round_rect);
        view.setBackgroundResource(isNightMode? R.color.colorBackgroundDark : R.color.colorBackgroundLight);

        // TextView
        TextView[] textViews = {tvActive,
                tvRestore
        };
        // Applies the night or day text color to the two text links.
        UIHelper.shared.textViewSetColor(textViews, isNightMode, colorTextDefaultNight, colorTextDefault);
    }

    @Override
    public void onDestroyView() {
        // The carousel belongs to this view: its timer stops with it, and a view made again gets
        // a new adapter and timer in setDataIndicator.
        if(timer != null) {
            // Stops the timer so it does not keep driving a pager that belongs to a destroyed
            // view.
            timer.cancel();
        }
        mPageAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancelled again here for the case where the fragment is destroyed while the timer is
        // still set.
        if(timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void setupViewPager() {
        // Called only from setDataIndicator when the adapter is first created, so this timer and
        // these listeners are attached once per view.
        setupAutoPager();

        // A touch-down stops the auto-advance, and a touch-up restarts a full five-second
        // countdown. Returning false leaves the event to the pager, so swiping still works.
        viewPagerPremium.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    timer.cancel();
                    break;
                case MotionEvent.ACTION_UP:
                    timer.start();
                    break;
            }
            return false;
        });

        viewPagerPremium.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator in step with both manual swipes and automatic advances.
                pageIndicatorView.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupAutoPager() {
        // A 5000 ms countdown whose ticks do nothing. onFinish restarts it, which makes it repeat
        // every five seconds until it is cancelled.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Wraps to the first page. With 6 pages and page 5 showing, (5 + 1) % 6 = 0.
                currentPage = (viewPagerPremium.getCurrentItem() + 1) % mPageAdapter.getCount();

                // With 5 apps, a step from position 4 gives 5, which equals the count, so the
                // position goes back to 0.
                currentApp += 1;
                if (currentApp == recyclerViewApps.getAdapter().getItemCount()) {
                    currentApp = 0;
                }

                // Errors from scrolling are only logged, so the timer below still restarts and the
                // carousel keeps running.
                try {
                    viewPagerPremium.setCurrentItem(currentPage, true);
                    recyclerViewApps.smoothScrollToPosition(currentApp);
                } catch (OutOfMemoryError e) {
                    Log.e("error", "OutOfMemoryError");
                } catch (IllegalStateException e) {
                    Log.e("error", "IllegalStateException");
                }

                timer.start();
            }
        }.start();
    }

    private void setupSettingsList(){
        ArrayList<MoreItem> list = createSettingsList();
        // The vertical action list, whose clicks go to itemClickCallback. Nested scrolling is
        // turned off so an enclosing scroll container handles the scrolling.
        MoreAdapter adapter = new MoreAdapter(getActivity(), list, 0, itemClickCallback);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void setupAppsList(){
        ArrayList<MoreItem> list = createAppsList();
        MoreAdapter adapter = new MoreAdapter(getActivity(), list, 1, appClickCallback);
        // A horizontal layout, so smoothScrollToPosition in the timer moves the app strip
        // sideways.
        appsLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerViewApps.setLayoutManager(appsLayoutManager);
        recyclerViewApps.setHasFixedSize(true);
        recyclerViewApps.setNestedScrollingEnabled(false);
        recyclerViewApps.setAdapter(adapter);
    }

    @OnClick({ R.id.iv_info_active, R.id.tv_active, R.id.btn_upgrade, R.id.tv_restore})
    void onClick(View v) {
        // The dispatch runs in the callback given to AnimationHelper.ScaleAnimation with a 0.96f
        // scale. Upgrade and restore are not handled here; they are posted on EventBus for a
        // subscriber, along with a tracking event.
        AnimationHelper.ScaleAnimation(v, () -> {
            switch (v.getId()) {
                case R.id.tv_active:
                    showDialogInputCode();
                    break;
                case R.id.iv_info_active:
                    showDialogInfoCode();
                    break;
                case R.id.btn_upgrade:
                    EventBus.getDefault().post(new EventSettingsHelper(EventBusState.UPGRADE_PREMIUM));
                    trackerEvent("more", "premium", "clicked");
                    break;
                case R.id.tv_restore:
                    EventBus.getDefault().post(new EventSettingsHelper(EventBusState.RESTORE_PURCHASE));
                    trackerEvent("more", "restore", "clicked");
                    break;
            }
        }, 0.96f);
    }

    private void showDialogInfoCode() {
        if (getActivity() == null)
            return;
        // A local dialog, separate from the dialog field, that only its OK button dismisses.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tutorial_code);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void showDialogInputCode() {
        if (getContext() == null)
            return;
        // Stored in the field so the code-check callback can dismiss this dialog.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input_code);
        EditText edtCode = dialog.findViewById(R.id.edt_code);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(view -> {
            // A blank or whitespace-only code shows an inline error and sends no request.
            if (edtCode.getText().toString().trim().equals("")) {
                edtCode.setError(noCode);
            } else {
                if (NetworkHelper.isNetWork(getContext())) {
                    // The request carries the device id and the trimmed code, in that order.
                    String[] param = {preferenceHelper.getDeviceId(), edtCode.getText().toString().trim()};

                    CheckCodeTask.CheckCodeCallback callback = checkCode -> {
                        String message;
                        // A null response or a null result is reported as a code that does not
                        // exist.
                        if (checkCode == null || checkCode.getResult() == null) {
                            message = codeNotExist;
                        } else {

                            // The result is read as a date-time in the device's default time zone.
                            // If parsing fails, expiredTime stays null and the code is treated as
                            // expired.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date currentTime = Calendar.getInstance().getTime();
                            Date expiredTime = null;
                            try {
                                expiredTime = sdf.parse(checkCode.getResult());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            boolean isEffectDay;
                            // 31556926000 ms is 31556926 seconds, about 365.24 days, used as the
                            // threshold between a lasting activation and a dated one.
                            long lastDefaultTime = 31556926000L;
                            if (expiredTime == null || expiredTime.compareTo(currentTime) <= 0) {
                                message = codeExpired;
                            } else {
                                // An expiry more than about a year away sets premium to "1"
                                // outright. A nearer one, such as 30 days ahead, stores the expiry
                                // in epoch milliseconds and formats the message with the raw
                                // result string.
                                isEffectDay = expiredTime.getTime() - currentTime.getTime() > lastDefaultTime;
                                if (isEffectDay) {
                                    User user = preferenceHelper.getUserData();
                                    user.setPremium("1");
                                    preferenceHelper.setUserData(user);
                                    message = activeSuccess;
                                } else {
                                    User user = preferenceHelper.getUserData();
                                    user.setPremiumExpired(String.valueOf(expiredTime.getTime()));
                                    preferenceHelper.setUserData(user);
                                    message = String.format(activeSuccessAt, checkCode.getResult());
                                }
                                // Both kinds of success post REMOVE_ADS. The dialog is closed only
                                // when isSafe() allows it, and on failure it stays open so the
                                // code can be corrected.
                                EventBus.getDefault().post(new AdsHelper(AdsHelper.State.REMOVE_ADS));
                                if (isSafe())
                                    dialog.dismiss();
                            }
                        }
                        // Checked because the task can finish after the fragment has lost its
                        // context.
                        if (getContext() != null)
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    };

                    // THREAD_POOL_EXECUTOR lets this check run alongside other AsyncTasks instead
                    // of waiting in the default serial queue.
                    new CheckCodeTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                } else {
                    Toast.makeText(getContext(), noInternet, Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(view -> dialog.dismiss());
        // Asks for the soft keyboard to be visible as soon as the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    private void actionGroupFacebook() {
        try {
            // Tries the app link first and falls back to the web page when no activity can handle
            // it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/0000000000000000"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/example-group/")));
        }
    }

    private void actionRate() {
        if (getActivity() == null)
            return;
        final String appPackageName = getActivity().getPackageName();
        // Opens the store app page for this package; if no activity handles the market scheme, the
        // web store URL is used instead.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/store/apps/details?id=" + appPackageName)));
        }
    }

    private void actionFeedBack() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "support@mail.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feed_back_mail));
            // Pre-fills the subject and a body with the Android release, and the chooser lets the
            // user pick a mail app.
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Android version: " + Build.VERSION.RELEASE + "\n" + "App version: -1" + "\n");
            startActivity(Intent.createChooser(emailIntent, getString(R.string.email_us)));

        } catch (android.content.ActivityNotFoundException ex) {
            // Shown when no activity can take the mail intent.
            Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    private void actionShare() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        // Shares this app's store link as plain text through a chooser.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://store.example/store/apps/details?id=mobi.belmevex.easykorean&hl=en");
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
    }

    private void actionDownload(String url) {
        Uri uri = Uri.parse(url);
        // Opens the given store URL with ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/store/apps/details?id=ai.dunno.dict")));
        }
    }

    private void checkIfPremium() {
        // Free users keep the default layout. Premium users get a yellow button showing premium
        // text, and the code, restore and info controls are hidden.
        if(!preferenceHelper.getUserData().isUserPremium()){
            return;
        }

        btnUpgrade.setBackgroundResource(R.drawable.bg_round_yellow_card);
        btnUpgrade.setText(getString(R.string.you_are_a_premium_user));

        tvActive.setVisibility(View.GONE);
        tvRestore.setVisibility(View.GONE);

        ivInfoActive.setVisibility(View.GONE);
    }
}
