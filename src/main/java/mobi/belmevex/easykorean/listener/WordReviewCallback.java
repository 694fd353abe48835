package mobi.belmevex.easykorean.listener;

import mobi.belmevex.easykorean.model.news.WordReview;

/**
 * Callback handing one WordReview and its int position through execute.
 */
public interface WordReviewCallback {
    void execute(WordReview item, int position);
}
