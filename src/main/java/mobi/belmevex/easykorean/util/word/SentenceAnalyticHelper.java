/*
 * Runs the Sen morphological analyzer over the first sentence passed to execute and turns each
 * token into a list item. onPreExecute and onPostExecute call the optional callbacks before and
 * after the background step, so either callback may be null. Tokens that are punctuation or
 * spacing, or that have no reading, produce no item.
 */
package mobi.belmevex.easykorean.util.word;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.listener.ListStringCallback;
import mobi.belmevex.easykorean.listener.VoidCallback;

import net.java.sen.SenFactory;
import net.java.sen.StringTagger;
import net.java.sen.dictionary.Token;

/**
 * Splits one sentence into "word|reading" items with the Sen tagger. The callbacks run on the main
 * thread.
 */
public class SentenceAnalyticHelper extends AsyncTask<String, Void, List<String>> {
    private ListStringCallback onPost;
    private VoidCallback onPre;

    public SentenceAnalyticHelper(VoidCallback onPre, ListStringCallback onPost) {
        this.onPre = onPre;
        this.onPost = onPost;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onPre != null) {
            onPre.execute();
        }
    }

    @Override
    protected List<String> doInBackground(String... sentences) {
        List<String> result = new ArrayList<>();
        try {
            StringTagger tagger = SenFactory.getStringTagger(null);
            List<Token> tokens = new ArrayList<>();
            // Only sentences[0] is analyzed, and every "。" is removed from it before tagging; any
            // further arguments are ignored.
            tagger.analyze(sentences[0].replace("。", ""), tokens);
            for(Token token : tokens) {
                String surface = token.getSurface();
                // Null, empty and listed punctuation or full-width space surfaces are dropped, so
                // only word tokens reach the list.
                if(surface == null || surface.isEmpty()
                        || surface.equals("、")
                        || surface.equals("」")
                        || surface.equals("「")
                        || surface.equals("(")
                        || surface.equals("　")
                        || surface.equals(")")
                        || surface.equals("＆")
                        || surface.equals(",")
                        || surface.equals(".")
                        || surface.equals("-")
                        || surface.equals("！")
                        || surface.equals("（")
                        || surface.equals("）")
                        || surface.equals("【")
                        || surface.equals("】")
                        || surface.equals("*")){
                    continue;
                }
                // When a token has several readings, only the first is used; for example readings
                // [a, b] on surface X gives "X|a".
                List<String> readings = token.getMorpheme().getReadings();
                if(readings == null || readings.isEmpty()) {
                    continue;
                }
                // Joined as "word|reading", the form SentenceAnalyticAdapter reads.
                result.add(surface + "|" + readings.get(0));
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<String> result) {
        super.onPostExecute(result);
        if (onPost != null) {
            onPost.execute(result);
        }
    }
}
