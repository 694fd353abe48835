package mobi.belmevex.easykorean.model.news;

/** A downloaded audio file (files/audios/) of the audio list: its title, image (URL or path, may be null) and path. */
public class AudioItem {
    private final String title;
    private final String image;
    private final String path;

    public AudioItem(String title, String image, String path) {
        this.title = title;
        this.image = image;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPath() {
        return path;
    }
}
