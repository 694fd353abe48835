package mobi.belmevex.easykorean.util.iap;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the licence server about an activation code. Params: device id, code. The callback gets the
 * server's answer (result = the expiry date "yyyy-MM-dd HH:mm:ss", or null for an unknown code), or
 * null when the server cannot be reached.
 */
public class CheckCodeTask extends AsyncTask<String, Void, CheckCodeTask.CheckCode> {
    private static final String URL = "https://api.service.example/api/premium/check_code";
    private final OkHttpClient client = new OkHttpClient();
    private final CheckCodeCallback callback;

    public interface CheckCodeCallback {
        void execute(CheckCode checkCode);
    }

    public static class CheckCode {
        private String result;

        public String getResult() {
            return result;
        }
    }

    public CheckCodeTask(CheckCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected CheckCode doInBackground(String... strings) {
        // A device without an id sends the code alone.
        FormBody.Builder form = new FormBody.Builder();
        if (strings[0] != null)
            form.add("device_id", strings[0]);
        FormBody formBody = form.add("code", strings[1]).build();
        Request request = new Request.Builder().url(URL).post(formBody).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (body == null)
                return null;
            return new Gson().fromJson(body.string(), CheckCode.class);
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(CheckCode checkCode) {
        if (callback != null)
            callback.execute(checkCode);
    }
}
