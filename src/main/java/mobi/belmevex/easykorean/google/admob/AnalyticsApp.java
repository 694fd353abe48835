/*
 * Application class that applies the saved language and night mode before the framework's
 * onCreate. It then starts Firebase, Facebook and the DBFlow offline dictionary database on a
 * background helper, and after that creates the billing repository. A language change saved before
 * a restart is committed first, and word review meanings are cleared once the database is open.
 * getLocale maps stored language codes to Locale objects.
 */
package mobi.belmevex.easykorean.google.admob;

import android.database.sqlite.SQLiteException;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.yariksoffice.lingver.Lingver;

import java.io.File;
import java.util.Locale;

import mobi.belmevex.easykorean.database.DictOfflineDB;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import mobi.belmevex.easykorean.util.helper.NormalAsyncHelper;
import mobi.belmevex.easykorean.util.iap.BillingRepository;
import mobi.belmevex.easykorean.util.news.DownloadOfflineDBHelper;

public class AnalyticsApp extends MultiDexApplication implements Configuration.Provider {

    public BillingRepository billingRepository;

    /**
     * Each listed code maps to its own locale; "zh-TW" and "zh-CN" use the Chinese constants with
     * a region, and any other code, such as "fr", becomes new Locale("fr").
     */
    public static Locale getLocale(String code) {
        switch (code) {
            case "es":
                return new Locale("es");
            case "in":
                return new Locale("in");
            case "pt":
                return new Locale("pt");
            case "vi":
                return new Locale("vi");
            case "ja":
                return new Locale("ja");
            case "ko":
                return new Locale("ko");
            case "zh-TW":
                return Locale.TRADITIONAL_CHINESE;
            case "zh-CN":
                return Locale.SIMPLIFIED_CHINESE;
            case "en":
                return new Locale("en");
            default:
                return new Locale(code);
        }
    }

    @Override
    public void onCreate() {
        // Init preference
        PreferenceHelper preferenceHelper = new PreferenceHelper(this, "eup.mobi.korean_news");

        //Set value again when user change language
        boolean isChangeLanguage = preferenceHelper.isRestartChangeLanguage();
        // When a restart was requested for a language change, the saved position becomes current
        // and the flag is reset, so the next launch does not repeat this step.
        if (isChangeLanguage) {
            preferenceHelper.setCurrentLanguagePosition(preferenceHelper.getValueRestartChangeLanguage());
            preferenceHelper.setRestartChangeLanguage(false);
        }

        // get app language
        Locale locale = getLocale(preferenceHelper.getCurrentLanguageCode());

        if (locale != null) {
            Lingver.init(this, locale);
        }

        // get theme and set
        if (preferenceHelper.isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.onCreate();

        new NormalAsyncHelper(ProcessLifecycleOwner.get()).execute(() -> {
            FirebaseApp.initializeApp(this);
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);

            // database dict init
            String offlineDB = DownloadOfflineDBHelper.getDBFileName(preferenceHelper.getOfflineDict(), true);

            // The chosen offline dictionary file is looked up in the app's databases directory; if
            // it is missing, the name falls back to "DictOfflineDB".
            String path = "/data/data/" + this.getPackageName() + "/databases/" + offlineDB;
            File file = new File(path);
            if (!file.exists()) {
                offlineDB = "DictOfflineDB";
            }
            // Every ".db" match is removed from the name, so "dict_en.db" becomes "dict_en" before
            // it is passed to DBFlow.
            offlineDB = offlineDB.replaceAll("\\.db", "");

            try {
                FlowManager.init(
                        FlowConfig.builder(this)
                                .addDatabaseConfig(DatabaseConfig
                                        .builder(DictOfflineDB.class)
                                        .databaseName(offlineDB)
                                        .build())
                                .openDatabasesOnInit(true)
                                .build());
            } catch (SQLiteException e) {
                // If opening the configured database throws SQLiteException, DBFlow is started
                // with its defaults instead.
                FlowManager.init(this);
            }
            // The meanings kept in the old language are cleared now that the database is open.
            if (isChangeLanguage) WordReviewDB.clearMeaning();

            return null;
        }, aVoid -> null);

        // Created on the calling thread right after the background work is queued, without waiting
        // for that work to finish.
        billingRepository = new BillingRepository(getApplicationContext());

    }

    /** WorkManager starts on first use with this; the app runs its work in its own process. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
