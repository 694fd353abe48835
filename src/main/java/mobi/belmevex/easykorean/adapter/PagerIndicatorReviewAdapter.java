/*
 * Feeds a ViewPager from a list of ReviewPremiumFragment pages that the caller can swap as a
 * whole. setNewFragments replaces the list and notifies the pager. Because getItemPosition answers
 * POSITION_NONE for every page, the pager drops all the old pages and asks getItem again.
 */
package mobi.belmevex.easykorean.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mobi.belmevex.easykorean.fragment.ReviewPremiumFragment;

/**
 * The pages of the premium carousel, one ReviewPremiumFragment each.
 */
public class PagerIndicatorReviewAdapter extends FragmentStatePagerAdapter {
    private List<ReviewPremiumFragment> fragments;

    public PagerIndicatorReviewAdapter(FragmentManager fm, List<ReviewPremiumFragment> fragments) {
        // Only the visible page is moved up to resumed; the pages beside it stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public void setNewFragments(List<ReviewPremiumFragment> fragments) {
        this.fragments = fragments;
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

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt on setNewFragments, so none keeps its place.
        return POSITION_NONE;
    }
}
