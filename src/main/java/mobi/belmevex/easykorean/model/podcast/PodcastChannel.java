package mobi.belmevex.easykorean.model.podcast;

/**
 * A podcast channel of the channel list (the podcast server's JSON): its RSS feed, the source name that prefixes
 * its downloaded files, and the name of its drawable (icon), resolved into the resource id image by the list.
 */
public class PodcastChannel {
    private String title;
    private String desc;
    private String category;
    private String rss;
    private String srcName;
    private String icon;
    private int image;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCategory() {
        return category;
    }

    public String getRss() {
        return rss;
    }

    public String getSrcName() {
        return srcName;
    }

    public String getIcon() {
        return icon;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
