/*
 * Drives SignInActivity through the Play services sign-in chooser. The button's started intent is
 * taken from the shadow and used to build SignInHubActivity. The test then types an account and
 * confirms, or cancels, and feeds the hub's result back with receiveResult. Success must finish
 * the screen with RESULT_OK and store a free user with a token and this device's id in
 * PreferenceHelper. Cancelling must leave the screen open and store no token. setUp resets StandIn
 * and ViewModels and fixes ANDROID_ID so the stored device id is known.
 */
package mobi.belmevex.easykorean.activity.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.testing.Wait;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void setUp() {
        StandIn.reset();
        ViewModels.reset();
        // This ANDROID_ID is the device id the success test expects on the stored user.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
    }

    @Test
    public void theTypedAccountIsSignedInAndStoredFree() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("TYPE", 0)).setup().get();
        signIn.findViewById(R.id.btn_google).performClick();
        // getNextStartedActivity consumes the intent the button started, and the hub is built from
        // that same intent.
        Intent chooser = shadowOf(signIn).getNextStartedActivity();
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, chooser).setup().get();
        ((EditText) hub.findViewById(android.R.id.edit)).setText("mina@mail.example");
        // button1 is the dialog's positive button, which confirms the typed account.
        hub.findViewById(android.R.id.button1).performClick();
        // Separately built activities do not pass results to each other, so the hub's code and
        // data are delivered by hand to the request that started it.
        shadowOf(signIn).receiveResult(chooser, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());

        // Sign-in finishes asynchronously, so the test waits for the screen to start finishing.
        Wait.until("signed in", signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        // The preference file name must match the one the app writes the user to.
        User user = new PreferenceHelper(signIn, "eup.mobi.korean_news").getUserData();
        assertEquals("mina", user.getName());
        assertNotNull(user.getRememberToken());
        // getDeviceId is a list; its String.valueOf form shows exactly one entry, the ANDROID_ID
        // set in setUp.
        assertEquals("[device-a]", String.valueOf(user.getDeviceId()));
        assertFalse(user.isUserPremium());
    }

    @Test
    public void aCancelledChooserSignsNobodyIn() {
        // Built without an intent, so no TYPE extra is given.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.btn_google).performClick();
        Intent chooser = shadowOf(signIn).getNextStartedActivity();
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, chooser).setup().get();
        // button2 is the negative button, which cancels the chooser.
        hub.findViewById(android.R.id.button2).performClick();
        shadowOf(signIn).receiveResult(chooser, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());

        assertFalse(signIn.isFinishing());
        // getUserData still returns a User when nobody signed in; a null token shows none was
        // stored.
        assertNull(new PreferenceHelper(signIn, "eup.mobi.korean_news").getUserData().getRememberToken());
    }
}
