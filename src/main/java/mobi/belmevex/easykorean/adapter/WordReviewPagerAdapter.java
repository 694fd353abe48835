package mobi.belmevex.easykorean.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import mobi.belmevex.easykorean.fragment.FlashcardFragment;
import mobi.belmevex.easykorean.fragment.WordsFragment;
import mobi.belmevex.easykorean.model.other.MainTabItem;

/**
 * The two pages of the word review screen: page 0 the word list, page 1 the flashcards. Only the
 * current page is resumed, so the flashcards read the list when they are shown.
 */
public class WordReviewPagerAdapter extends FragmentPagerAdapter {
    private final String words;
    private final String wordReviewType;
    private final int level;
    private final ArrayList<MainTabItem> tabs;
    private WordsFragment wordsFragment;
    private FlashcardFragment flashcardFragment;

    public WordReviewPagerAdapter(FragmentManager fm, String words, String wordReviewType, int level,
                                  ArrayList<MainTabItem> tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.words = words;
        this.wordReviewType = wordReviewType;
        this.level = level;
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? WordsFragment.newInstance(words, wordReviewType, level) : new FlashcardFragment();
    }

    /** Keeps the pages, new or restored by the fragment manager, for the screen's calls. */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof WordsFragment) wordsFragment = (WordsFragment) fragment;
        if (fragment instanceof FlashcardFragment) flashcardFragment = (FlashcardFragment) fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }

    public WordsFragment getWordsFragment() {
        return wordsFragment;
    }

    public FlashcardFragment getFlashcardFragment() {
        return flashcardFragment;
    }
}
