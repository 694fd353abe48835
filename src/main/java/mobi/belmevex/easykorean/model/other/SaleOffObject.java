package mobi.belmevex.easykorean.model.other;

/**
 * The current sale-off campaign as the premium server gives it: the discount in percent, its end
 * date, whether a sale runs, and the card (image link, title, description) shown in the carousel.
 */
public class SaleOffObject {
    private int sale;
    private String end;
    private boolean isSale;
    private String link;
    private String title;
    private String description;

    public int getSale() {
        return sale;
    }

    public String getEnd() {
        return end;
    }

    public boolean isSale() {
        return isSale;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
