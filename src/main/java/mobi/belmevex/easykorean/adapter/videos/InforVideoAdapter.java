/*
 * Serves a fixed list of fragments to a ViewPager, page i being fragments.get(i), so the list's
 * order is the tab order and its size the page count.
 */
package mobi.belmevex.easykorean.adapter.videos;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * WatchVideoActivity's pages (lyrics, vocabulary, related videos), in the given order.
 */
public class InforVideoAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public InforVideoAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the page on screen is resumed; the other pages stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
