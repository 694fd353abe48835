/*
 * Supplies a two-page ViewPager with the video page at position 0 and the podcast page at position
 * 1. It reuses the fragments passed in, or creates each one on first request. Page titles are
 * null, so a linked tab layout gets no text from this adapter.
 */
package mobi.belmevex.easykorean.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import mobi.belmevex.easykorean.fragment.PodCastFragment;
import mobi.belmevex.easykorean.fragment.VideoFragment;

public class MainMoreFragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private VideoFragment videoFragment;
    private PodCastFragment podCastFragment;

    public MainMoreFragmentAdapter(FragmentManager fm, PodCastFragment podCastFragment, VideoFragment videoFragment) {
        // With this behavior only the visible page is moved to resumed; the other page stays at
        // most started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        this.podCastFragment = podCastFragment;
        this.videoFragment = videoFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Creates the fragment only when none was passed in or made earlier, and keeps it,
                // so later calls return the same instance.
                if (videoFragment == null)
                    videoFragment = VideoFragment.NewInstance();
                return videoFragment;
            case 1:
                if (podCastFragment == null)
                    podCastFragment = PodCastFragment.NewInstance();
                return podCastFragment;
        }
        // Positions other than 0 and 1 give null; getCount keeps the pager to those two.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
