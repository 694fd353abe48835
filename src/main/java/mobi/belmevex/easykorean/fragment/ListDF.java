/*
 * onCreateView inflates one shared layout for every subclass. onViewCreated then opens the
 * preferences, sets the subclass's title, installs the adapter from createAdapter and applies the
 * theme. A subclass's adapter callback saves the choice through preferenceHelper and ends with
 * applied, which broadcasts an EventSettingsHelper with the changed state so that other screens
 * can react.
 */
package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventBusState;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * The settings' pick-one sheets: a title over a list of radio rows. A subclass gives the title
 * and the adapter; its adapter's callback stores the choice and calls {@link #applied}.
 */
abstract class ListDF extends BaseBottomSheetDF {

    /**
     * Package-visible so that subclasses' adapter callbacks can write the choice; it is null until
     * onViewCreated runs.
     */
    PreferenceHelper preferenceHelper;
    View rootView;
    TextView titleTv;
    RecyclerView recyclerView;
    int colorPrimary, colorWhite, colorTextDefault, colorTextDefaultNight, colorTextGray, colorTextGrayNight;

    @StringRes
    abstract int titleRes();

    abstract RecyclerView.Adapter<?> createAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_settings_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before createAdapter is called, because the callbacks built there use it.
        preferenceHelper = new PreferenceHelper(requireContext(), "eup.mobi.korean_news");
        rootView = view;
        titleTv = view.findViewById(R.id.tv_title);
        // titleRes is called only after the view exists, so a subclass may read its arguments or
        // context there.
        titleTv.setText(titleRes());
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is created for every new view, so an adapter must not keep state that has
        // to survive the view.
        recyclerView.setAdapter(createAdapter());
        // Runs last, because it writes to rootView and titleTv, which are only assigned just
        // above.
        setupTheme();
    }

    @Override
    void setupTheme() {
        super.setupTheme();
        boolean isNightMode = preferenceHelper.isNightMode();
        rootView.setBackgroundResource(isNightMode ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        titleTv.setTextColor(isNightMode ? colorTextDefaultNight : colorTextDefault);
    }

    /** Tells the screens that the stored setting changed, then closes the sheet. */
    void applied(EventBusState state) {
        // The event is posted even when the sheet can no longer be dismissed, so the stored change
        // is always announced.
        EventBus.getDefault().post(new EventSettingsHelper(state));
        if (isSafe())
            dismiss();
    }
}
