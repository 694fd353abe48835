package mobi.belmevex.easykorean.model.news;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The translations of an article in one language, kept for reading without the server: a row of
 * the `news_translation` table of NewsOfflineDB (see NewsTranslationItem_Table).
 */
public class NewsTranslationItem extends BaseModel {

    String id;

    String authors;

    String json;

    long date;

    public NewsTranslationItem(String id, String authors, String json, long date) {
        this.id = id;
        this.authors = authors;
        this.json = json;
        this.date = date;
    }

    /**
     * Needed by NewsTranslationItem_Table.newInstance, which fills fields from the cursor afterwards.
     */
    public NewsTranslationItem() {
    }

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }
}
