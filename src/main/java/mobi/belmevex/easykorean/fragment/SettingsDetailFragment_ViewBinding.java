/*
 * Wires a SettingsDetailFragment to its inflated layout and later releases it. The constructor
 * looks up each required view by id in the source view and casts it to the declared type. It
 * stores the view in the fragment's fields and attaches debounced click listeners that all forward
 * to the fragment's single onClick. It also reads colors and strings from the source view's
 * context. Views that got a listener are kept in this object's own fields too, because unbind
 * nulls the fragment's fields and still needs those views to remove their listeners. unbind may
 * run only once; a second call throws.
 */
package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import mobi.belmevex.easykorean.R;

/**
 * Binding implementation for {@link SettingsDetailFragment}
 */
public class SettingsDetailFragment_ViewBinding implements Unbinder {
    /**
     * Binding happens entirely in the constructor, so the fragment's fields are usable as soon as
     * it returns. Each lookup throws IllegalStateException naming the field when the id is absent
     * from source or the view has the wrong type. A layout missing any of these ids therefore
     * fails here rather than with a later NullPointerException.
     */
    public SettingsDetailFragment_ViewBinding(final SettingsDetailFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view, so it can be cast, remembered for
        // unbind and given a listener in turn.
        View view;
        target.nightModeSC = Utils.findRequiredViewAsType(source, R.id.nightmode_sc, "field 'nightModeSC'", SwitchCompat.class);
        target.autoNightModeSC = Utils.findRequiredViewAsType(source, R.id.auto_nightmode_sc, "field 'autoNightModeSC'", SwitchCompat.class);
        target.clickHighlightSC = Utils.findRequiredViewAsType(source, R.id.clickhighlight_sc, "field 'clickHighlightSC'", SwitchCompat.class);
        // Clickable views are found first as plain views and cast separately, so the same View
        // reference can be stored and given a listener. The description string names both the
        // field and the method for the error message.
        view = Utils.findRequiredView(source, R.id.underline_highlight_btn, "field 'underLineHighlightBtn' and method 'onClick'");
        target.underLineHighlightBtn = Utils.castView(view, R.id.underline_highlight_btn, "field 'underLineHighlightBtn'", AppCompatButton.class);
        // Kept here so unbind can still clear the listener after the fragment's field has been
        // nulled.
        underLineHighlightBtnView = view;
        // DebouncingOnClickListener ignores further clicks, on this or any other debounced view,
        // until the main thread has finished the pass that handled the first one. A double tap
        // therefore runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener passes the clicked view to the same target.onClick, so the
                // fragment must tell the ten sources apart by the view it receives.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.notification_btn, "field 'notificationBtn' and method 'onClick'");
        target.notificationBtn = Utils.castView(view, R.id.notification_btn, "field 'notificationBtn'", AppCompatButton.class);
        notificationBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Switches such as autoScrollSC get no click listener from this class, so they need no
        // extra field here.
        target.autoScrollSC = Utils.findRequiredViewAsType(source, R.id.auto_scroll_sc, "field 'autoScrollSC'", SwitchCompat.class);

        view = Utils.findRequiredView(source, R.id.your_language_btn, "field 'yourLanguageBtn' and method 'onClick'");
        target.yourLanguageBtn = Utils.castView(view, R.id.your_language_btn, "field 'yourLanguageBtn'", AppCompatButton.class);
        yourLanguageBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.font_size_btn, "field 'fontSizeBtn' and method 'onClick'");
        target.fontSizeBtn = Utils.castView(view, R.id.font_size_btn, "field 'fontSizeBtn'", AppCompatButton.class);
        fontSizeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.character_spacing_btn, "field 'characterSpacingBtn' and method 'onClick'");
        target.characterSpacingBtn = Utils.castView(view, R.id.character_spacing_btn, "field 'characterSpacingBtn'", AppCompatButton.class);
        characterSpacingBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.your_name_btn, "field 'yourNameBtn' and method 'onClick'");
        target.yourNameBtn = Utils.castView(view, R.id.your_name_btn, "field 'yourNameBtn'", AppCompatButton.class);
        yourNameBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_voice_btn, "field 'selectVoiceBtn' and method 'onClick'");
        target.selectVoiceBtn = Utils.castView(view, R.id.select_voice_btn, "field 'selectVoiceBtn'", AppCompatButton.class);
        selectVoiceBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dict_offline_btn, "field 'dictOfflineBtn' and method 'onClick'");
        target.dictOfflineBtn = Utils.castView(view, R.id.dict_offline_btn, "field 'dictOfflineBtn'", AppCompatButton.class);
        dictOfflineBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Icons, labels and the language row are only looked up and cast, with no listener. unbind
        // only has to null them on the fragment.
        target.yourLanguageLayout = Utils.findRequiredViewAsType(source, R.id.your_language, "field 'yourLanguageLayout'", RelativeLayout.class);
        target.nightModeIV = Utils.findRequiredViewAsType(source, R.id.nightmode_iv, "field 'nightModeIV'", ImageView.class);
        target.underLineHighLightIV= Utils.findRequiredViewAsType(source, R.id.underline_highlight_iv, "field 'underLineHighLightIV'", ImageView.class);
        target.notificationIV = Utils.findRequiredViewAsType(source, R.id.notification_iv, "field 'notificationIV'", ImageView.class);
        target.yourLanguageIV = Utils.findRequiredViewAsType(source, R.id.your_language_iv, "field 'yourLanguageIV'", ImageView.class);
        target.fontSizeIV = Utils.findRequiredViewAsType(source, R.id.font_size_iv, "field 'fontSizeIV'", ImageView.class);
        target.characterSpacingIV = Utils.findRequiredViewAsType(source, R.id.character_spacing_iv, "field 'characterSpacingIV'", ImageView.class);
        target.yourNameIV = Utils.findRequiredViewAsType(source, R.id.your_name_iv, "field 'yourNameIV'", ImageView.class);
        target.selectVoiceIV = Utils.findRequiredViewAsType(source, R.id.select_voice_iv, "field 'selectVoiceIV'", ImageView.class);
        target.clickHighlightIV = Utils.findRequiredViewAsType(source, R.id.clickhighlight_iv, "field 'clickHighlightIV'", ImageView.class);
        target.dictOfflineIv = Utils.findRequiredViewAsType(source, R.id.dict_offline_iv, "field 'dictOfflineIv'", ImageView.class);
        target.nightModeTV = Utils.findRequiredViewAsType(source, R.id.nightmode_tv, "field 'nightModeTV'", TextView.class);
        target.autoNightModeTV = Utils.findRequiredViewAsType(source, R.id.auto_nightmode_tv, "field 'autoNightModeTV'", TextView.class);
        target.underLineHighLightTV= Utils.findRequiredViewAsType(source, R.id.underline_highlight_tv, "field 'underLineHighLightTV'", TextView.class);
        target.notificationTV = Utils.findRequiredViewAsType(source, R.id.notification_tv, "field 'notificationTV'", TextView.class);
        target.yourLanguageTV = Utils.findRequiredViewAsType(source, R.id.your_language_tv, "field 'yourLanguageTV'", TextView.class);
        target.fontSizeTV = Utils.findRequiredViewAsType(source, R.id.font_size_tv, "field 'fontSizeTV'", TextView.class);
        target.characterSpacingTV = Utils.findRequiredViewAsType(source, R.id.character_spacing_tv, "field 'characterSpacingTV'", TextView.class);
        target.yourNameTV = Utils.findRequiredViewAsType(source, R.id.your_name_tv, "field 'yourNameTV'", TextView.class);
        target.selectVoiceTV = Utils.findRequiredViewAsType(source, R.id.select_voice_tv, "field 'selectVoiceTV'", TextView.class);
        target.clickHighlightTV = Utils.findRequiredViewAsType(source, R.id.clickhighlight_tv, "field 'clickHighlightTV'", TextView.class);
        target.dictOfflineTV = Utils.findRequiredViewAsType(source, R.id.dict_offline_tv, "field 'dictOfflineTV'", TextView.class);

        // Same find, cast, remember and listen sequence as the buttons, written as one expression.
        // The assignment inside the call leaves the found view in view for the next line. The view
        // must be a CircleImageView, or the cast throws here.
        target.ivAvatar = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_avatar_settings, "field 'ivAvatar' and method 'onClick'"), R.id.iv_avatar_settings, "field 'ivAvatar'", CircleImageView.class);
        this.ivAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivVoices = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_voice_settings, "field 'ivVoices' and method 'onClick'"), R.id.iv_voice_settings, "field 'ivVoices'", CircleImageView.class);
        this.ivVoicesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Divider views are kept as plain View, so no cast or type check applies to them.
        target.border1 = Utils.findRequiredView(source, R.id.border1, "field 'border1'");
        target.border3 = Utils.findRequiredView(source, R.id.border3, "field 'border3'");
        target.border4 = Utils.findRequiredView(source, R.id.border4, "field 'border4'");
        target.border5 = Utils.findRequiredView(source, R.id.border5, "field 'border5'");
        target.border6 = Utils.findRequiredView(source, R.id.border6, "field 'border6'");
        target.border7 = Utils.findRequiredView(source, R.id.border7, "field 'border7'");
        target.border9 = Utils.findRequiredView(source, R.id.border9, "field 'border9'");
        target.border10 = Utils.findRequiredView(source, R.id.border10, "field 'border10'");

        // Colors and strings are resolved once, from the source view's context, so they follow
        // that context's theme and locale at bind time. They are not refreshed if either changes
        // while the binding lives.
        Context context = source.getContext();
        Resources res = context.getResources();
        // ContextCompat.getColor returns a resolved ARGB int, not a resource id, so the fragment
        // can pass these values straight to color setters.
        target.colorPrimary= ContextCompat.getColor(context, R.color.colorPrimary);
        target.colorWhite = ContextCompat.getColor(context, android.R.color.white);
        target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
        target.colorTextDefaultNight = ContextCompat.getColor(context, R.color.colorTextDefaultNight);

        target.hide = res.getString(R.string.hide);
        target.easy = res.getString(R.string.easy);
        target.difficult = res.getString(R.string.difficult);
        target.turnOff = res.getString(R.string.turn_off);
    }

    @Override
    public void unbind() {
        SettingsDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field set in the constructor is nulled here. The color ints and strings are
        // left as they are.
        target.nightModeSC = null;
        target.autoNightModeSC = null;
        target.clickHighlightSC = null;
        target.underLineHighlightBtn = null;
        target.notificationBtn = null;
        target.autoScrollSC = null;
        target.yourLanguageBtn = null;
        target.fontSizeBtn = null;
        target.characterSpacingBtn = null;
        target.yourNameBtn = null;
        target.selectVoiceBtn = null;
        target.dictOfflineBtn = null;

        target.yourLanguageLayout = null;
        target.nightModeIV = null ;
        target.underLineHighLightIV = null;
        target.notificationIV = null;
        target.yourLanguageIV = null;
        target.fontSizeIV = null;
        target.characterSpacingIV = null;
        target.yourNameIV = null;
        target.selectVoiceIV = null;
        target.clickHighlightIV = null;
        target.dictOfflineIv = null;
        target.nightModeTV = null;
        target.autoNightModeTV = null;
        target.underLineHighLightTV = null;
        target.notificationTV = null;
        target.yourLanguageTV = null;
        target.fontSizeTV = null;
        target.characterSpacingTV = null;
        target.yourNameTV = null;
        target.selectVoiceTV = null;
        target.clickHighlightTV = null;
        target.dictOfflineTV = null;

        target.ivAvatar = null;
        target.ivVoices = null;

        target.border1 = null;
        target.border3 = null;
        target.border4 = null;
        target.border5 = null;
        target.border6 = null;
        target.border7 = null;
        target.border9 = null;
        target.border10 = null;

        // Listeners are detached through this object's own references, since the fragment's fields
        // were nulled above. This also drops the anonymous listeners, each of which holds the
        // target.
        underLineHighlightBtnView.setOnClickListener(null);
        underLineHighlightBtnView = null;
        notificationBtnView.setOnClickListener(null);
        notificationBtnView = null;
        yourLanguageBtnView.setOnClickListener(null);
        yourLanguageBtnView = null;
        fontSizeBtnView.setOnClickListener(null);
        fontSizeBtnView = null;
        characterSpacingBtnView.setOnClickListener(null);
        characterSpacingBtnView = null;
        yourNameBtnView.setOnClickListener(null);
        yourNameBtnView = null;
        selectVoiceBtnView.setOnClickListener(null);
        selectVoiceBtnView = null;
        dictOfflineBtnView.setOnClickListener(null);
        dictOfflineBtnView = null;

        // The two circular images are cleared the same way as the buttons, which covers all ten
        // listeners set in the constructor.
        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;
        ivVoicesView.setOnClickListener(null);
        ivVoicesView = null;
    }

    /**
     * Non-null from construction until unbind; null afterwards marks the binding as spent.
     */
    private SettingsDetailFragment target;

    /**
     * One reference per view given a click listener, matching the ten setOnClickListener calls.
     * Each is nulled in unbind right after its listener is removed.
     */
    private View underLineHighlightBtnView;
    private View notificationBtnView;
    private View yourLanguageBtnView;
    private View fontSizeBtnView;
    private View characterSpacingBtnView;
    private View yourNameBtnView;
    private View selectVoiceBtnView;
    private View dictOfflineBtnView;
    private View ivAvatarView;
    private View ivVoicesView;
}
