package mobi.belmevex.easykorean.listener;

public interface ItemNewsCallback {
    void execute(AppItem item, int position);

    /** An app-promotion row of the news list: its store link and its id. */
    interface AppItem {
        String getJson();

        int getId();
    }
}
