package mobi.belmevex.easykorean.util.userprofile;

import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Posts premium activation fields to the server. Expects six strings in order: token, provider,
 * code, device ID, transaction, expiry date.
 */
public class AccountPremiumHelper extends AsyncTask<String, Void, Void> {
    private final OkHttpClient client = new OkHttpClient();

    @Override
    protected Void doInBackground(String... strings) {
        String token = strings[0];
        String provider = strings[1];
        String code = strings[2];
        String deviceID = strings[3];
        String transaction = strings[4];
        String expiredDate = strings[5];


        // Without a token no request is sent. Null fields below are left out of the form instead
        // of being sent empty.
        if (token == null)
            return null;

        FormBody.Builder builder = new FormBody.Builder();
        if (expiredDate != null)
            builder.add("day_expired", expiredDate);
        if (provider != null)
            builder.add("provider", provider);
        if (code != null)
            builder.add("code", code);
        if (deviceID != null)
            builder.add("device_id", deviceID);
        if (transaction != null)
            builder.add("transaction", transaction);
        FormBody formBody = builder.build();

        Request request = new Request.Builder()
                .addHeader("Authorization", token)
                .post(formBody)
                .url("https://api.service.example/api/user/premium/active")
                .build();

        try {
            // The response is neither read nor checked, and network failures are only logged.
            client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
