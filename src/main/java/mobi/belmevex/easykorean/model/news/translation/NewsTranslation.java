package mobi.belmevex.easykorean.model.news.translation;

import com.google.gson.annotations.SerializedName;

/**
 * One reader's translation of an article into a language, as the translate server lists it:
 * content is a flat JSON object of the translated paragraphs by index ({"0":"...","1":"..."}, read
 * by StringHelper.getContentTranslate); createid is the device that posted it (the key of a vote);
 * rate is the sum of its votes.
 */
public class NewsTranslation {

    private String content;

    private Author author;

    @SerializedName("createid")
    private String createId;

    private int rate;

    public String getContent() {
        return content;
    }

    public Author getAuthor() {
        return author;
    }

    public String getCreateId() {
        return createId;
    }

    public int getRate() {
        return rate;
    }

    /**
     * The signed-in account that posted it (id 0 and the given name when nobody was signed in).
     */
    public static class Author {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
