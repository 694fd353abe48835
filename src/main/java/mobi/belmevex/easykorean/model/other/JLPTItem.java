package mobi.belmevex.easykorean.model.other;

import android.graphics.drawable.Drawable;

/**
 * One row of JLPTAdapter's level list: its icon, name, description and the count of new words
 * (text, since the row shows it as it is).
 */
public class JLPTItem {
    private final Drawable icon;
    private final String name;
    private final String desc;
    private final String newNum;

    public JLPTItem(Drawable icon, String name, String desc, String newNum) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;
        this.newNum = newNum;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getNewNum() {
        return newNum;
    }
}
