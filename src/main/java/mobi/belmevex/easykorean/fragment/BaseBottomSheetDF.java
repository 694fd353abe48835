package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mobi.belmevex.easykorean.util.app.GlobalHelper;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;

/**
 * Base of the app's bottom sheets: they get the settings messages (main thread) from onCreate to
 * onDestroy. setupTheme() is a hook the subclasses call themselves once their views are bound.
 */
public class BaseBottomSheetDF extends BottomSheetDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void setupTheme() {
    }

    protected void trackerEvent(String category, String action, String label) {
        GlobalHelper.trackEvent(getContext(), category, action, label);
    }

    /** True while the sheet is added to a live activity, so views and managers may be used. */
    protected boolean isSafe() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && !isRemoving() && !isDetached();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsEvent(EventSettingsHelper event) {
    }
}
