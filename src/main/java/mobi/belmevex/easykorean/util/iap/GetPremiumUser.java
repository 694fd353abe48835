/*
 * Makes one blocking GET on a background thread, parses the JSON with Gson into PremiumUser and
 * hands it to the callback on the main thread. A non-2xx status, a missing body, a network error
 * and unparseable JSON all end as null.
 */
package mobi.belmevex.easykorean.util.iap;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import mobi.belmevex.easykorean.model.userprofile.PremiumUser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the featured premium buyers. The callback runs only with a list to show: on any failure
 * it is not called.
 */
public class GetPremiumUser extends AsyncTask<Void, Void, PremiumUser> {
    private static final String URL = "https://api.service.example/api/premium/users";
    /**
     * Each task builds its own client, and an AsyncTask instance can run only once.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final PremiumUserCallback callback;

    public interface PremiumUserCallback {
        void execute(PremiumUser pU);
    }

    public GetPremiumUser(PremiumUserCallback callback) {
        this.callback = callback;
    }

    @Override
    protected PremiumUser doInBackground(Void... voids) {
        Request request = new Request.Builder().url(URL).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null)
                return null;
            return new Gson().fromJson(body.string(), PremiumUser.class);
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(PremiumUser premiumUser) {
        // A response that parses but has a null or empty users list is dropped here as well.
        if (premiumUser != null && premiumUser.getUsers() != null && !premiumUser.getUsers().isEmpty() && callback != null)
            callback.execute(premiumUser);
    }
}
