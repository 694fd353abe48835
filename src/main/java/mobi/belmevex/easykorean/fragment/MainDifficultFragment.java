/*
 * Hosts a news screen: on its first resume it places a NewsFragment in news_pager_difficult, and
 * showFrament swaps that container between the news list and a NewsFavoriteFragment, both created
 * with true. While the view exists, back presses reach a callback that finishes the host activity.
 */
package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import mobi.belmevex.easykorean.R;

public class MainDifficultFragment extends Fragment {

    private NewsFavoriteFragment favoriteFragment;
    private NewsFragment newsFragment;

    /**
     * Set after the first finish so that repeated back presses do not call finish again.
     */
    private boolean pressedBack;

    public static MainDifficultFragment newInstance() {
        Bundle args = new Bundle();
        MainDifficultFragment fragment = new MainDifficultFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_news_difficult, container, false);

        ButterKnife.bind(this, view);


        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if (!pressedBack && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    getActivity().finish();
                    pressedBack = true;
                }
            }
        };
        // Registered against the view lifecycle, so the callback is removed when the view is
        // destroyed and added again on each onCreateView.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume shows the news list; later resumes leave whichever child is
        // already showing.
        if (favoriteFragment == null && newsFragment == null) {
            showFrament(false);
        }
    }


    public void showFrament(boolean favorite) {
        // Each child is created on first request and the same instance is reused afterwards.
        if (favorite && favoriteFragment == null) {
            favoriteFragment = NewsFavoriteFragment.newInstance(true);
        } else if (!favorite && newsFragment == null) {
            newsFragment = NewsFragment.newInstance(true);
        }

        Fragment fragment = favorite ? favoriteFragment : newsFragment;
        changeFragment(fragment);

    }

    private void changeFragment(@NonNull Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.news_pager_difficult, fragment);
        // Every switch adds a child back stack entry, even when switching to the child already
        // shown.
        ft.addToBackStack(null);
        ft.commit();
    }
}
