/*
 * currentItem keeps the requested page across view recreation and callers that arrive before the
 * view exists. setCurrentItem stores the page and applies it immediately only when the pager is
 * bound. onCreateView applies the stored page to the new pager. The page listener keeps
 * currentItem in step with the user's swipes, so a rebuilt view reopens on the page last shown.
 */
package mobi.belmevex.easykorean.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.adapter.MainMoreFragmentAdapter;

/**
 * Page 4 of the main screen: videos (page 0) and podcasts (page 1). The page asked for before the
 * view exists is shown when it comes.
 */
public class MainMoreFragment extends Fragment {

    @BindView(R.id.viewPager_more)
    ViewPager viewPager;

    /**
     * Defaults to 0, so the videos page shows unless a caller asks for another.
     */
    private int currentItem;

    public static MainMoreFragment newInstance() {
        MainMoreFragment fragment = new MainMoreFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_more, container, false);
        ButterKnife.bind(this, view);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        viewPager.setAdapter(new MainMoreFragmentAdapter(getChildFragmentManager(), null, null));
        viewPager.setCurrentItem(currentItem);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }
        });
        return view;
    }

    public void setCurrentItem(int page) {
        currentItem = page;
        // Before the first onCreateView the pager is null, so the page is only stored and is
        // applied later when the view is created.
        if (viewPager != null) viewPager.setCurrentItem(page);
    }
}
