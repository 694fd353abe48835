/*
 * Pages featured-video fragments with a FragmentStatePagerAdapter, which saves the state of pages
 * that leave and rebuilds them through getItem. The list is copied in, and setNewFragments swaps
 * its contents and then notifies the pager.
 */
package mobi.belmevex.easykorean.adapter.videos;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.fragment.VideoCommendedFragment;

/**
 * The video page's carousel of featured videos, one page a video; setNewFragments replaces them all.
 */
public class VideoCommendedAdapter extends FragmentStatePagerAdapter {
    private final List<VideoCommendedFragment> fragments = new ArrayList<>();

    public VideoCommendedAdapter(FragmentManager fm, List<VideoCommendedFragment> fragments) {
        // Only the visible page is resumed; its neighbours stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments.addAll(fragments);
    }

    public void setNewFragments(List<VideoCommendedFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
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

    /**
     * Answering POSITION_NONE for every page makes notifyDataSetChanged drop all current pages and
     * ask getItem for them again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // pages of an earlier list are not kept
        return POSITION_NONE;
    }
}
