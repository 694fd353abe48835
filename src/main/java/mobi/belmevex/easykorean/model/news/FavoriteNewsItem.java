package mobi.belmevex.easykorean.model.news;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An article kept as a favourite on this device: a row of the `favorite_news` table of
 * NewsOfflineDB (see FavoriteNewsItem_Table). type is "easy" or "difficult".
 */
public class FavoriteNewsItem extends BaseModel {

    String id;

    String type;

    String json;

    long date;

    public FavoriteNewsItem(String id, String type, String json, long date) {
        this.id = id;
        this.type = type;
        this.json = json;
        this.date = date;
    }

    /**
     * Needed by FavoriteNewsItem_Table.newInstance, which fills fields from the cursor afterwards.
     */
    public FavoriteNewsItem() {
    }

    public String getJson() {
        return json;
    }
}
