/*
 * Shows the signed-in or anonymous user's profile screen: avatar, name, level, streak, usage
 * statistics, favorites, a seven-day activity chart and account actions. onCreate binds the views,
 * wires the view models, fills the profile from preferenceHelper and plots a zero placeholder
 * chart. It then starts AsyncTask helpers whose callbacks later fill in the statistics, favorites
 * and chart. Sign-in, sign-out and device sign-out go through UserViewModel, whose LiveData
 * responses clear or update the stored user and then post a USER_PROFILE event, which
 * onSettingsEvent answers by redrawing the profile. Level tiles import a word list once per level
 * behind a progress dialog before opening the review screen, and that dialog field is shared with
 * the avatar upload.
 */
package mobi.belmevex.easykorean.activity.userprofile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.WordsReviewActivity;
import mobi.belmevex.easykorean.base.BaseActivity;
import mobi.belmevex.easykorean.fragment.DevicesManagerBSDF;
import mobi.belmevex.easykorean.fragment.EditUserProfileDF;
import mobi.belmevex.easykorean.fragment.UserDetailInformationBSDF;
import mobi.belmevex.easykorean.google.admob.AdsBanner;
import mobi.belmevex.easykorean.google.admob.AdsHelper;
import mobi.belmevex.easykorean.google.admob.BannerEvent;
import mobi.belmevex.easykorean.listener.ArrayStringCallback;
import mobi.belmevex.easykorean.listener.BooleanCallback;
import mobi.belmevex.easykorean.listener.DailyActiveCallback;
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.helper.ActivityHelper;
import mobi.belmevex.easykorean.util.language.LanguageHelper;
import mobi.belmevex.easykorean.util.mpchart.DailyActiveHelper;
import mobi.belmevex.easykorean.util.ui.AlertHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;
import mobi.belmevex.easykorean.util.userprofile.ImportWordsHelper;
import mobi.belmevex.easykorean.util.userprofile.UserAnalysticsHelper;
import mobi.belmevex.easykorean.util.userprofile.UserFavoriteHelper;
import mobi.belmevex.easykorean.view.progressdialog.MyProgressDialog;
import mobi.belmevex.easykorean.viewmodel.BillingViewModel;
import mobi.belmevex.easykorean.viewmodel.UserViewModel;

import org.greenrobot.eventbus.EventBus;

public class UserProfileActivity extends BaseActivity implements BannerEvent {
    /**
     * The TYPE_ constants are sent as the "TYPE" or "WORD_REVIEW_TYPE" extra to tell the list and
     * review screens which collection to show, and TYPE_TOPIK is the value stored in type for
     * level review.
     */
    public static String TYPE_HISTORY = "TYPE_HISTORY";
    public static String TYPE_FAVORITE = "TYPE_FAVORITE";
    public static String TYPE_READED = "TYPE_READED";
    public static String TYPE_TRANS = "TYPE_TRANS";
    public static String TYPE_TOPIK = "TYPE_TOPIK";
    /**
     * Request code for SignInActivity; onActivityResult treats any other request code that returns
     * data as an image pick.
     */
    private static final int SIGN_IN_CODE = 111;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;

    @BindView(R.id.title_vocabulary)
    TextView tvVocabulary;
    @BindView(R.id.desc_level_1)
    TextView tvDescLevel1;
    @BindView(R.id.title_level_1)
    TextView tvTitleLevel1;
    @BindView(R.id.desc_level_2)
    TextView tvDescLevel2;
    @BindView(R.id.title_level_2)
    TextView tvTitleLevel2;

    @BindView(R.id.tv_streak)
    TextView tvStreak;
    @BindView(R.id.desc_analystics_news)
    TextView analysticsNews;
    @BindView(R.id.desc_analystics_word)
    TextView analysticsWord;
    @BindView(R.id.desc_analystics_trans)
    TextView analysticsTrans;
    @BindView(R.id.desc_analystics_time)
    TextView analysticsTime;
    @BindView(R.id.desc_favorite_news)
    TextView favoriteNews;
    @BindView(R.id.desc_favorite_word)
    TextView favoriteWord;

    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tv_sign_in_out)
    TextView tvSignInOut;
    @BindView(R.id.tv_device_manager)
    TextView tvDeviceManager;

    @BindView(R.id.chart1)
    LineChart chart;
    @BindView(R.id.adView)
    LinearLayout containerAdView;
    @BindView(R.id.iv_crowns)
    ImageView ivCrowns;

    @BindView(R.id.root)
    View root;

    /**
     * Review type sent with the level tiles; onCreate sets it to TYPE_TOPIK before any click can
     * read it.
     */
    String type = "";
    private EditUserProfileDF editUserProfileDF;
    private UserDetailInformationBSDF userDetailInformationBSDF;

    private UserViewModel userViewModel;
    private BillingViewModel billingViewModel;
    private MyProgressDialog myProgressDialog;
    /**
     * Built anew and connected on each onStart; both logout handlers pass it to
     * GoogleSignInApi.signOut.
     */
    private GoogleApiClient mGoogleApiClient;
    private DevicesManagerBSDF devicesManagerBSDF;

    @Override
    protected void onStart() {
        super.onStart();
        // Each start replaces the client with a new one that requests the email scope on top of
        // default sign-in.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mGoogleApiClient.connect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);
        ActivityHelper.applyEdgeToEdgeAndInsets(this,root);

        type = TYPE_TOPIK;
        setupViewModel();

        updateUserProfile();

        // The label and the bold streak count are joined by two HTML line breaks, so Html.fromHtml
        // renders them on separate lines.
        tvStreak.setText(Html.fromHtml("Streak \uD83D\uDD25" + "<br><br>" + "<b>" + preferenceHelper.getStreak() + "</b>"));

        //start plot weekly userdaily active
        chart.setBackgroundColor(Color.TRANSPARENT);
        Description description = chart.getDescription();
        description.setEnabled(false);

        // Touch, drag, scale and pinch are all switched off, so the chart is a static picture.
        chart.setTouchEnabled(false);

        chart.setDrawGridBackground(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setGridColor(Color.TRANSPARENT);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setGridColor(Color.TRANSPARENT);
        leftAxis.setEnabled(false);
        // The hidden left axis starts at 0, which is also where the fill formatter in setData
        // draws the filled area down to.
        leftAxis.setAxisMinimum(0f);

        chart.animateX(500);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        // start is today at local midnight; setData counts back whole days from it, so the labels
        // run from six days ago up to today.
        Calendar start = Calendar.getInstance();
        start.setTime(new Date());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        // create a dataset and give it a type
        setData(7, start);

        //get user statistic
        ArrayStringCallback statisticsCallback = result -> {
            // The helper's list is read by position: index 0 fills news, 1 translations, 2 words
            // and 3 time on app; an empty list keeps the layout's default texts.
            if (result.isEmpty()) return;
            analysticsNews.setText(result.get(0));
            analysticsTrans.setText(result.get(1));
            analysticsWord.setText(result.get(2));
            analysticsTime.setText(result.get(3));
        };

        // The stored time on app is formatted before the helper runs and is passed with the user
        // id as the task's two string parameters.
        String timeOnApp = convertTimeOnApp(preferenceHelper.getTimeOnApp());
        new UserAnalysticsHelper(statisticsCallback).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(preferenceHelper.getUserData().getId()), timeOnApp);

        //get user favorite
        ArrayStringCallback favoriteCallback = result -> {
            // Index 0 fills favorite news and index 1 favorite words; an empty list leaves both
            // untouched.
            if (result.isEmpty()) return;
            favoriteNews.setText(result.get(0));
            favoriteWord.setText(result.get(1));
        };
        new UserFavoriteHelper(favoriteCallback).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // A banner is attached only when there is no stored user or the user is not premium;
        // onAdsmobEvent hides the container later if ads are removed.
        if (preferenceHelper.getUserData() == null || !preferenceHelper.getUserData().isUserPremium()) {
            adsBanner = new AdsBanner(this, getLifecycle());
            adsBanner.createBanner(containerAdView, false);
        }

        setupVocabulary();
    }

    /**
     * The heading joins the learning-level label with the lowercased "word" string, and each level
     * row gets the label plus its level number and the count from getTotalWord.
     */
    private void setupVocabulary(){
        String languageLevel = preferenceHelper.getLearningLevelLabel();
        tvVocabulary.setText(languageLevel + " " + getString (R.string.word).toLowerCase());
        setTextForVocabularyDesc(
                tvTitleLevel1, tvDescLevel1, "1", languageLevel, getTotalWord(1)
        );
        setTextForVocabularyDesc(
                tvTitleLevel2, tvDescLevel2, "2", languageLevel, getTotalWord(2)
        );
    }

    /**
     * @param level level number, starting at 1
     * @return total word in TOPIK level
     */
    private int getTotalWord(int level){
        // Only levels 1 and 2 are valid: level 1 reads index 0 (1722), level 2 reads index 1
        // (3616), and any other level throws ArrayIndexOutOfBoundsException. The same totals are
        // the denominator of the import progress.
        Integer[] totals = {1722, 3616};
        return totals [level - 1];
    }

    /**
     * With label L, level "2" and 3616 words, the title reads "L 2" and the description reads
     * "3616".
     */
    private void setTextForVocabularyDesc(TextView title, TextView desc, String levelNumber, String language, int totalWord){
        title.setText(language + " " + levelNumber);
        desc.setText(totalWord + "");
    }

    private void setupViewModel() {
        // All three observers are bound to this activity's lifecycle, so responses are not
        // delivered after it is destroyed; billingViewModel is used here only for restore(false)
        // after a sign-out.
        userViewModel = UserViewModel.Companion.newInstance(this);
        userViewModel.getLoginLiveData().observe(this, this::onUserDataChange);
        userViewModel.getLogOutResponseLiveData().observe(this, this::onLogoutResponse);
        userViewModel.getLogOutAllResponseLiveData().observe(this, this::onLogoutAllResponse);

        billingViewModel = BillingViewModel.Companion.newInstance(this);
    }

    private void onUserDataChange(User user) {
        // After finish() nothing is touched. Otherwise the dialog dismissed here is the one
        // showProgressAlert opened, and a null user is taken as a failed request and gets the
        // error toast.
        if(isFinishing()) return;
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        if (user == null) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    private void showConfirmDialogSignOut() {
        AlertHelper.showYesNoAlert(this,
                R.drawable.question_2,
                getString(R.string.sign_out),
                getString(R.string.sign_out_confirm),
                () -> {
                    User user = preferenceHelper.getUserData();
                    // The token is read when the user confirms, not when the dialog opens, so a
                    // user signed out in the meantime makes this a no-op.
                    if (user == null || user.getRememberToken() == null) return;
                    String rememberToken = user.getRememberToken();
                    userViewModel.logout(rememberToken);
                }, null
        );
    }

    private void showConfirmDialogSignoutAll(String deviceId) {
        AlertHelper.showYesNoAlert(this,
                R.drawable.question_2,
                getString(R.string.sign_out),
                getString(R.string.sign_out_confirm),
                () -> {
                    // deviceId is "" when the device manager returned no id, and the actual id of
                    // another device otherwise.
                    String rememberToken = preferenceHelper.getUserData().getRememberToken();
                    userViewModel.logoutAll(rememberToken, deviceId);
                }, null
        );
    }

    private void onLogoutAllResponse(String deviceId) {
        // The response is a code: "false" means failure, "true" or this device's own id means this
        // device was signed out, and any other value is the id of another device that was signed
        // out.
        if (deviceId.equals("false")) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        } else {
            Toast.makeText(this, getString(R.string.sign_out_success), Toast.LENGTH_LONG).show();
            if (deviceId.equals("true") || deviceId.equals(preferenceHelper.getDeviceId())) {
                // The stored user is cleared first so the posted event redraws the anonymous
                // state; Google sign-out and billing restore(false) follow.
                preferenceHelper.setUserData(null);

                Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                billingViewModel.restore(false);
            } else {
                // For another device, that id is removed from the cached user's device list and
                // the user is saved back, keeping this session; a list [a, b] with response b
                // becomes [a].
                User user = preferenceHelper.getUserData();
                List<String> deviceIdLst = user.getDeviceId();
                if (deviceIdLst != null) {
                    deviceIdLst.remove(deviceId);
                }
                user.setDeviceId(deviceIdLst);
                preferenceHelper.setUserData(user);

            }
            // Posted on both success branches so the profile redraws in either case.
            EventBus.getDefault().post(new EventSettingsHelper(EventBusState.USER_PROFILE));
        }

    }

    /**
     * On success, the same local sign-out as the this-device case of onLogoutAllResponse runs,
     * with a Facebook logout added.
     */
    private void onLogoutResponse(Boolean isSuccess) {
        if (isSuccess) {
            try {
                preferenceHelper.setUserData(null);

                Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                LoginManager.getInstance().logOut();
                billingViewModel.restore(false);

                EventBus.getDefault().post(new EventSettingsHelper(EventBusState.USER_PROFILE));
            } catch (IllegalStateException ignored) {
            }
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAdsmobEvent(AdsHelper adsHelper) {
        super.onAdsmobEvent(adsHelper);
        // Only REMOVE_ADS is handled: the container is hidden, and updateContentViewWithBanner(0)
        // does nothing in this class.
        if (adsHelper.getState() == AdsHelper.State.REMOVE_ADS) {
            containerAdView.setVisibility(View.GONE);
            updateContentViewWithBanner(0);
        }
    }

    @OnClick({R.id.iv_avatar, R.id.tv_sign_in_out, R.id.tv_user_name, R.id.tv_device_manager})
    void onClick(View view) {
        // Each of the four views first plays a 0.96 scale animation, and its action runs in the
        // animation callback.
        switch (view.getId()) {
            case R.id.iv_avatar:
                AnimationHelper.ScaleAnimation(ivAvatar, new VoidCallback() {
                    @Override
                    public void execute() {
                        // Without a remember token the user is anonymous, so tapping the avatar
                        // forwards to the sign-in/out button, whose text then reads sign-in and
                        // opens SignInActivity.
                        if (preferenceHelper.getUserData().getRememberToken() == null) {
                            tvSignInOut.performClick();
                            return;
                        }
                        userDetailInformationBSDF = new UserDetailInformationBSDF();
                        userDetailInformationBSDF.show(getSupportFragmentManager(), userDetailInformationBSDF.getTag());
                    }
                }, 0.96f);

                break;
            case R.id.tv_user_name:
                AnimationHelper.ScaleAnimation(tvUserName, new VoidCallback() {
                    @Override
                    public void execute() {
                        if (preferenceHelper.getUserData().getRememberToken() == null) {
                            tvSignInOut.performClick();
                            return;
                        }
                        userDetailInformationBSDF = new UserDetailInformationBSDF();
                        userDetailInformationBSDF.show(getSupportFragmentManager(), userDetailInformationBSDF.getTag());
                    }
                }, 0.96f);

                break;
            case R.id.tv_sign_in_out:
                AnimationHelper.ScaleAnimation(tvSignInOut, () -> {
                    // The branch is chosen by the button's current text, which updateUserProfile
                    // sets: the sign-in label opens SignInActivity for a result, and any other
                    // label asks for confirmation before logging out.
                    if (tvSignInOut.getText().equals(getString(R.string.sign_in))) {
                        Intent intent = new Intent(this, SignInActivity.class);
                        intent.putExtra("TYPE", 0);
                        // The result comes back in onActivityResult under SIGN_IN_CODE, and TYPE 0
                        // is passed as an int extra.
                        startActivityForResult(intent, SIGN_IN_CODE);
                    } else {
                        AlertHelper.showYesNoAlert(this,
                                R.drawable.question_2,
                                getString(R.string.sign_out),
                                getString(R.string.sign_out_confirm),
                                () -> {
                                    User user = preferenceHelper.getUserData();
                                    if (user == null || user.getRememberToken() == null) return;
                                    String rememberToken = user.getRememberToken();
                                    userViewModel.logout(rememberToken);
                                }, null
                        );
                    }
                }, 0.96f);
                break;
            case R.id.tv_device_manager:
                AnimationHelper.ScaleAnimation(tvDeviceManager, new VoidCallback() {
                    @Override
                    public void execute() {
                        devicesManagerBSDF = new DevicesManagerBSDF();
                        // The chosen device is routed by id: this device's id leads to a single
                        // logout, another non-empty id to logoutAll with that id, and null or
                        // empty to logoutAll with "".
                        devicesManagerBSDF.showDeviceManagerDialog(getSupportFragmentManager(), deviceId -> {
                            if (preferenceHelper.getDeviceId().equals(deviceId)) {
                                showConfirmDialogSignOut();
                            } else if (deviceId != null && !deviceId.isEmpty()) {
                                showConfirmDialogSignoutAll(deviceId);
                            } else {
                                showConfirmDialogSignoutAll("");
                            }
                            // The device callback must return a value, and null is what is
                            // returned.
                            return null;
                        });
                    }
                }, 0.96f);
                break;
        }
    }

    /**
     * Draws count days ending at cal with zero values at once, then replaces them when
     * DailyActiveHelper returns the counts. Day i is (6 - i) days before cal, so the date offsets
     * assume count is 7.
     */
    private void setData(final int count, Calendar cal) {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEEE");
        long timeInMillis = cal.getTimeInMillis();

        for (int i = 0; i < count; i++) {
            // For i = 0 this is 86400000 * 6 = 518400000 ms, six days before midnight today; i = 6
            // subtracts 0 and labels today.
            long miliToSubtract = 86400000 * (6 - i);
            long time = (timeInMillis - miliToSubtract);
            Date date = new Date(time);
            String value = sdf.format(date);
            xValues.add(value);
            // Placeholder zeros with the axis maximum at 1 keep the empty line at the bottom while
            // the counts load.
            values.add(new Entry(i, 0, null));
        }

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMaximum(1f);

        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xValues));

        LineDataSet set1;

        // If the chart already holds a data set, the zeros replace its values and the method
        // returns before the daily-activity load is started.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            return;
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, null);

            set1.setDrawIcons(false);

            // draw dashed line
            set1.enableDashedLine(10f, 5f, 0f);

            // line and point color
            set1.setColor(getResources().getColor(R.color.colorAccent));
            set1.setCircleColor(getResources().getColor(R.color.colorAccent));

            // line thickness and point size
            set1.setLineWidth(0.8f);
            set1.setCircleRadius(2f);

            // draw points as solid circles
            set1.setDrawCircleHole(false);

            // customize legend entry
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(12.f);

            // text size of values
            set1.setValueTextSize(9f);

            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setDrawFilled(true);
            // The filled area reaches down to the left axis minimum, which onCreate set to 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_chart);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            chart.setData(data);
        }

        // The callback reads dailyActive by position for the first count entries, so the list
        // needs at least count items, and index i matches the day i labelled above.
        DailyActiveCallback callback = new DailyActiveCallback() {
            @Override
            public void execute(ArrayList<Integer> dailyActive) {

                ArrayList<Entry> values = new ArrayList<>();
                ArrayList<String> valuesSet = new ArrayList<>();
                long timeInMillis = cal.getTimeInMillis();
                float max = 0f;
                for (int i = 0; i < count; i++) {
                    float val = dailyActive.get(i);
                    max = max < val ? val : max;
                    long miliToSubtract = 86400000 * (6 - i);
                    long time = (timeInMillis - miliToSubtract);
                    Date date = new Date(time);
                    String value = sdf.format(date);
                    valuesSet.add(value);
                    values.add(new Entry(i, val, null));
                }

                // One unit of headroom is added above the peak: counts 0, 2, 5, 1, 0, 3, 4 give
                // max 5 and an axis maximum of 6.
                chart.getAxisLeft().setAxisMaximum(max + 1f);
                chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(valuesSet));

                LineDataSet set1;

                // Only the existing set is updated; on this path it was created synchronously
                // above before the helper started.
                if (chart.getData() != null &&
                        chart.getData().getDataSetCount() > 0) {
                    set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
                    set1.setValues(values);
                    set1.notifyDataSetChanged();
                    chart.getData().notifyDataChanged();
                    chart.notifyDataSetChanged();
                }

            }
        };

        // The helper gets today's midnight in milliseconds as its only parameter.
        new DailyActiveHelper(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, timeInMillis);
    }



    /**
     * Redraws everything that depends on the stored user and the language; it runs in onCreate and
     * on every USER_PROFILE event.
     */
    private void updateUserProfile() {
        User user = preferenceHelper.getUserData();
        int position = preferenceHelper.getCurrentLanguagePosition();
        // Entries 1 and 4 of the current language's row are joined with a space for the language
        // label.
        String[] language = LanguageHelper.LIST_LANGUAGE[position];

        tvLanguage.setText(language[1] + " " + language[4]);

        // A non-null remember token is what marks the user as signed in throughout this screen.
        if (user.getRememberToken() != null) {
            if (user.getImage() != null) {
                Glide.with(this).load(user.getImage()).into(ivAvatar);
            }
            Integer level = user.getLevelTOPIK();
            // A level that is null or below 1 is shown as 1, so 0 renders as "TOPIK1", with no
            // space.
            if (level == null || level < 1) level = 1;
            tvLevel.setText("TOPIK" + level);
            tvLevel.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.VISIBLE);

            tvSignInOut.setText(getString(R.string.sign_out));
            tvDeviceManager.setVisibility(View.VISIBLE);

            tvUserName.setText(user.getName());
        } else {
            Glide.with(this).load(R.drawable.ic_ninja).into(ivAvatar);
            tvLevel.setVisibility(View.INVISIBLE);
            ivEdit.setVisibility(View.INVISIBLE);

            tvDeviceManager.setVisibility(View.GONE);
            tvSignInOut.setText(getString(R.string.sign_in));
            tvUserName.setText(getString(R.string.anonymous));
        }
        // The crown follows the premium flag whether or not the user is signed in.
        ivCrowns.setVisibility(preferenceHelper.getUserData().isUserPremium() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == SIGN_IN_CODE) {
                // After a sign-in, the event leads to updateUserProfile, which switches the screen
                // to the signed-in state.
                EventBus.getDefault().post(new EventSettingsHelper(EventBusState.USER_PROFILE));
            } else {
                if (data != null) {
                    Uri uri = data.getData(); // get the URI of the picked image
                    // try-with-resources closes the stream on every path, including the early
                    // return when decoding fails.
                    try (InputStream imageStream = getContentResolver().openInputStream(uri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        // A file that is no image decodes to null and is not sent.
                        if (bitmap == null) {
                            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Compress the bitmap to PNG
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so Bitmap.compress ignores the quality value 20 here.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 20, baos);
                        byte[] imageBytes = baos.toByteArray();

                        // Encode the byte[] into a Base64 string
                        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                        // The dialog opens before the request is sent; onUserDataChange dismisses
                        // it when the login data next emits.
                        showProgressAlert();

                        userViewModel.editAvatar(encodedImage);

                    } catch (IOException e) {
                        // A failure to open or read the image only logs the stack trace and shows
                        // no message.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Empty here, so the call from onAdsmobEvent only hides the container.
     */
    @Override
    public void updateContentViewWithBanner(int bannerHeight) {
    }

    @OnClick({R.id.layout_level_1, R.id.layout_level_2, R.id.layout_analystics_news, R.id.layout_analystics_word, R.id.layout_analystics_trans, R.id.layout_favorite_news, R.id.layout_favorite_word, R.id.iv_edit})
    void click(View view) {
        AnimationHelper.ScaleAnimation(view, new VoidCallback() {
            @Override
            public void execute() {
                // Level tiles go through the import check, statistics and favorite tiles open
                // lists or reviews with a TYPE_ constant, and the pencil opens the profile editor.
                switch (view.getId()) {
                    case R.id.layout_level_1:
                        checkNeedImportHSKOrTOCFL(1);
                        break;
                    case R.id.layout_level_2:
                        checkNeedImportHSKOrTOCFL(2);
                        break;
                    case R.id.iv_edit:
                        showAlertEditProfile();
                        break;
                    case R.id.layout_analystics_news:
                        startListNewsActivity(TYPE_READED);
                        break;
                    case R.id.layout_analystics_trans:
                        startListNewsActivity(TYPE_TRANS);
                        break;
                    case R.id.layout_analystics_word:
                        startWordsReviewActivity(TYPE_HISTORY, 0);
                        break;
                    case R.id.layout_favorite_news:
                        startListNewsActivity(TYPE_FAVORITE);
                        break;
                    case R.id.layout_favorite_word:
                        startWordsReviewActivity(TYPE_FAVORITE, 0);
                        break;
                }
            }
        }, 0.96f);
    }

    /**
     * 3725000 ms is 3725 s, that is 1 h with 125 s left, which is 2 m, so the result is "1h 2m";
     * 125000 ms gives "2m 5s". Seconds are dropped once there is at least one hour.
     */
    private String convertTimeOnApp(long ms) {

        long totalSecs = ms / 1000;
        long hours = (totalSecs / 3600);
        long minutes = (totalSecs % 3600) / 60;
        long seconds = totalSecs % 60;

        if (hours > 0) {
            return String.format("%dh %dm", hours, minutes);
        } else {
            return String.format("%dm %ds", minutes, seconds);
        }
    }

    private void startListNewsActivity(String type) {
        Intent intent = new Intent(this, ListNewsActivity.class);
        // The collection is passed as a String under "TYPE", while SignInActivity receives an int
        // under the same key.
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    private void startWordsReviewActivity(String type, int level) {
        Intent intent = new Intent(this, WordsReviewActivity.class);
        Bundle bundle = new Bundle();
        // Type and level travel in a Bundle; history and favorite reviews pass level 0.
        bundle.putString("WORD_REVIEW_TYPE", type);
        bundle.putInt("WORD_REVIEW_LEVEL", level);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void checkNeedImportHSKOrTOCFL(int level) {
        // A per-level flag in preferences records a finished import, so only the first successful
        // tap for a level runs the import.
        if (preferenceHelper.isImportWordHSKOrTOCFL(level)) {
            startWordsReviewActivity(type, level);
            return;
        }

        showProgressAlert();

        VoidCallback startCallback = () -> {
            // The start callback switches the dialog into its import view for this level.
            myProgressDialog.importJLPTLevel(level);
        };

        IntegerCallback progressCallback = (i) -> {
            // Progress is integer percent: for level 1, i = 861 gives 86100 / 1722 = 50.
            int progress = i * 100 / getTotalWord(level);
            myProgressDialog.updateProgress(progress);
        };

        BooleanCallback resultCallback = isSuccess -> {
            try {
                //check import data success or not
                if (isSuccess) {
                    // The flag is set only on success, so a failed import runs again on the next
                    // tap.
                    preferenceHelper.setImportedHSKOrTOCFL(level, true);
                    // close the progress dialog
                    if (!isFinishing() && !isDestroyed()) {
                        myProgressDialog.dismiss();
                    }
                    // start review words
                    startWordsReviewActivity(type, level);
                } else {
                    // On failure the dialog stays open and switches to its failed state, styled
                    // for night mode.
                    myProgressDialog.importJLPTFailed(preferenceHelper.isNightMode(), level);
                }
            } catch (IllegalArgumentException err) {
            }
        };

        // The helper receives the level and that level's total word count as its two parameters.
        new ImportWordsHelper(this, startCallback ,progressCallback, resultCallback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, level, getTotalWord(level));

    }

    /**
     * Each call creates a new dialog and replaces the field, so later dismiss calls reach only the
     * latest one; it cannot be cancelled by the user, and the text color is set after show().
     */
    private void showProgressAlert() {
        boolean isNightMode = preferenceHelper.isNightMode();

        int style = isNightMode ? R.style.AppThemeNight_AlertThemeNight : R.style.AppTheme_AlertTheme;
        myProgressDialog = new MyProgressDialog(this, style);
        myProgressDialog.setCancelable(false);
        myProgressDialog.show();
        myProgressDialog.setTextColor(isNightMode);
    }

    private void showAlertEditProfile() {
        editUserProfileDF = EditUserProfileDF.newInstance();
        // The editor is added under the fixed tag "edit_user_profile".
        editUserProfileDF.show(getSupportFragmentManager(), "edit_user_profile");

    }

    @Override
    public void onSettingsEvent(EventSettingsHelper event) {
        super.onSettingsEvent(event);
        // USER_PROFILE redraws the profile in place, while CHANGED_LANGUAGE resets the whole
        // activity.
        if (event.getStateChange() == EventBusState.USER_PROFILE) {
            updateUserProfile();
        } else if (event.getStateChange() == EventBusState.CHANGED_LANGUAGE) {
            resetActivity();
        }

    }
}
