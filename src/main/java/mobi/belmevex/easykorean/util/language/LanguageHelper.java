package mobi.belmevex.easykorean.util.language;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import mobi.belmevex.easykorean.model.other.LanguageItem;

/**
 * The languages the app is shown in. A language is kept as its row in LIST_LANGUAGE.
 */
public class LanguageHelper {

    /**
     * One row a language: code (as AnalyticsApp.getLocale reads it), name, name in the language,
     * country, flag. Row 19 is English, the default.
     */
    public static final String[][] LIST_LANGUAGE = {
            {"vi", "Vietnamese", "Tiếng Việt", "VN", "🇻🇳"},
            {"zh-CN", "Chinese (Simplified)", "简体中文", "CN", "🇨🇳"},
            {"zh-TW", "Chinese (Traditional)", "繁體中文", "TW", "🇹🇼"},
            {"ja", "Japanese", "日本語", "JP", "🇯🇵"},
            {"ko", "Korean", "한국어", "KR", "🇰🇷"},
            {"es", "Spanish", "Español", "ES", "🇪🇸"},
            {"pt", "Portuguese", "Português", "PT", "🇵🇹"},
            {"in", "Indonesian", "Bahasa Indonesia", "ID", "🇮🇩"},
            {"th", "Thai", "ไทย", "TH", "🇹🇭"},
            {"fr", "French", "Français", "FR", "🇫🇷"},
            {"de", "German", "Deutsch", "DE", "🇩🇪"},
            {"ru", "Russian", "Русский", "RU", "🇷🇺"},
            {"it", "Italian", "Italiano", "IT", "🇮🇹"},
            {"ms", "Malay", "Bahasa Melayu", "MY", "🇲🇾"},
            {"hi", "Hindi", "हिन्दी", "IN", "🇮🇳"},
            {"ar", "Arabic", "العربية", "SA", "🇸🇦"},
            {"tr", "Turkish", "Türkçe", "TR", "🇹🇷"},
            {"tl", "Filipino", "Filipino", "PH", "🇵🇭"},
            {"mn", "Mongolian", "Монгол", "MN", "🇲🇳"},
            {"en", "English", "English", "GB", "\uD83C\uDFF4\uDB40\uDC67\uDB40\uDC62\uDB40\uDC65\uDB40\uDC6E\uDB40\uDC67\uDB40\uDC7F"},
            {"km", "Khmer", "ខ្មែរ", "KH", "🇰🇭"},
            {"my", "Burmese", "မြန်မာ", "MM", "🇲🇲"},
    };

    private static final int ENGLISH = 19;

    /** Letters that only Vietnamese writes among the app's languages. */
    private static final Pattern VIETNAMESE = Pattern.compile(
            "[ăâđêôơưạảấầẩẫậắằẳẵặẹẻẽếềểễệỉịọỏốồổỗộớờởỡợụủứừửữựỳỵỷỹĂÂĐÊÔƠƯ]");

    /** The row of the device's language, English when the app has no row for it. */
    public static int getDefaultPositionLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        String code;
        if (language.equals("zh")) {
            String country = locale.getCountry();
            code = country.equals("TW") || country.equals("HK") || country.equals("MO") ? "zh-TW" : "zh-CN";
        } else if (language.equals("id")) {
            code = "in";
        } else {
            code = language;
        }
        for (int i = 0; i < LIST_LANGUAGE.length; i++) {
            if (LIST_LANGUAGE[i][0].equals(code)) return i;
        }
        return ENGLISH;
    }

    /** The languages whose name or own name contains the query (any case); all for "". */
    public static ArrayList<LanguageItem> getListLanguage(String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        ArrayList<LanguageItem> items = new ArrayList<>();
        for (int i = 0; i < LIST_LANGUAGE.length; i++) {
            String[] row = LIST_LANGUAGE[i];
            if (row[1].toLowerCase(Locale.ROOT).contains(q) || row[2].toLowerCase(Locale.ROOT).contains(q)) {
                items.add(new LanguageItem(i, row[1]));
            }
        }
        return items;
    }

    /** True when the text holds a letter that only Vietnamese uses. */
    public static boolean isVietnamese(String text) {
        return text != null && VIETNAMESE.matcher(text).find();
    }
}
