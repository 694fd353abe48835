// Stand-in for the premium server: the activation-code licence check (always refuses), the featured
// premium users, the current sale-off campaign, and the premium activation post (recorded).
package standin.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.server.Paging;
import standin.server.Reply;
import standin.server.StandInServer;

public final class PremiumRoutes {
    private PremiumRoutes() {
    }

    public static void register(StandInServer s) {
        // Licence check of an activation code: no code is ever valid here. The attempt is kept.
        s.post("/api/premium/check_code", req -> {
            String deviceId = req.form("device_id"), code = req.form("code");
            if (code == null)
                return Reply.status(400, "code is required");
            JsonObject attempt = new JsonObject();
            attempt.addProperty("device_id", deviceId);
            attempt.addProperty("code", code);
            s.store("code_checks").add(attempt);
            JsonObject answer = new JsonObject();
            answer.add("result", JsonNull.INSTANCE);
            return Reply.json(answer);
        });

        // premium_users.json: [{name, image}]; total counts them all, users is one page of them.
        s.get("/api/premium/users", req -> {
            List<JsonObject> users = s.list("premium_users.json");
            JsonObject answer = new JsonObject();
            answer.addProperty("total", users.size());
            JsonArray page = new JsonArray();
            Paging.page(users, req.queryInt("skip", 0), req.queryInt("limit", 10)).forEach(page::add);
            answer.add("users", page);
            return Reply.json(answer);
        });

        // sale_off.json: [{sale, start, end, link, title, description}], dates "yyyy-MM-dd HH:mm:ss";
        // the first campaign running now, or no sale.
        s.get("/api/premium/saleoff", req -> {
            Date now = new Date();
            for (JsonObject c : s.list("sale_off.json")) {
                Date start = date(c, "start"), end = date(c, "end");
                if (start == null || end == null || now.before(start) || !now.before(end))
                    continue;
                JsonObject answer = c.deepCopy();
                answer.remove("start");
                answer.addProperty("isSale", true);
                return Reply.json(answer);
            }
            JsonObject none = new JsonObject();
            none.addProperty("sale", 0);
            none.addProperty("isSale", false);
            return Reply.json(none);
        });

        // AccountPremiumHelper's report of an activation, kept for the signed-in account (Authorization).
        // An activation code is a licence and is refused, as by check_code.
        s.post("/api/user/premium/active", req -> {
            String token = req.header("Authorization");
            if (token == null || token.isEmpty())
                return Reply.status(401, "Authorization required");
            if (req.form("code") != null)
                return Reply.status(403, "activation code refused");
            JsonObject activation = new JsonObject();
            activation.addProperty("token", token);
            for (String field : new String[]{"provider", "device_id", "transaction", "day_expired"})
                activation.addProperty(field, req.form(field));
            s.store("premium_activations").add(activation);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return Reply.json(answer);
        });
    }

    private static Date date(JsonObject o, String field) {
        if (!o.has(field) || o.get(field).isJsonNull())
            return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.get(field).getAsString());
        } catch (ParseException e) {
            return null;
        }
    }
}
