package mobi.belmevex.easykorean.util.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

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

    /** Logs a usage event (category = event name) to the analytics SDK once it is started. */
    public static void trackEvent(Context context, String category, String action, String label) {
        Log.d("trackerEvent", category + " / " + action + " / " + label);
        if (context == null || !FacebookSdk.isInitialized()) return;
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        try {
            AppEventsLogger.newLogger(context).logEvent(category, params);
        } catch (RuntimeException e) {
            Log.w("trackerEvent", "not logged", e);
        }
    }
}
