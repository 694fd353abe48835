/*
 * Backs the main ViewPager with five fragments created up front in the constructor: easy news,
 * difficult news, dictionary, HSK and the more page, at positions 0 to 4. The page count follows
 * the size of the tab list passed in, while getItem maps positions through a fixed switch, so the
 * tab list must use the same order. The toggle methods forward show flags to the two news
 * fragments and pick the podcast or video page inside the more fragment.
 */
package mobi.belmevex.easykorean.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import mobi.belmevex.easykorean.fragment.MainDifficultFragment;
import mobi.belmevex.easykorean.fragment.MainEasyFragment;
import mobi.belmevex.easykorean.fragment.MainMoreFragment;
import mobi.belmevex.easykorean.fragment.dictionary.DictionaryFragment;
import mobi.belmevex.easykorean.fragment.hsk.HSKFragment;
import mobi.belmevex.easykorean.model.other.MainTabItem;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private final MainEasyFragment easyNewsFragment;
    private final MainDifficultFragment difficultNewsFragment;
    private final DictionaryFragment dictionaryFragment;
    private final MainMoreFragment mainMoreFragment;
    private final HSKFragment hskFragment;

    private ArrayList<MainTabItem> tabItemArray;

    public MainPagerAdapter(FragmentManager fm, ArrayList<MainTabItem> tabItemArray) {
        // Only the current page is resumed; the others stay started or below.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        easyNewsFragment = MainEasyFragment.newInstance();
        difficultNewsFragment = MainDifficultFragment.newInstance();
        dictionaryFragment = new DictionaryFragment();
        mainMoreFragment = MainMoreFragment.newInstance();
        hskFragment = new HSKFragment();
        this.tabItemArray = tabItemArray;
    }

    @Override
    public int getCount() {
        // The count comes from the tab list, but getItem returns null for any position past 4.
        return tabItemArray.size();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The same instances are returned each time. The FragmentManager asks for a page
                // only when it holds no fragment for that position yet.
                return easyNewsFragment;
            case 1:
                return difficultNewsFragment;
            case 2:
                return dictionaryFragment;
            case 3:
                return hskFragment;
            case 4:
                return mainMoreFragment;
        }
        return null;
    }

    public void toggleEasyNews(boolean isShow) {
        if (null != easyNewsFragment) {
            easyNewsFragment.showFrament(isShow);
        }
    }

    public void toggleDifficultNews(boolean isShow) {
        if (null != difficultNewsFragment) {
            difficultNewsFragment.showFrament(isShow);
        }
    }

    public void toggleMorePodcast(boolean isShow) {
        if (null != mainMoreFragment) {
            // The values 1 and 0 follow MainMoreFragmentAdapter's order of podcast at 1 and video
            // at 0.
            mainMoreFragment.setCurrentItem(isShow ? 1 : 0);
        }
    }
}
