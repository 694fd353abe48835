// Stand-in for Lingver (com.yariksoffice:lingver), not served: sets the app's locale for real, on the
// default Locale, the application's resources and each activity created afterwards.
package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public class Lingver {

    private static Lingver instance;

    private Locale locale;

    private Lingver() {
    }

    /**
     * Lingver stores each chosen locale, restores the stored one at init and throws if already
     * initialized. This stub keeps nothing, applies defaultLocale on every call and replaces any
     * earlier instance.
     */
    public static Lingver init(Application application, Locale defaultLocale) {
        Lingver lingver = new Lingver();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                lingver.apply(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        instance = lingver;
        lingver.setLocale(application, defaultLocale);
        return lingver;
    }

    public static Lingver getInstance() {
        if (instance == null) throw new IllegalStateException("Lingver should be initialized first");
        return instance;
    }

    public void setLocale(Context context, Locale locale) {
        this.locale = locale;
        Locale.setDefault(locale);
        apply(context);
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            apply(context.getApplicationContext());
        }
    }

    @SuppressWarnings("deprecation")
    private void apply(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
