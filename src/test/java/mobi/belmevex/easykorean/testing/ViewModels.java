package mobi.belmevex.easykorean.testing;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;

/**
 * The AndroidViewModelFactory that activities and fragments use is a process-wide singleton holding
 * the Application it was first made with. Robolectric makes a new Application for every test, so
 * without {@link #reset()} a view model of a later test would read the preferences and resources of
 * the first test's Application.
 */
public final class ViewModels {
    private ViewModels() {
    }

    public static void reset() {
        try {
            Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
