package mobi.belmevex.easykorean.model.other;

import android.graphics.drawable.Drawable;

/**
 * One tab of a pager's tab bar: its title and its icons, plain and selected.
 */
public class MainTabItem {
    private final String name;
    private final Drawable icon;
    private final Drawable iconSelected;

    public MainTabItem(String name, Drawable icon, Drawable iconSelected) {
        this.name = name;
        this.icon = icon;
        this.iconSelected = iconSelected;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getIconSelected() {
        return iconSelected;
    }
}
