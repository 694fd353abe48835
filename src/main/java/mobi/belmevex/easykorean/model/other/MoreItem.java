package mobi.belmevex.easykorean.model.other;

import android.graphics.drawable.Drawable;

/**
 * One entry of the "more" lists: a settings row (share, feedback, rate) or an app card.
 */
public class MoreItem {
    private final String title;
    private final String description;
    private final Drawable icon;

    public MoreItem(String title, String description, Drawable icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }
}
