/*
 * A callback given an Article together with an int position.
 */
package mobi.belmevex.easykorean.listener;

import mobi.belmevex.easykorean.rssparser.Article;

public interface ArticleCallback {
    void execute(Article article, int position);
}
