package mobi.belmevex.easykorean.model.other;

/**
 * A language of the language list: its row in LanguageHelper.LIST_LANGUAGE and its name.
 */
public class LanguageItem {

    private final int position;

    private final String name;

    public LanguageItem(int position, String name) {
        this.position = position;
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }
}
