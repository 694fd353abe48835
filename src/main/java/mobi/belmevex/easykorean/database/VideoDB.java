package mobi.belmevex.easykorean.database;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.model.videos.ListVideoObject.VideoObject;
import mobi.belmevex.easykorean.model.videos.VideoItem;
import mobi.belmevex.easykorean.model.videos.VideoItem_Table;

/**
 * Static DBFlow access to the videos kept on this device: the favourite videos and the watch
 * history, one row a video (VideoItem) with the date of each mark.
 */
public class VideoDB {
    static final String NAME = "VideoDB";
    public static final int VERSION = 1;

    public static boolean checkIfFavorite(int id) {
        return SQLite.selectCountOf().from(VideoItem.class)
                .where(VideoItem_Table.id.eq(id)).and(VideoItem_Table.favorite_date.greaterThanOrEq(1L)).hasData();
    }

    public static boolean saveFavoriteVideo(VideoObject video) {
        VideoItem item = find(video);
        item.setFavoriteDate(System.currentTimeMillis());
        return FlowManager.getModelAdapter(VideoItem.class).save(item);
    }

    /**
     * False when the video is not a favourite. A video also in the history keeps its row there.
     */
    public static boolean deleteFavoriteVideo(VideoObject video) {
        VideoItem item = SQLite.select().from(VideoItem.class).where(VideoItem_Table.id.eq(video.getId())).querySingle();
        if (item == null || item.getFavoriteDate() == 0) return false;
        if (item.getSeenDate() == 0) return FlowManager.getModelAdapter(VideoItem.class).delete(item);
        item.setFavoriteDate(0);
        return FlowManager.getModelAdapter(VideoItem.class).save(item);
    }

    /**
     * Puts the video at the top of the history.
     */
    public static boolean saveSeenVideo(VideoObject video) {
        VideoItem item = find(video);
        item.setSeenDate(System.currentTimeMillis());
        return FlowManager.getModelAdapter(VideoItem.class).save(item);
    }

    /**
     * Last made a favourite first; never null.
     */
    public static List<VideoObject> getFavoriteVideos() {
        return videos(SQLite.select().from(VideoItem.class).where(VideoItem_Table.favorite_date.greaterThanOrEq(1L))
                .orderBy(VideoItem_Table.favorite_date, false).queryList());
    }

    /**
     * Last watched first; never null.
     */
    public static List<VideoObject> getHistoryVideos() {
        return videos(SQLite.select().from(VideoItem.class).where(VideoItem_Table.seen_date.greaterThanOrEq(1L))
                .orderBy(VideoItem_Table.seen_date, false).queryList());
    }

    /**
     * The video's row (a new one if it has none) holding the video as given now.
     */
    private static VideoItem find(VideoObject video) {
        VideoItem item = SQLite.select().from(VideoItem.class).where(VideoItem_Table.id.eq(video.getId())).querySingle();
        if (item == null) item = new VideoItem(video.getId());
        item.setJson(new Gson().toJson(video));
        return item;
    }

    private static List<VideoObject> videos(List<VideoItem> items) {
        List<VideoObject> videos = new ArrayList<>();
        Gson gson = new Gson();
        for (VideoItem item : items) {
            VideoObject video = gson.fromJson(item.getJson(), VideoObject.class);
            video.setIsFavorite(item.getFavoriteDate() > 0 ? 1 : 0);
            video.setIsSeen(item.getSeenDate() > 0 ? 1 : 0);
            videos.add(video);
        }
        return videos;
    }
}
