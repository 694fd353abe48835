/*
 * Shows the app's settings screen, where each control writes a value through preferenceHelper and
 * other screens learn of the change through EventBus. onViewCreated binds the views first and then
 * fills every label and switch from the stored preferences. Button taps play a scale animation and
 * then open a dialog, a bottom sheet or the profile screen. Switch toggles save the new value and
 * post an EventSettingsHelper event. Dialogs report their changes back through onSettingsEvent,
 * which redraws only the label that the event names.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.yariksoffice.lingver.Lingver;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Locale;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.userprofile.UserProfileActivity;
import mobi.belmevex.easykorean.adapter.SelectVoiceAdapter;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.google.admob.AnalyticsApp;
import mobi.belmevex.easykorean.listener.LanguageItemCallback;
import mobi.belmevex.easykorean.model.VoiceItem;
import mobi.belmevex.easykorean.model.other.LanguageItem;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.util.SpeakTextHelper;
import mobi.belmevex.easykorean.util.app.BottomSheetHelper;
import mobi.belmevex.easykorean.util.app.NetworkHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.news.DownloadAudioHelper;
import mobi.belmevex.easykorean.util.ui.AlertHelper;
import mobi.belmevex.easykorean.util.ui.AnimationHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to its own four switches through onCheckedChanged, so a switch fires this listener only
 * after setupCurrentSettings has attached it.
 */
public class SettingsDetailFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the root inflated in onCreateView; onViewCreated works on its parameter of the same
     * name instead.
     */
    private View view;
    /**
     * Created in onViewCreated and handed to the voice bottom sheet, so the voice picker can be
     * opened only after the view exists.
     */
    private SpeakTextHelper speakTextHelper;

    @BindView(R.id.your_language)
    RelativeLayout yourLanguageLayout;
    /**
     * The next three strings become the notification labels in setupViewNotificationBtn, alone or
     * joined as "easy + difficult".
     */
    @BindString(R.string.turn_off)
    String turnOff;
    @BindString(R.string.easy)
    String easy;
    @BindString(R.string.difficult)
    String difficult;
    @BindString(R.string.hide)
    String hide;


    @BindView(R.id.border1)
    View border1;
    @BindView(R.id.border3)
    View border3;
    @BindView(R.id.border4)
    View border4;
    @BindView(R.id.border5)
    View border5;
    @BindView(R.id.border6)
    View border6;
    @BindView(R.id.border7)
    View border7;
    @BindView(R.id.border9)
    View border9;
    @BindView(R.id.border10)
    View border10;
    @BindView(R.id.underline_highlight_btn)
    AppCompatButton underLineHighlightBtn;
    @BindView(R.id.font_size_btn)
    AppCompatButton fontSizeBtn;
    @BindView(R.id.character_spacing_btn)
    AppCompatButton characterSpacingBtn;
    @BindView(R.id.dict_offline_btn)
    AppCompatButton dictOfflineBtn;
    @BindView(R.id.notification_btn)
    AppCompatButton notificationBtn;
    @BindView(R.id.your_language_btn)
    AppCompatButton yourLanguageBtn;
    @BindView(R.id.your_name_btn)
    AppCompatButton yourNameBtn;
    @BindView(R.id.select_voice_btn)
    AppCompatButton selectVoiceBtn;
    @BindView(R.id.nightmode_sc)
    SwitchCompat nightModeSC;
    @BindView(R.id.auto_nightmode_sc)
    SwitchCompat autoNightModeSC;
    @BindView(R.id.clickhighlight_sc)
    SwitchCompat clickHighlightSC;
    @BindView(R.id.auto_scroll_sc)
    SwitchCompat autoScrollSC;
    @BindView(R.id.iv_avatar_settings)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_voice_settings)
    CircleImageView ivVoices;

    @BindView(R.id.nightmode_iv)
    ImageView nightModeIV;
    @BindView(R.id.clickhighlight_iv)
    ImageView clickHighlightIV;

    @BindView(R.id.auto_nightmode_tv)
    TextView autoNightModeTV;
    @BindView(R.id.nightmode_tv)
    TextView nightModeTV;
    @BindView(R.id.your_language_iv)
    ImageView yourLanguageIV;
    @BindView(R.id.clickhighlight_tv)
    TextView clickHighlightTV;
    @BindView(R.id.your_language_tv)
    TextView yourLanguageTV;
    @BindView(R.id.your_name_iv)
    ImageView yourNameIV;
    @BindView(R.id.your_name_tv)
    TextView yourNameTV;
    @BindView(R.id.select_voice_iv)
    ImageView selectVoiceIV;
    @BindView(R.id.select_voice_tv)
    TextView selectVoiceTV;
    @BindView(R.id.underline_highlight_iv)
    ImageView underLineHighLightIV;
    @BindView(R.id.underline_highlight_tv)
    TextView underLineHighLightTV;
    @BindView(R.id.font_size_iv)
    ImageView fontSizeIV;
    @BindView(R.id.font_size_tv)
    TextView fontSizeTV;
    @BindView(R.id.character_spacing_iv)
    ImageView characterSpacingIV;
    @BindView(R.id.character_spacing_tv)
    TextView characterSpacingTV;
    @BindView(R.id.dict_offline_iv)
    ImageView dictOfflineIv;
    @BindView(R.id.dict_offline_tv)
    TextView dictOfflineTV;
    @BindView(R.id.notification_iv)
    ImageView notificationIV;
    @BindView(R.id.notification_tv)
    TextView notificationTV;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;
    @BindColor(android.R.color.white)
    int colorWhite;
    @BindColor(R.color.colorTextDefault)
    int colorTextDefault;
    @BindColor(R.color.colorTextDefaultNight)
    int colorTextDefaultNight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_settings_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before setupCurrentSettings, because every @BindView field is null
        // until ButterKnife fills it.
        ButterKnife.bind(this, view);

        speakTextHelper = new SpeakTextHelper(getContext(), null);

        setupTheme();
        setupCurrentSettings();

        // Logs one analytics event each time the settings view is created.
        trackerEvent("settings", "main", "clicked");
    }

    @Override
    void setupTheme() {
        super.setupTheme();
    }

    /**
     * Copies stored preferences into the labels and switches. Each switch gets setChecked before
     * its listener is attached, so loading the saved state does not write preferences back or post
     * events.
     */
    private void setupCurrentSettings() {
        yourLanguageBtn.setText(preferenceHelper.getCurrentLanguageName());
        setupViewUnderLineHighLightBtn();
        setupViewNotificationBtn();
        fontSizeBtn.setText(String.valueOf(preferenceHelper.getFontSize()));
        // The spacing value is shown with a unit suffix, so a stored 2 is displayed as "2 px".
        characterSpacingBtn.setText(preferenceHelper.getLetterSpacing() + " px");
        yourNameBtn.setText(preferenceHelper.getUserName());

        nightModeSC.setChecked(preferenceHelper.isNightMode());
        nightModeSC.setOnCheckedChangeListener(this);

        boolean enableAutoNightMode = preferenceHelper.isAutoNightMode();
        autoNightModeSC.setChecked(enableAutoNightMode);
        autoNightModeSC.setOnCheckedChangeListener(this);

        clickHighlightSC.setChecked(preferenceHelper.isEnalbleClickHighlight());
        clickHighlightSC.setOnCheckedChangeListener(this);

        // The manual night switch is disabled while auto night mode is on; onCheckedChanged also
        // ignores it in that state.
        if (enableAutoNightMode)
            nightModeSC.setEnabled(false);
        else nightModeSC.setEnabled(true);

        boolean enableAutoScroll = preferenceHelper.isAutoScroll();
        autoScrollSC.setChecked(enableAutoScroll);
        autoScrollSC.setOnCheckedChangeListener(this);

        setupUserProfile();
        setupSelectVoice();

    }

    /**
     * Level 0 shows the hide string. Levels 1 to 6 show the learning-level label followed by the
     * number, so level 3 appends "3". Any other value leaves the button text unchanged.
     */
    private void setupViewUnderLineHighLightBtn() {
        switch (preferenceHelper.getShowUnderLineHighLightLevel()) {
            case 0:
                underLineHighlightBtn.setText(hide);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                underLineHighlightBtn.setText(preferenceHelper.getLearningLevelLabel() + preferenceHelper.getShowUnderLineHighLightLevel());
                break;

        }
    }

    /**
     * Maps notification type 0 to 3 onto the labels; any other value leaves the previous text in
     * place.
     */
    private void setupViewNotificationBtn() {
        switch (preferenceHelper.getTypeNotification()) {
            case 0:
                notificationBtn.setText(turnOff);
                break;
            case 1:
                notificationBtn.setText(easy);
                break;
            case 2:
                notificationBtn.setText(difficult);
                break;
            case 3:
                notificationBtn.setText(easy + " + " + difficult);
                break;
        }
    }

    /**
     * The switch runs inside the ScaleAnimation callback at scale 0.86F, so the chosen action
     * starts from that callback rather than directly on the tap.
     */
    @OnClick({R.id.select_voice_btn, R.id.iv_avatar_settings, R.id.your_name_btn, R.id.iv_voice_settings, R.id.notification_btn,
            R.id.underline_highlight_btn, R.id.font_size_btn, R.id.character_spacing_btn, R.id.dict_offline_btn, R.id.your_language_btn})
    void onClick(View view) {
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.your_language_btn:
                    showLanguageDialog();
                    break;
                case R.id.dict_offline_btn:
                    showOfflineDictionary();
                    break;
                case R.id.font_size_btn:
                    showFontSizeDialog();
                    break;
                case R.id.character_spacing_btn:
                    showCharacterSpacing();
                    break;
                case R.id.underline_highlight_btn:
                    showLevelDialog(false);
                    break;
                case R.id.notification_btn:
                    showNotificationDialog();
                    break;
                case R.id.your_name_btn:
                    showYourNameDialog();
                    break;
                case R.id.iv_avatar_settings:
                    // The same gate as showYourNameDialog: the profile screen opens for premium
                    // users, or for anyone while a network is available.
                    if (preferenceHelper.getUserData().isUserPremium() || NetworkHelper.isNetWork(getContext())) {
                        startActivity(new Intent(getActivity(), UserProfileActivity.class));
                    }
                    break;
                case R.id.select_voice_btn:
                case R.id.iv_voice_settings:
                    showSelectVoiceDialog();
                    break;
            }
        }, 0.86F);
    }

    private void showCharacterSpacing() {
        CharacterSpacingDF characterSpacingDF = CharacterSpacingDF.newInstance();
        characterSpacingDF.show(getChildFragmentManager(), characterSpacingDF.getTag());
    }

    /**
     * The underline button always passes false here.
     */
    private void showLevelDialog(boolean isDisplayLevel) {
        LevelDF levelDF = LevelDF.newInstance(isDisplayLevel);
        levelDF.show(getChildFragmentManager(), levelDF.getTag());
    }

    private void showNotificationDialog() {
        NotificationSelectDF notificationSelectDF = new NotificationSelectDF();
        notificationSelectDF.show(getChildFragmentManager(), notificationSelectDF.getTag());
    }

    private void showYourNameDialog() {
        // Because && binds tighter than ||, this returns when there is no activity, or when the
        // user is neither premium nor online.
        if (getActivity() == null || !preferenceHelper.getUserData().isUserPremium() && !NetworkHelper.isNetWork(getContext()))
            return;
        startActivity(new Intent(getActivity(), UserProfileActivity.class));
    }

    private void showSelectVoiceDialog() {
        // Passes setupSelectVoice as the completion callback, so the voice label and image refresh
        // after a pick; the Korean greeting is the sample text to be spoken.
        BottomSheetHelper.Companion.showSelectVoice(getContext(), "안녕하세요", preferenceHelper, speakTextHelper, false, this::setupSelectVoice);
    }

    /**
     * Runs when a language is picked in LanguageDF and asks whether to restart now. Yes saves the
     * position, applies the locale and relaunches the app. No stores the position as a pending
     * change and sets the restart flag.
     */
    private final LanguageItemCallback languageItemCallback = new LanguageItemCallback() {
        @Override
        public void execute(LanguageItem languageItem) {

            String message = getString(R.string.restart_change_setting);

            AlertHelper.showYesNoAlert(requireContext(), R.mipmap.ic_launcher_round, "", message, () -> {
                // Clears the pending-restart flag, because the change is applied at once on this
                // path.
                preferenceHelper.setRestartChangeLanguage(false);
                preferenceHelper.setCurrentLanguagePosition(languageItem.getPosition());

                // If no Locale matches the code, Lingver is skipped, but the app is still
                // relaunched with the saved position.
                Locale locale = AnalyticsApp.getLocale(preferenceHelper.getCurrentLanguageCode());
                if (locale != null) {
                    Lingver.getInstance().setLocale(requireContext(), locale);
                }

                // Relaunch the app so the new language takes effect
                Intent launchIntent = requireContext().getPackageManager()
                        .getLaunchIntentForPackage(requireContext().getPackageName());
                // NEW_TASK lets a launch intent start from this context, and CLEAR_TOP removes
                // activities above an existing launcher instance, so the relaunch rebuilds the UI
                // under the new locale.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);

            }, () -> {
                // Saves the chosen position for a later restart without changing the current
                // language.
                preferenceHelper.setRestartChangeLanguage(true);
                preferenceHelper.setValueRestartChangeLanguage(languageItem.getPosition());
            });

            // Logged right after the alert is requested, whatever the user answers.
            trackerEvent("language", languageItem.getName(), "changed");
        }
    };

    private void showLanguageDialog() {
        LanguageDF languageDF = new LanguageDF(languageItemCallback);
        languageDF.show(getChildFragmentManager(), languageDF.getTag());
    }

    private void showFontSizeDialog() {
        FontSizeDF fontSizeDF = new FontSizeDF();
        fontSizeDF.show(getChildFragmentManager(), fontSizeDF.getTag());
    }


    /**
     * Returns quietly without a context; non-premium users get the premium-only alert instead of
     * the offline dictionary dialog.
     */
    private void showOfflineDictionary() {
        if (getContext() == null)
            return;

        if (!preferenceHelper.getUserData().isUserPremium()) {
            DownloadAudioHelper.showPremiumOnlyAlert(getContext());
            return;
        }

        OfflineDictionaryDF offlineDictionaryDF = new OfflineDictionaryDF();
        offlineDictionaryDF.show(getChildFragmentManager(), offlineDictionaryDF.getTag());
    }


    /**
     * Each case that saves a value also posts the matching EventBus state, so other screens can
     * re-read the preference.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.nightmode_sc:
                // While auto mode owns night mode, a toggle here writes nothing and posts nothing.
                if (preferenceHelper.isAutoNightMode())
                    break;
                preferenceHelper.setNightMode(isChecked);
                EventBus.getDefault().post(new EventSettingsHelper(EventBusState.NIGHT_MODE));
                trackerEvent("settings", "night_mode", String.valueOf(isChecked));
                break;
            case R.id.auto_nightmode_sc:
                User user = preferenceHelper.getUserData();
                // Non-premium users see the premium dialog, the switch is set back to off, and the
                // method returns before saving the auto night preference.
                if (!user.isUserPremium()) {
                    AlertHelper.showPremiumOnlyDialog(getContext(), getString(R.string.auto_night_mode_premium_only), null);
                    autoNightModeSC.setChecked(false);
                    return;
                }

                preferenceHelper.setAutoNightMode(isChecked);

                // Turning auto mode on locks the manual switch; turning it off unlocks it.
                nightModeSC.setEnabled(!isChecked);

                int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Night means hours 0 to 5 or 19 to 23: at 5 it is night, at 18 it is day, at 19
                // it is night.
                boolean enableNightMode = hours < 6 || hours > 18;

                if (isChecked) {
                    // The night value is written and posted only when it differs from what is
                    // stored, so no redundant redraw is triggered.
                    if (preferenceHelper.isNightMode() != enableNightMode) {
                        preferenceHelper.setNightMode(enableNightMode);
                        EventBus.getDefault().post(new EventSettingsHelper(EventBusState.NIGHT_MODE));
                    }

                } else {
                    // When auto mode is switched off, the stored night flag is left alone. An
                    // event is posted only when that flag differs from the current time-of-day
                    // value, so listeners re-read the preference.
                    if (enableNightMode != preferenceHelper.isNightMode()) {
                        EventBus.getDefault().post(new EventSettingsHelper(EventBusState.NIGHT_MODE));
                    }
                }

                trackerEvent("settings", "auto_night_mode", String.valueOf(isChecked));

                break;
            case R.id.clickhighlight_sc:
                preferenceHelper.setEnableClickHighlight(isChecked);
                EventBus.getDefault().post(new EventSettingsHelper(EventBusState.RUBY_EVENT));
                trackerEvent("settings", "click_highlight", String.valueOf(isChecked));
                break;
            case R.id.auto_scroll_sc:
                preferenceHelper.setAutoScroll(isChecked);
                EventBus.getDefault().post(new EventSettingsHelper(EventBusState.AUTO_SCROLL));
                trackerEvent("settings", "auto_scroll", String.valueOf(isChecked));
                break;
        }
    }

    /**
     * Calls super before its own handling, then refreshes only the control tied to the state;
     * other states are left to the base class.
     */
    @Override
    public void onSettingsEvent(EventSettingsHelper settingsHelper) {
        super.onSettingsEvent(settingsHelper);
        switch (settingsHelper.getStateChange()) {
            case CHANGED_LANGUAGE:
                // A language change also deletes every stored review meaning before the button
                // shows the new language name.
                WordReviewDB.deleteAllMeanWordReview();
                yourLanguageBtn.setText(preferenceHelper.getCurrentLanguageName());
                break;
            case FONT_SIZE:
                fontSizeBtn.setText(String.valueOf(preferenceHelper.getFontSize()));
                break;
            case CHARACTER_SPACING:
                characterSpacingBtn.setText(preferenceHelper.getLetterSpacing() + " px");
                break;
            case USER_PROFILE:
                setupUserProfile();
                break;
            case UNDERLINE_HIGHLIGHT:
                setupViewUnderLineHighLightBtn();
                break;
            case NOTIFICATION:
                setupViewNotificationBtn();
                break;
            case SELECTED_VOICE:
                setupSelectVoice();
                break;
        }
    }

    /**
     * Falls back to the bundled drawable when there is no user or no image, so the avatar view is
     * always filled.
     */
    private void setupUserProfile() {
        final User user = preferenceHelper.getUserData();
        if (user != null && user.getImage() != null) {
            Glide.with(this).load(user.getImage()).into(ivAvatar);
        } else
            Glide.with(this).load(R.drawable.ic_ninja).into(ivAvatar);
    }

    /**
     * Scans the combined voice list for the first entry whose talk id matches the stored one. If
     * none matches, the button text and image keep their previous values.
     */
    private void setupSelectVoice() {

        final int myVoice = preferenceHelper.getTalkId();

        for (VoiceItem voiceItem : SelectVoiceAdapter.Companion.getVOICE_LIST_BOTH()) {
            if (voiceItem.getTalkId() == myVoice) {
                selectVoiceBtn.setText(voiceItem.getName());
                ivVoices.setImageResource(voiceItem.getSrcImg());
                break;
            }
        }
    }
}
