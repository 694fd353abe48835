package mobi.belmevex.easykorean.model.news;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * An article read on this device and when it was last read: a row of the `seen_news` table of
 * NewsOfflineDB, keyed by the article's id (see SeenNewsItem_Table).
 */
public class SeenNewsItem extends BaseModel {

    String id;

    long date;

    public SeenNewsItem(String newsId, Date date) {
        this.id = newsId;
        this.date = date.getTime();
    }

    /**
     * Needed by SeenNewsItem_Table.newInstance, which fills fields from the cursor afterwards.
     */
    public SeenNewsItem() {
    }

    public String getId() {
        return id;
    }

    public long getDate() {
        return date;
    }
}
