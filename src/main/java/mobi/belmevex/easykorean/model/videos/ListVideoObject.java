package mobi.belmevex.easykorean.model.videos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of videos as the video server answers its lists and its search: {"data": [video, ...]}.
 */
public class ListVideoObject {

    @SerializedName("data")
    private List<VideoObject> videoObjects;

    public List<VideoObject> getVideoObjects() {
        return videoObjects;
    }

    /**
     * One video: url is its YouTube watch URL ("...watch?v=<id>"), name its title, nameVn, nameEn and
     * nameRo the singer's name in Vietnamese, English and romanised Korean. isFavorite and isSeen are
     * this device's marks (1 or 0), kept with the video in VideoDB.
     */
    public static class VideoObject {
        private int id;
        private String url;
        private String name;
        private String nameVn;
        private String nameEn;
        private String nameRo;
        private String thumbnail;
        private int views;
        private int isFavorite;
        private int isSeen;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getNameVn() {
            return nameVn;
        }

        public String getNameEn() {
            return nameEn;
        }

        public String getNameRo() {
            return nameRo;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getViews() {
            return views;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public void setIsSeen(int isSeen) {
            this.isSeen = isSeen;
        }

        /**
         * The singer in the app's language: English, else the romanised name.
         */
        public String getSinger() {
            if (nameEn != null && !nameEn.trim().isEmpty()) return nameEn;
            return nameRo == null ? "" : nameRo;
        }
    }
}
