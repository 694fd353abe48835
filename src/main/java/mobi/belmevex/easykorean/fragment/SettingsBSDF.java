/*
 * A bottom sheet with two tabbed ViewPager pages of settings, whose pages are child fragments of
 * this sheet. onViewCreated builds the pager, links the tabs to it and moves to the requested
 * page. It then applies the theme, which needs rootView and tabLayout already set. onStart expands
 * the sheet fully once the dialog exists.
 */
package mobi.belmevex.easykorean.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

/**
 * The settings sheet: page 0 holds SettingsAllFragment (premium, share, feedback, rate, other
 * apps), page 1 SettingsDetailFragment (language, reading display, voice, night mode,
 * notifications). newInstance's argument is the page it opens on.
 */
public class SettingsBSDF extends BaseBottomSheetDF {
    /**
     * Bundle key for the page index given to newInstance.
     */
    private static final String PAGE = "PAGE";

    /**
     * Kept for setupTheme, which runs after onViewCreated has stored it.
     */
    private View rootView;
    private TabLayout tabLayout;

    public static SettingsBSDF newInstance(int page) {
        SettingsBSDF settingsBSDF = new SettingsBSDF();
        Bundle args = new Bundle();
        args.putInt(PAGE, page);
        settingsBSDF.setArguments(args);
        return settingsBSDF;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.view_pager_settings);
        // Multiplies before dividing, so integer math keeps the result; on a 2000-pixel screen
        // this is 6000 / 4 = 1500, whereas 3 / 4 alone would be 0.
        viewPager.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels * 3 / 4;
        // The child fragment manager ties both pages to this sheet. With this behaviour only the
        // page on screen is resumed; the other stops at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The adapter calls this only when the manager has no fragment yet for that
                // position.
                return position == 0 ? new SettingsAllFragment() : new SettingsDetailFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.settings_page_more : R.string.settings_page_detail);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Comes after the adapter is set; false skips the scroll animation. An index outside 0 to
        // 1 is clamped by ViewPager.
        viewPager.setCurrentItem(requireArguments().getInt(PAGE, 0), false);
        // Must come after rootView and tabLayout are assigned, because it uses both.
        setupTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Open at full height, so the pages' own lists take the scrolling.
        Dialog dialog = getDialog();
        // Looks up the Material bottom sheet container. The dialog may be null, and then nothing
        // is changed.
        FrameLayout bottomSheet = dialog == null ? null : dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            // With collapsing skipped, dragging the sheet down hides it instead of stopping at a
            // peek height.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    void setupTheme() {
        // The base class styles first; this override then paints the root and the tab strip.
        super.setupTheme();
        boolean isNightMode = new PreferenceHelper(requireContext(), "eup.mobi.korean_news").isNightMode();
        rootView.setBackgroundResource(isNightMode ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
        tabLayout.setBackgroundResource(isNightMode ? R.color.colorBackgroundDark : R.color.colorBackgroundLight);
    }
}
