/*
 * Tests UserProfileActivity against the user server that StandIn provides. Helper methods cover
 * the server's login call, opening screens, taps that wait out their animation, and confirming
 * dialogs. Most tests seed PreferenceHelper with an account from signInOnServer before open, so
 * the profile starts signed in. They then act on the screen and check three places: the views, the
 * stored user, and the server's "accounts" store. The tests cover sign-in, sign-out, statistics,
 * device removal, profile and avatar edits, and the level 1 word import. Every screen goes through
 * setup, so tearDown can close it before a later configuration change rebuilds it.
 */
package mobi.belmevex.easykorean.activity.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.activity.WordsReviewActivity;
import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.news.News;
import mobi.belmevex.easykorean.model.news.SeenNewsItem;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.model.word.WordReviewItem_Table;
import mobi.belmevex.easykorean.testing.Databases;
import mobi.belmevex.easykorean.testing.StandIn;
import mobi.belmevex.easykorean.testing.ViewModels;
import mobi.belmevex.easykorean.testing.Wait;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The profile screen as the settings sheet opens it, on the stand-in user server. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    /**
     * Reads the same preference file the app uses, so seeding it before open decides who the
     * profile shows.
     */
    private PreferenceHelper prefs;
    /**
     * One list per test instance, so each test closes only its own screens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.reset();
        ViewModels.reset();
        Databases.ready();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        prefs = new PreferenceHelper(RuntimeEnvironment.getApplication(), "eup.mobi.korean_news");
    }

    @After
    public void tearDown() {
        opened.forEach(c -> c.pause().stop().destroy());   // else a later night mode change rebuilds them
    }

    private <T extends Activity> T setup(ActivityController<T> controller) {
        opened.add(controller);
        // The controller is recorded, then setup runs the full lifecycle up to resume.
        return controller.setup().get();
    }

    private UserProfileActivity open() {
        UserProfileActivity profile = setup(Robolectric.buildActivity(UserProfileActivity.class));
        // Idling runs the work that creation and resume posted to the main looper before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the tap's scale animation
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(UserProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /** Signs in on the user server from a device, as SignInActivity does, and returns the account. */
    private static User signInOnServer(String email, String deviceId) throws Exception {
        // The request is sent synchronously on the test thread with a new OkHttpClient, and the
        // body is parsed by User.Companion.create. try-with-resources closes the response.
        Request request = new Request.Builder().url("https://api.service.example/api/user/login")
                .post(new FormBody.Builder().add("email", email).add("name", "Mina").add("device_id", deviceId).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return User.Companion.create(response.body().string());
        }
    }

    @Test
    public void signingInShowsTheNameOnTheProfile() {
        UserProfileActivity profile = open();
        // With no stored user, the profile shows the anonymous name.
        assertEquals("Anonymous", text(profile, R.id.tv_user_name));

        tap(profile.findViewById(R.id.tv_sign_in_out));
        // The profile's intent is kept so its result can be routed back after SignInActivity
        // finishes.
        Intent toSignIn = shadowOf(profile).getNextStartedActivity();
        SignInActivity signIn = setup(Robolectric.buildActivity(SignInActivity.class, toSignIn));
        signIn.findViewById(R.id.btn_google).performClick();
        Intent toChooser = shadowOf(signIn).getNextStartedActivity();
        SignInHubActivity chooser = setup(Robolectric.buildActivity(SignInHubActivity.class, toChooser));
        ((EditText) chooser.findViewById(android.R.id.edit)).setText("mina@mail.example");
        chooser.findViewById(android.R.id.button1).performClick();
        // Results are fed back in reverse order: first from the chooser to SignInActivity, then
        // from SignInActivity to the profile.
        shadowOf(signIn).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Wait.until("signed in", signIn::isFinishing);
        shadowOf(profile).receiveResult(toSignIn, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // The profile redraws from the delivered result only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("mina", text(profile, R.id.tv_user_name));
        // A freshly created account shows level TOPIK1 and is not premium. Its crown icon is
        // INVISIBLE, not GONE.
        assertEquals("TOPIK1", text(profile, R.id.tv_level));
        assertEquals("Sign out", text(profile, R.id.tv_sign_in_out));
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.iv_crowns).getVisibility());
    }

    @Test
    public void signingOutClearsIt() throws Exception {
        // The seeded account's name is the one sent in the login form's name field, not one taken
        // from the address.
        prefs.setUserData(signInOnServer("mina@mail.example", "device-a"));
        UserProfileActivity profile = open();
        assertEquals("Mina", text(profile, R.id.tv_user_name));

        tap(profile.findViewById(R.id.tv_sign_in_out));
        // Sign-out asks for confirmation first; the server call and redraw follow asynchronously.
        yes();
        Wait.until("signed out", () -> text(profile, R.id.tv_user_name).equals("Anonymous"));
        assertNull(prefs.getUserData().getRememberToken());
        assertEquals("Sign in", text(profile, R.id.tv_sign_in_out));
        JsonObject account = StandIn.server().store("accounts").find("email", "mina@mail.example");
        // The server-side account keeps no devices once its only device signs out.
        assertEquals(0, account.getAsJsonArray("devices").size());
    }

    @Test
    public void statisticsCountWhatWasReadAndFavourited() {
        long now = System.currentTimeMillis();
        // Two items seen today, one favourite news item and one favourite word feed the
        // statistics.
        FlowManager.getModelAdapter(SeenNewsItem.class).save(new SeenNewsItem("n1", new java.sql.Date(now)));
        FlowManager.getModelAdapter(SeenNewsItem.class).save(new SeenNewsItem("n2", new java.sql.Date(now)));
        NewsOfflineDB.saveFavoriteNews(new com.google.gson.Gson().fromJson("{\"id\":\"n1\",\"key\":\"k\",\"value\":{\"title\":\"A\",\"type\":\"easy\"}}", News.class));
        WordReviewDB.setFavorite("학교", 0, true);

        UserProfileActivity profile = open();
        // The statistics load asynchronously; once the favourite word count reads 1, the other
        // counts are checked directly.
        Wait.until("statistics", () -> text(profile, R.id.desc_favorite_word).equals("1"));
        assertEquals("2", text(profile, R.id.desc_analystics_news));
        assertEquals("1", text(profile, R.id.desc_favorite_news));
        LineChart chart = profile.findViewById(R.id.chart1);
        // Both seen items carry today's date, and entry 6 holds 2 while entry 5 holds 0. Entry 6
        // is therefore today and entry 5 the day before.
        Wait.until("weekly chart", () -> chart.getData().getDataSetByIndex(0).getEntryForIndex(6).getY() == 2f);
        assertEquals(0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0f);
    }

    @Test
    public void aDeviceIsSignedOut() throws Exception {
        // Signing in from two devices leaves the account with two devices. Only the second
        // session, device-a's, is stored locally.
        signInOnServer("mina@mail.example", "device-b");
        prefs.setUserData(signInOnServer("mina@mail.example", "device-a"));
        UserProfileActivity profile = open();

        tap(profile.findViewById(R.id.tv_device_manager));
        // The device manager is a fragment tagged "devices_manager", and its ll_devices holds one
        // row per device.
        LinearLayout rows = profile.getSupportFragmentManager().findFragmentByTag("devices_manager").requireView().findViewById(R.id.ll_devices);
        Wait.until("devices", () -> rows.getChildCount() == 2);
        assertEquals("device-a (this device)", ((TextView) rows.getChildAt(1)).getText().toString());
        // Row 0 is the other device; clicking it and confirming signs that device out.
        rows.getChildAt(0).performClick();
        yes();
        Wait.until("device signed out", () -> "Signed out".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Both the local user and the server account end with only this device, and the profile
        // stays signed in.
        assertEquals(List.of("device-a"), prefs.getUserData().getDeviceId());
        JsonObject account = StandIn.server().store("accounts").find("email", "mina@mail.example");
        assertEquals(1, account.getAsJsonArray("devices").size());
        assertEquals("Mina", text(profile, R.id.tv_user_name));
    }

    @Test
    public void aSignOutTheServerRefusesKeepsTheUser() throws Exception {
        User user = signInOnServer("mina@mail.example", "device-a");
        // The token is replaced with one the server does not know, so the sign-out request is
        // refused.
        user.setRememberToken("dropped-token");
        prefs.setUserData(user);
        UserProfileActivity profile = open();

        tap(profile.findViewById(R.id.tv_sign_in_out));
        yes();
        Wait.until("refused", () -> profile.getString(R.string.error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused sign-out shows the error toast and leaves the stored token and name unchanged.
        assertEquals("dropped-token", prefs.getUserData().getRememberToken());
        assertEquals("Mina", text(profile, R.id.tv_user_name));
    }

    @Test
    public void editingTheProfileAndAvatarRedrawsIt() throws Exception {
        prefs.setUserData(signInOnServer("mina@mail.example", "device-a"));
        UserProfileActivity profile = open();

        tap(profile.findViewById(R.id.iv_edit));
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edt_name)).setText("Mina Kim");
        ((android.widget.Spinner) edit.findViewById(R.id.spinner_level)).setSelection(2);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("profile edited", () -> text(profile, R.id.tv_user_name).equals("Mina Kim"));
        assertEquals("TOPIK3", text(profile, R.id.tv_level));

        tap(profile.findViewById(R.id.iv_edit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_change_avatar).performClick();
        // The avatar button starts an ACTION_GET_CONTENT picker, whose result is delivered below.
        Intent picker = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri image = Uri.parse("content://media/avatar.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8×8 bitmap compressed to JPEG at quality 90 is registered as the content behind the
        // picked URI, so the screen can open it through its content resolver.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(profile.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(profile).receiveResult(picker, UserProfileActivity.RESULT_OK, new Intent().setData(image));
        // The upload runs asynchronously; the stored user gets an image address only once it
        // completes.
        Wait.until("avatar uploaded", () -> prefs.getUserData().getImage() != null);

        String url = prefs.getUserData().getImage();
        // The stored address ends in .png even though the picked file was JPEG.
        assertTrue(url, url.startsWith("https://api.service.example/files/avatars/") && url.endsWith(".png"));
        try (Response png = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Fetching the stored address back confirms that the server serves the image as PNG.
            assertEquals("image/png", png.header("Content-Type"));
        }
    }

    @Test
    public void theLevel1ImportListsItsWords() {
        UserProfileActivity profile = open();
        tap(profile.findViewById(R.id.layout_level_1));
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        Wait.until("import", () -> shadowOf(profile).peekNextStartedActivity() != null);

        Intent review = shadowOf(profile).getNextStartedActivity();
        assertEquals(WordsReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(UserProfileActivity.TYPE_TOPIK, review.getStringExtra("WORD_REVIEW_TYPE"));
        assertEquals(1, review.getIntExtra("WORD_REVIEW_LEVEL", 0));
        // The preference records that the level 1 words were imported.
        assertTrue(prefs.isImportWordHSKOrTOCFL(1));
        // The imported words are read straight from the WordReviewItem table, filtered to level 1.
        List<WordReviewItem> words = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(WordReviewItem.class)
                .where(WordReviewItem_Table.level.eq(1)).queryList();
        assertEquals(1722, words.size());   // as many as the profile gives for level 1
        assertEquals("가다", words.get(0).getWord());
    }
}
