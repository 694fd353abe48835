package mobi.belmevex.easykorean.util.app;

import android.content.Context;

import java.io.IOException;

/** Dictionary (base) form of a conjugated Korean word: the ending is cut and 다 put on the stem. */
public class BaseForm {
    private static final String[][] ENDINGS = {
            {"했습니다", "하다"}, {"합니다", "하다"}, {"했어요", "하다"}, {"해요", "하다"}, {"했다", "하다"},
            {"었습니다", "다"}, {"았습니다", "다"}, {"습니다", "다"}, {"었어요", "다"}, {"았어요", "다"},
            {"어요", "다"}, {"아요", "다"}, {"었다", "다"}, {"았다", "다"}};

    /** True when the word carries none of the known endings, so it is looked up as it is. */
    public static boolean isExistWord(String word, Context context) throws IOException, InterruptedException {
        return word.equals(getWordBaseForm(word, context));
    }

    public static String getWordBaseForm(String word, Context context) throws IOException, InterruptedException {
        String trimmed = word.trim();
        for (String[] ending : ENDINGS) {
            if (trimmed.length() > ending[0].length() && trimmed.endsWith(ending[0])) {
                return trimmed.substring(0, trimmed.length() - ending[0].length()) + ending[1];
            }
        }
        return word;
    }
}
