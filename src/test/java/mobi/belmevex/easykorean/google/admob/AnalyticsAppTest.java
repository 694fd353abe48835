package mobi.belmevex.easykorean.google.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Locale;

import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.word.WordReviewItem_Table;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

/**
 * The app starts with the language change the user left pending and the night mode set: both are
 * applied, and the word meanings kept in the old language are cleared once the databases are open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsAppTest.PendingChangesApp.class)
public class AnalyticsAppTest {

    static final int VIETNAMESE = 0;

    /** Writes the preferences a previous run left, before AnalyticsApp.onCreate runs. */
    public static class PendingChangesApp extends AnalyticsApp {
        @Override
        public void onCreate() {
            getSharedPreferences("eup.mobi.korean_news", Context.MODE_PRIVATE).edit()
                    .putBoolean("isRestartChangeLanguage", true)
                    .putInt("valueRestartChangeLanguage", VIETNAMESE)
                    .putBoolean("cb_black", true)
                    .commit();
            // a word whose meaning was kept in the previous language
            File file = getDatabasePath("wordsreview.db");
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL(new WordReviewItem_Table(null).getCreationQuery());
            db.execSQL("INSERT INTO word_review(word, mean) VALUES ('학교', 'school')");
            db.setVersion(WordReviewDB.VERSION);
            db.close();
            super.onCreate();
        }
    }

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Locale.setDefault(Locale.US);
    }

    @Test
    public void startAppliesPendingLanguageNightModeAndOpensTheDatabases() {
        AnalyticsApp app = (AnalyticsApp) RuntimeEnvironment.getApplication();
        PreferenceHelper preferences = new PreferenceHelper(app, "eup.mobi.korean_news");

        assertFalse(preferences.isRestartChangeLanguage());
        assertEquals("vi", preferences.getCurrentLanguageCode());
        assertEquals("vi", Locale.getDefault().getLanguage());
        assertEquals("vi", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        Databases.ready();   // DBFlow starts on a worker thread
        long end = System.currentTimeMillis() + 5_000;
        while (WordReviewDB.loadWord("학교").getMean() != null && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertNull(WordReviewDB.loadWord("학교").getMean());   // to be looked up in the new language
        assertTrue(WordReviewDB.setFavorite("학교", 1, true));
        assertEquals(1, FirebaseApp.getApps(app).size());
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(WordReviewDB.isFavorite("학교"));
        assertTrue(app.getDatabasePath("DictOfflineDB.db").exists());   // no dictionary chosen yet
    }
}
