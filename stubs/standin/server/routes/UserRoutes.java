// Stand-in for the user-account server (api.service.example/api/user): sign-in of a chosen account on a
// device, the profile with its devices, profile edits, the avatar (a Base64 PNG, served back under
// /files/avatars/), and signing out one device or all. Accounts and their devices are kept in the store
// "accounts": {id, name, email, image, levelTOPIK, provider, socialId, devices: [{deviceId, token}]}.
// A device's token (the app's rememberToken) authorises its requests. Premium is none of this server's
// business: no answer carries a premium field, so signing in makes nobody premium.
package standin.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import standin.server.Reply;
import standin.server.Request;
import standin.server.StandInServer;
import standin.server.Store;

public final class UserRoutes {
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    private static final int MAX_LEVEL = 6;

    private UserRoutes() {
    }

    public static void register(StandInServer s) {
        s.post("/api/user/login", req -> {
            String email = req.form("email"), deviceId = req.form("device_id");
            if (email == null || !email.contains("@") || deviceId == null || deviceId.isEmpty())
                return Reply.status(400, "email and device_id are required");
            Store accounts = s.store("accounts");
            synchronized (accounts) {
                JsonObject account = accounts.find("email", email.toLowerCase(Locale.ROOT));
                if (account == null) {
                    account = new JsonObject();
                    account.addProperty("id", accounts.all().stream().mapToInt(a -> a.get("id").getAsInt()).max().orElse(0) + 1);
                    account.addProperty("email", email.toLowerCase(Locale.ROOT));
                    String name = req.form("name");
                    account.addProperty("name", name == null || name.isEmpty() ? email : name);
                    account.addProperty("provider", req.form("provider"));
                    account.addProperty("socialId", req.form("social_id"));
                    account.add("devices", new JsonArray());
                    accounts.add(account);
                }
                // a device signs in again with a new token; its old one stops working
                remove(account, "deviceId", deviceId);
                JsonObject device = new JsonObject();
                device.addProperty("deviceId", deviceId);
                device.addProperty("token", UUID.randomUUID().toString());
                account.getAsJsonArray("devices").add(device);
                accounts.save();
                return Reply.json(user(account, device.get("token").getAsString()));
            }
        });

        s.get("/api/user/profile", req -> withAccount(s, req, account -> Reply.json(user(account, req.header("Authorization")))));

        s.post("/api/user/edit", req -> withAccount(s, req, account -> {
            String name = req.form("name"), level = req.form("level_topik");
            if (level != null && !level.matches("[1-9]\\d*") || level != null && Integer.parseInt(level) > MAX_LEVEL)
                return Reply.status(400, "level_topik is 1 to " + MAX_LEVEL);
            if (name != null && !name.trim().isEmpty()) account.addProperty("name", name.trim());
            if (level != null) account.addProperty("levelTOPIK", Integer.parseInt(level));
            s.store("accounts").save();
            return Reply.json(user(account, req.header("Authorization")));
        }));

        s.post("/api/user/avatar", req -> withAccount(s, req, account -> {
            byte[] png;
            try {
                png = Base64.getMimeDecoder().decode(req.form("image") == null ? "" : req.form("image"));
            } catch (IllegalArgumentException e) {
                return Reply.status(400, "image is not Base64");
            }
            if (png.length < PNG_SIGNATURE.length || !Arrays.equals(Arrays.copyOf(png, PNG_SIGNATURE.length), PNG_SIGNATURE))
                return Reply.status(400, "image is not a PNG");
            // a new name for each upload, so that image caches load the new one
            String file = account.get("id").getAsString() + "-" + System.currentTimeMillis() + ".png";
            File dir = new File(s.data(), "posted/avatars");
            try {
                Files.createDirectories(dir.toPath());
                Files.write(new File(dir, file).toPath(), png);
            } catch (IOException e) {
                return Reply.status(500, e.toString());
            }
            account.addProperty("image", "https://api.service.example/files/avatars/" + file);
            s.store("accounts").save();
            return Reply.json(user(account, req.header("Authorization")));
        }));

        s.handle("GET", "/files/avatars/", true, req -> {
            File file = new File(new File(s.data(), "posted/avatars"), new File(req.path()).getName());
            return file.isFile() ? Reply.file(file, "image/png") : Reply.status(404, "no such avatar");
        });

        // signs out the device of the token
        s.post("/api/user/logout", req -> withAccount(s, req, account -> {
            remove(account, "token", req.header("Authorization"));
            s.store("accounts").save();
            return success();
        }));

        // device_id "" signs out every device of the account, the asking one too; else only that device
        s.post("/api/user/logout-all", req -> withAccount(s, req, account -> {
            String deviceId = req.form("device_id");
            if (deviceId == null || deviceId.isEmpty()) {
                account.add("devices", new JsonArray());
            } else if (!remove(account, "deviceId", deviceId)) {
                return Reply.status(404, "no such device");
            }
            s.store("accounts").save();
            return success();
        }));
    }

    private interface AccountHandler {
        Reply handle(JsonObject account) throws Exception;
    }

    /** Runs the handler for the account whose device holds the request's token; 401 without one. */
    private static Reply withAccount(StandInServer s, Request req, AccountHandler handler) throws Exception {
        String token = req.header("Authorization");
        Store accounts = s.store("accounts");
        synchronized (accounts) {
            for (JsonObject account : accounts.all()) {
                for (JsonElement device : account.getAsJsonArray("devices")) {
                    if (device.getAsJsonObject().get("token").getAsString().equals(token))
                        return handler.handle(account);
                }
            }
        }
        return Reply.status(401, "not signed in");
    }

    /** The account as the app's User: its fields, the device ids and the asking device's token. */
    private static JsonObject user(JsonObject account, String token) {
        JsonObject user = new JsonObject();
        for (String field : new String[]{"id", "name", "email", "image", "levelTOPIK"}) {
            if (account.has(field)) user.add(field, account.get(field));
        }
        user.addProperty("rememberToken", token);
        JsonArray deviceIds = new JsonArray();
        account.getAsJsonArray("devices").forEach(d -> deviceIds.add(d.getAsJsonObject().get("deviceId")));
        user.add("deviceId", deviceIds);
        return user;
    }

    /** Removes the account's devices whose field has this value; false when there was none. */
    private static boolean remove(JsonObject account, String field, String value) {
        boolean removed = false;
        for (Iterator<JsonElement> it = account.getAsJsonArray("devices").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get(field).getAsString().equals(value)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static Reply success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return Reply.json(answer);
    }
}
