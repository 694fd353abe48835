// Stand-in for devlight.io.library.ntb.NavigationTabBar (NavigationTabBar 1.2.5, not served):
// a plain row of tabs (icon + title) bound to a ViewPager, with the members WordsReviewActivity calls.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        private final Drawable icon;
        private final int color;
        private Drawable selectedIcon;
        private String title;

        Model(Builder builder) {
            icon = builder.icon;
            color = builder.color;
            selectedIcon = builder.selectedIcon;
            title = builder.title;
        }

        /** The stand-in draws no badge, so there is nothing to hide. */
        public void hideBadge() {
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private Drawable selectedIcon;
            private String title;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                this.selectedIcon = selectedIcon;
                return this;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }

    private final List<Model> models = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabBarSelectedIndexListener listener;
    private int index = -1;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            Model model = models.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(model.icon);
            TextView title = new TextView(getContext());
            title.setText(model.title);
            title.setTextColor(model.color);
            title.setGravity(Gravity.CENTER);
            tab.addView(icon);
            tab.addView(title);
            tab.setOnClickListener(v -> setModelIndex(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * The library registers the bar as the pager's page-change listener here; this stub does not.
     * Swiping the pager leaves the selected tab unchanged unless onPageSelected is called from
     * elsewhere.
     */
    public void setViewPager(ViewPager viewPager, int index) {
        this.viewPager = viewPager;
        setModelIndex(index);
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    private void setModelIndex(int newIndex) {
        if (newIndex < 0 || newIndex >= models.size()) return;
        // The library calls onStartTabSelected when the switch animation starts and
        // onEndTabSelected when it ends. With no animation here, both run within this one call.
        if (listener != null) listener.onStartTabSelected(models.get(newIndex), newIndex);
        index = newIndex;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            Model model = models.get(i);
            ((ImageView) tab.getChildAt(0)).setImageDrawable(i == newIndex && model.selectedIcon != null ? model.selectedIcon : model.icon);
            tab.setSelected(i == newIndex);
        }
        if (viewPager != null && viewPager.getCurrentItem() != newIndex) viewPager.setCurrentItem(newIndex, true);
        if (listener != null) listener.onEndTabSelected(models.get(newIndex), newIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position != index) setModelIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
