package mobi.belmevex.easykorean.rssparser;

import java.util.List;

/** Result of a Parser: called on the parser's worker thread. */
public interface OnTaskCompleted {
    void onTaskCompleted(List<Article> articleList);

    void onError(Exception e);
}
