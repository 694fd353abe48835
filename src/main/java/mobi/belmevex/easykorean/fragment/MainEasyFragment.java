/*
 * Hosts a news screen inflated from fragment_main_news: the first resume puts a NewsFragment into
 * news_pager, and showFrament switches that container between the news list and a
 * NewsFavoriteFragment, both created with false. A back-press callback tied to the view finishes
 * the host activity.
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

public class MainEasyFragment extends Fragment {

    private NewsFavoriteFragment favoriteFragment;
    private NewsFragment newsFragment;

    /**
     * Guards finish so that only the first back press acts on the activity.
     */
    private boolean pressedBack;

    public static MainEasyFragment newInstance() {
        Bundle args = new Bundle();
        MainEasyFragment fragment = new MainEasyFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_news, container, false);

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
        // Bound to the view lifecycle owner, so the callback goes away with the view and is
        // registered again when the view is recreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both children being null means nothing has been shown yet, so the news list is the
        // default.
        if (favoriteFragment == null && newsFragment == null) {
            showFrament(false);
        }
    }


    public void showFrament(boolean favorite) {
        // Children are made lazily and kept, so switching back returns the same fragment instance.
        if (favorite && favoriteFragment == null) {
            favoriteFragment = NewsFavoriteFragment.newInstance(false);
        } else if (!favorite && newsFragment == null) {
            newsFragment = NewsFragment.newInstance(false);
        }

        Fragment fragment = favorite ? favoriteFragment : newsFragment;
        changeFragment(fragment);

    }

    private void changeFragment(@NonNull Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.news_pager, fragment);
        // Each call pushes an entry onto the child back stack, including a switch to the current
        // child.
        ft.addToBackStack(null);
        ft.commit();
    }
}
