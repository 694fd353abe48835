package mobi.belmevex.easykorean.model.videos;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A video kept on this device: a row of the `video` table of VideoDB (see VideoItem_Table), keyed by
 * the video's id, holding the video as JSON and when it was made a favourite and last watched
 * (epoch milliseconds; 0 when it is not a favourite / was not watched).
 */
public class VideoItem extends BaseModel {

    int id;

    String json;

    long favoriteDate;

    long seenDate;

    public VideoItem(int id) {
        this.id = id;
    }

    /**
     * Needed by VideoItem_Table.newInstance, which fills fields from the cursor afterwards.
     */
    public VideoItem() {
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getFavoriteDate() {
        return favoriteDate;
    }

    public void setFavoriteDate(long favoriteDate) {
        this.favoriteDate = favoriteDate;
    }

    public long getSeenDate() {
        return seenDate;
    }

    public void setSeenDate(long seenDate) {
        this.seenDate = seenDate;
    }
}
