package mobi.belmevex.easykorean.rssparser;

/**
 * One item of an RSS 2.0 feed (a podcast episode). link is the audio: the enclosure's url, else the item's link.
 * time is the itunes:duration as shown (seconds are written as m:ss or h:mm:ss).
 */
public class Article {
    private String title;
    private String description;
    private String author;
    private String pubDate;
    private String time;
    private String link;
    private String image;
    private String guid;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getTime() {
        return time;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    /**
     * File name of the downloaded audio under files/audios/: the source name and the episode's title (else its guid)
     * made safe for a file name, e.g. "kbs_Episode_12.mp3" for "Episode <b>12</b>!".
     */
    public String getAudioName(String srcName) {
        String id = title != null && !title.trim().isEmpty() ? title.trim() : guid != null ? guid : "";
        id = id.replaceAll("<[^>]*>", "").replaceAll("[^\\p{L}\\p{N}-]+", "_").replaceAll("^_|_$", "");
        if (id.length() > 80) id = id.substring(0, 80);
        return srcName + "_" + id + ".mp3";
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void setAuthor(String author) {
        this.author = author;
    }

    void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    void setTime(String time) {
        this.time = time;
    }

    void setLink(String link) {
        this.link = link;
    }

    void setImage(String image) {
        this.image = image;
    }

    void setGuid(String guid) {
        this.guid = guid;
    }
}
