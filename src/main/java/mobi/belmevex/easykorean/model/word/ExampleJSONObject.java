/*
 * Holds example sentences in the shape of a JSON reply with a status, a total and a list of
 * results, and can also be filled from offline ExampleOffline records or from
 * KanjiJSONObject.Example entries. Both fill paths set status to 200 and total to the input size,
 * then wrap each input in a Result. Result keeps content and mean as given and decides on read
 * which to show: when LanguageHelper reports the content as Vietnamese, the two getters swap
 * roles, and markup in mean is stripped with Html.fromHtml.
 */
package mobi.belmevex.easykorean.model.word;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.model.offline_dictionary.ExampleOffline;
import mobi.belmevex.easykorean.util.language.LanguageHelper;

public class ExampleJSONObject {

    private int status;

    private int total;

    private ArrayList<Result> results;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<Result> getResults() {
        return results;
    }

    public void setResults(ArrayList<Result> results) {
        this.results = results;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ExampleJSONObject() {
    }

    /**
     * Replaces any earlier results with a new list; an empty input gives total 0 and an empty
     * list.
     */
    public void createFromOffline(List<ExampleOffline> examples) {
        setStatus(200);
        setTotal(examples.size());
        ArrayList<Result> results = new ArrayList<>();
        for (ExampleOffline example: examples) {
            results.add(new Result(example));
        }
        setResults(results);
    }

    /**
     * Same filling as createFromOffline, done at construction, with getW, getM and getP supplying
     * content, mean and transcription.
     */
    public ExampleJSONObject(ArrayList<KanjiJSONObject.Example> examples) {
        setStatus(200);
        setTotal(examples.size());
        ArrayList<Result> results = new ArrayList<>();
        for (KanjiJSONObject.Example example: examples) {
            results.add(new Result(example));
        }
        setResults(results);
    }

    /**
     * An inner, non-static class, so each Result needs an enclosing ExampleJSONObject instance;
     * that is why results are built inside the instance methods above.
     */
    public class Result {

        private String content;

        private String mean;

        private String transcription;

        /**
         * Trace: Vietnamese content with mean "<b>hi</b>" returns "hi"; if mean is null the swap
         * is skipped and content is returned unchanged.
         */
        public String getContent() {
            if (content != null && mean != null && LanguageHelper.isVietnamese(content))
                return Html.fromHtml(mean).toString();
            else
                return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Mirror of getContent, but it does not require mean to be non-null, so with Vietnamese
         * content and a null mean both getters return content.
         */
        public String getMean() {
            if (content != null && LanguageHelper.isVietnamese(content))
                return content;
            else if (mean != null)
                return Html.fromHtml(mean).toString();
            else
                return null;
        }

        /**
         * Unlike the constructors, which store mean as given, this strips markup when the value is
         * set.
         */
        public void setMean(String mean) {
            this.mean = Html.fromHtml(mean).toString();
        }

        public String getTranscription() {
            return transcription;
        }

        public void setTranscription(String transcription) {
            this.transcription = transcription;
        }

        public Result(ExampleOffline example) {
            this.content = example.getContent();
            this.mean = example.getMean();
            this.transcription = example.getTranscription();
        }

        public Result(KanjiJSONObject.Example example) {
            this.content = example.getW();
            this.mean = example.getM();
            this.transcription = example.getP();
        }
    }
}
