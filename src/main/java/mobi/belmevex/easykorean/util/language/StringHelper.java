/*
 * Static text utilities: they turn ruby HTML and bracket markup into or out of a {base;reading}
 * form, and build that form from a word and its kana reading by splitting the word into hiragana
 * and kanji runs. They also parse subtitle times and a flat JSON map, and mark a query inside text
 * as a clickable span. The methods share no mutable state. The only shared pieces are the tagRuby
 * template and the code-point ranges at the end of the class, which stringToHtmlFurigana uses
 * through isHira and isKanji.
 */
package mobi.belmevex.easykorean.util.language;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.text.HtmlCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.util.app.BaseForm;

public class StringHelper {

    /**
     * Template for one ruby pair, base then reading; the same {base;reading} shape that
     * htlm2Furigana and enableFurigana produce.
     */
    private static final String tagRuby = "{%s;%s}";

    public static String htlm2Furigana(String html) {
        // Each <ruby>base<rt>reading</rt></ruby> becomes {base;reading} before Html.fromHtml
        // strips the remaining tags, so the braces survive as plain text.
        return Html.fromHtml(html.replaceAll("<ruby.*?>(.+?)<rt>(.*?)</rt></ruby>", "{$1;$2}")).toString();
    }

    public static String html2String(String html) {
        // Removing each <rt> element first leaves only the base text of the ruby annotations.
        return HtmlCompat.fromHtml(html.replaceAll("<rt.*?</rt>", ""), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
    }

    public static String html2Phonetic(String html) {
        // Order matters: ruby with a numeric base and an empty reading is first reduced to its
        // digits, because the second pattern needs a non-empty reading; every other ruby is
        // replaced by its reading alone.
        return Html.fromHtml(html.replaceAll("<ruby>(\\d+?)<rt></rt></ruby>", "$1").replaceAll("<ruby.*?<rt>(.+?)</rt></ruby>", "$1")).toString();
    }

    public static String getStringFromAsset(Context mContext, String filePath) throws IOException {
        StringBuilder content = new StringBuilder();

        InputStream is = mContext.getAssets().open(filePath);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators and none are added back, so the result is all
                // lines joined with no separator.
                content.append(line);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On running out of memory the method returns an empty string; an IOException from
            // open or read goes to the caller.
            return "";
        }
        reader.close();
        return content.toString();
    }

    public static String enableFurigana(String furigana){
        // Turns bracket markup into the ruby form, e.g. [漢字「かんじ」] becomes {漢字;かんじ}.
        return furigana.replaceAll("「", ";").replaceAll("」","").replaceAll("\\[", "{").replaceAll("]","}");
    }

    public static String disableFurigana(String furigana){
        // Drops each 「reading」 and the brackets, so [漢字「かんじ」] becomes 漢字.
        return furigana.replaceAll("「.*?」","").replaceAll("\\[","").replaceAll("]","");
    }

    public static String removeAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        // NFD splits accented letters into a base letter plus a combining mark, and the marks are
        // then removed, e.g. é becomes e.
        return pattern.matcher(temp).replaceAll("");
    }

    public static String convertImageUrl(String url) {
        // Rewrites relative media paths into absolute URLs on a fixed host.
        return url.replaceAll("../../api/upload/media/", "http://jlpt.example/api/upload/media/");
    }

    public static HashMap<Integer, String> getContentTranslate(String jsonTranslate) {
        HashMap<Integer, String> contents = new HashMap<>();
        if (jsonTranslate.length() > 2) {
            // Expects a flat object such as {"1":"a","2":"b"}: the last two characters and the
            // first key are cut off, then the rest is split at each ,"n": separator, giving one
            // value per key in order.
            String body = jsonTranslate.substring(0, jsonTranslate.length() - 2).replaceFirst("\\{\"\\d+\":", "");
            List<String> listContent = new ArrayList<>(Arrays.asList(body.split(",\"\\d+\":")));
            // Keys are read from the untouched input so the first one is included
            Pattern endPattern = Pattern.compile("\"\\d+\":");
            Matcher keyMatcher = endPattern.matcher(jsonTranslate);
            int i = 0;
            // The i-th key found is paired with the i-th split value, and the loop stops when
            // either runs out; input of two characters or fewer, such as {}, gives an empty map.
            while (keyMatcher.find() && i < listContent.size()) {
                String content = listContent.get(i);
                // A match such as "12": loses its colon and quotes, leaving 12 to parse.
                int idContent = Integer.parseInt(keyMatcher.group(0).replace(":", "").replaceAll("\"", ""));
                contents.put(idContent, content);
                i += 1;
            }

        }
        return contents;
    }

    /**
     * Folds the char codes into one int in base ten, then prints it in hex, e.g. "AB": 65, then
     * 65*10+66 = 716, which is 2cc; on longer strings the int arithmetic wraps around.
     */
    public static String stringToHex(String string) {
        int hex = 0;
        for (int i = 0; i < string.length(); i++) {
            hex *= 10;
            hex += string.charAt(i);
        }
        return Integer.toHexString(hex);
    }

    /**
     * Splits text into runs of hiragana and of isKanji characters; each kanji run takes as its
     * reading the part of phonetic before the next hiragana run, and each pair is written with
     * tagRuby. For 食べる with たべる, 食 gets た, giving {食;た}{べる;}.
     */
    public static String stringToHtmlFurigana(String text, String phonetic) {
        // A missing reading, or the literal text null, returns the text unchanged.
        if (phonetic == null || phonetic.equals("null"))
            return text;
        phonetic = phonetic.trim();
        text = text.trim();
        StringBuilder builder = new StringBuilder();
        StringBuilder kanji = new StringBuilder(), hira = new StringBuilder(), temp = new StringBuilder();

        boolean isRuby = false;
        for (int i = 0; i < text.length(); i++) {
            char currentChar = text.charAt(i);
            if (isHira(currentChar)) {
                // Other characters gathered in temp are put in front of the run that follows them.
                if (temp.length() > 0) {
                    hira = new StringBuilder().append(temp.toString()).append(currentChar);
                    temp = new StringBuilder();
                } else {
                    hira = new StringBuilder().append(currentChar);
                }
                // The inner loop reads the whole run; the i-- at the end of the branch steps back,
                // so the for loop's increment lands on the first character after the run.
                while (++i < text.length() && isHira((currentChar = text.charAt(i)))) {
                    hira.append(currentChar);
                }
                try {
                    if (isRuby) {
                        // The pending kanji's reading ends where this hiragana run first appears
                        // in what is left of phonetic; if it does not appear, indexOf gives -1,
                        // substring throws, and the catch leaves this segment out.
                        String phoRuby = phonetic.substring(0, phonetic.indexOf(hira.toString().trim()));
                        String htmlText = String.format(tagRuby, kanji.toString(), phoRuby);
                        builder.append(htmlText);
                        phonetic = phonetic.substring(phoRuby.trim().length());
                    }

                    String htmlText = String.format(tagRuby, hira.toString(), "");
                    builder.append(htmlText);
                    // Consuming the hiragana keeps phonetic aligned, so that its start is the
                    // reading of the next run.
                    phonetic = phonetic.substring(hira.toString().trim().length());
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Resetting here means a kanji run is emitted once, either before a hiragana run
                // or at the end.
                isRuby = false;
                kanji = new StringBuilder();
                i--;
                continue;
            }

            if (isKanji(currentChar)) {
                if (temp.length() > 0) {
                    kanji.append(temp.toString()).append(currentChar);
                    temp = new StringBuilder();
                } else {
                    kanji = new StringBuilder().append(currentChar);
                }
                while (++i < text.length() && isKanji((currentChar = text.charAt(i)))) {
                    kanji.append(currentChar);
                }
                i--;
                isRuby = true;
            } else {
                temp.append(currentChar);
                // Characters that are neither hiragana nor kanji build up in temp until the next
                // run.
                while (++i < text.length() && !isHira((currentChar = text.charAt(i))) && !isKanji(currentChar)) {
                    temp.append(currentChar);
                }
                i--;
            }
        }


        // A final kanji run with no hiragana after it takes all remaining phonetic as its reading.
        if (isRuby && !phonetic.isEmpty()) {
            String htmlText = String.format(tagRuby, kanji.toString(), phonetic);
            builder.append(htmlText);
        }

        // Text with no hiragana or kanji run produces nothing, so the original text is returned.
        if (builder.toString().isEmpty())
            builder.append(text);
        // 。 lies in a range isKanji accepts, so a trailing 。 can be paired with itself as its
        // reading; this replace blanks that reading.
        return builder.toString().replace("{。;。}", "{。;}");
    }

    /**
     * Returns the word itself if it is blank, is already known, has no different base form, or the
     * lookup fails; otherwise it returns the base form.
     */
    public static String convertWordQuery(String word, Context context) {
        String wordConvert = null;

        if (!word.replaceAll("\\s+", "").equals("")) {
            try {
                if (BaseForm.isExistWord(word, context)) {
                    wordConvert = word;
                } else {
                    wordConvert = BaseForm.getWordBaseForm(word, context);
                    if (wordConvert == null || wordConvert.equals(word)) {
                        wordConvert = word;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                wordConvert = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                wordConvert = null;
            }
        }

        if (wordConvert == null) {
            return word;
        } else {
            return wordConvert;
        }
    }


    /**
     * Parses H:M:S,ms or M:S,ms with the comma part optional, e.g. 00:01:02,500 gives 0 + 60000 +
     * 2000 + 500 = 62500. Null gives -1, and other shapes or non-numeric parts give 0.
     */
    public static int convertStringToMilisecond(String startTime) {
        if (startTime == null)
            return -1;
        try {
            startTime = startTime.trim();
            String[] times = startTime.split(":");
            if (times.length == 3) {
                times[2] = times[2].trim();
                String[] secondMilisecond = times[2].split(",");
                if (secondMilisecond.length == 2) {
                    int hour = Integer.parseInt(times[0]) * 3600 * 1000;
                    int minute = Integer.parseInt(times[1]) * 60 * 1000;
                    int second = Integer.parseInt(secondMilisecond[0]) * 1000;
                    return hour + minute + second + Integer.parseInt(secondMilisecond[1]);
                }

                int hour = Integer.parseInt(times[0]) * 3600 * 1000;
                int minute = Integer.parseInt(times[1]) * 60 * 1000;
                int second = Integer.parseInt(secondMilisecond[0]) * 1000;
                return hour + minute + second;
            } else if (times.length == 2) {
                times[1] = times[1].trim();
                String[] secondMilisecond = times[1].split(",");
                if (secondMilisecond.length == 2) {
                    int minute = Integer.parseInt(times[0]) * 60 * 1000;
                    int second = Integer.parseInt(secondMilisecond[0]) * 1000;
                    return minute + second + Integer.parseInt(secondMilisecond[1]);
                }
                int minute = Integer.parseInt(times[0]) * 60 * 1000;
                int second = Integer.parseInt(secondMilisecond[0]) * 1000;
                return minute + second;
            }
        } catch (NumberFormatException e) {
            // malformed time falls through to 0
        }
        return 0;
    }

    /**
     * Lower-cases and strips combining marks so setClickableSpan can match a query regardless of
     * case and accents; null becomes empty.
     */
    private static String toNormalLowerText(String s) {
        if (s == null)
            return "";
        String temp = Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        // NFC puts back together what NFD split and the marks did not take, e.g. Hangul
        // syllables, so the result keeps the text's length.
        return Normalizer.normalize(pattern.matcher(temp).replaceAll(""), Normalizer.Form.NFC);
    }

    public static SpannableString setClickableSpan(String fullText, String query, VoidCallback callback){
        SpannableString spanText = new SpannableString(fullText);
        // The search runs on normalised copies but the span is set on the original text, which
        // lines up because normalising keeps the length; the span ends query.length() after the
        // match start.
        String tempFullText = toNormalLowerText(fullText);
        int startIndex = tempFullText.indexOf(toNormalLowerText(query));
        int endIndex = startIndex + query.length();
        // No match leaves the text with no span.
        if (startIndex >= 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    callback.execute();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the link colour from the base class but drops the underline.
                    ds.setUnderlineText(false);
                }
            };
            spanText.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

    public static boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        } else {
            Pattern pattern;
            Matcher matcher;
            // The local part is one or more dot-separated words of letters, digits and _+&*-,
            // followed by one or more domain labels and a final part of 2 to 7 letters; matches()
            // needs the whole string to fit.
            final String EMAIL_PATTERN = "^[a-zA-Z0-9_+&*-]+(?:\\."
                    + "[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-z"
                    + "A-Z]{2,7}$";

            pattern = Pattern.compile(EMAIL_PATTERN);
            matcher = pattern.matcher(email);
            return matcher.matches();
        }
    }

    /*
      Japanese character
     */

    private static final int HIRAGANA_END = 12447;
    private static final int HIRAGANA_START = 12352;
    private static final int KANJI_END = 40879;
    private static final int KANJI_START = 19968;
    private static final int KATAKANA_END = 12543;
    private static final int KATAKANA_START = 12448;
    private static final int JAPANESE_STYLE_START = 12288;
    private static final int JAPANESE_STYLE_END = 12351;

    private static final int RARE_KANJI_START = 13312;
    private static final int RARE_KANJI_END = 19903;

    private static final int KATAKANA_PHONETIC_START = 12784;
    private static final int KATAKANA_PHONETIC_END = 12799;

    /**
     * Ranges are inclusive and are tested against single UTF-16 chars, so a character that takes
     * two chars falls in none of them.
     */
    private static boolean isHira(char c) {
        return HIRAGANA_START <= c && c <= HIRAGANA_END;
    }

    /**
     * Katakana, its phonetic extensions, and CJK symbols and punctuation count as kanji here, so
     * stringToHtmlFurigana gives them readings as it does kanji.
     */
    private static boolean isKanji(char c) {
        return KANJI_START <= c && c <= KANJI_END
                || RARE_KANJI_START <= c && c <= RARE_KANJI_END
                || JAPANESE_STYLE_START <= c && c <= JAPANESE_STYLE_END
                || KATAKANA_START <= c && c <= KATAKANA_END
                || KATAKANA_PHONETIC_START <= c && c <= KATAKANA_PHONETIC_END;
    }
}
