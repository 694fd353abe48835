package mobi.belmevex.easykorean.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mobi.belmevex.easykorean.util.app.GlobalHelper;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.eventbus.EventFavoriteHelper;
import mobi.belmevex.easykorean.util.eventbus.EventSettingsHelper;
import mobi.belmevex.easykorean.util.eventbus.PlayVideoEvent;

/**
 * Base of the app's fragments: preferenceHelper is ready from onAttach, and the fragment gets the
 * app's EventBus messages (on the main thread) from onCreate to onDestroy. setupTheme() is a hook
 * the subclasses call themselves once their views are bound.
 */
public class BaseFragment extends Fragment {
    protected PreferenceHelper preferenceHelper;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
    }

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

    /** True while the fragment is added to a live activity, so views and managers may be used. */
    protected boolean isSafe() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && !isRemoving() && !isDetached();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsEvent(EventSettingsHelper event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(EventFavoriteHelper event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playVideoEvent(PlayVideoEvent event) {
    }
}
