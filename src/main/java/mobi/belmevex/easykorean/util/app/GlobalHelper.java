package mobi.belmevex.easykorean.util.app;

import java.util.HashMap;

public class GlobalHelper {

    /** Labels put before each answer of an exam question; no regex metacharacters. */
    public static final String[] answersName = {"①", "②", "③", "④"};

    /** A vowel and its forms with tone marks 1 to 4. */
    public static final HashMap<String, String[]> pinyinToneMarks = new HashMap<>();

    static {
        String[][] marks = {
                {"a", "ā", "á", "ǎ", "à"}, {"e", "ē", "é", "ě", "è"}, {"i", "ī", "í", "ǐ", "ì"},
                {"o", "ō", "ó", "ǒ", "ò"}, {"u", "ū", "ú", "ǔ", "ù"}, {"ü", "ǖ", "ǘ", "ǚ", "ǜ"},
                {"A", "Ā", "Á", "Ǎ", "À"}, {"E", "Ē", "É", "Ě", "È"}, {"I", "Ī", "Í", "Ǐ", "Ì"},
                {"O", "Ō", "Ó", "Ǒ", "Ò"}, {"U", "Ū", "Ú", "Ǔ", "Ù"}, {"Ü", "Ǖ", "Ǘ", "Ǚ", "Ǜ"}};
        for (String[] row : marks) {
            pinyinToneMarks.put(row[0], new String[]{row[1], row[2], row[3], row[4]});
        }
    }
}
