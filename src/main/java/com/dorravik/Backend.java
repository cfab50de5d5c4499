package com.dorravik;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpConnectTimeoutException;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Bob brain server. Builds go through the server; the game never holds an AI key.
 */
public class Backend {

    // Deployed brain. Override with -Dbob.api=... (e.g. http://127.0.0.1:5000 for local).
    static final String BASE = System.getProperty("bob.api", "https://builder-api.example");
    /**
     * Both endpoints hang off BASE, so one -Dbob.api setting moves build and connect together.
     */
    static final String URL  = BASE + "/api/build";
    /**
     * This only bounds opening the connection; each request sets its own timeout for the full
     * exchange.
     */
    static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(15)).build();

    // A server that is still starting up may refuse or fail the first requests, so use a long
    // read timeout and retry connection attempts with a gap between them.
    static final int MAX_ATTEMPTS = 3;
    static final int REQUEST_TIMEOUT_SEC = 130;

    public static class Block { public int x, y, z; public String block; }

    /**
     * Defaults let callers read a failed result without null checks on reply or blocks; name stays
     * null unless the server sends one.
     */
    public static class Result {
        public String reply = "", name = null;
        public List<Block> blocks = new ArrayList<>();
    }

    /**
     * prevPrompt/prevName = this area's last Bob build, sent as the "previous" build.
     * areaX/areaZ (>0) = the size of the build area the user set, sent as "area".
     */
    public static Result build(String message, String prevPrompt, String prevName,
                               String imageB64, String imageMedia, int areaX, int areaZ) {
        // Blocks the calling thread for the whole exchange, which can take minutes if replies
        // arrive slowly. Never returns null: every failure comes back as reply text.
        Result res = new Result();
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        // Key and uuid are optional fields: key only once one is stored, uuid only after the tick
        // handler has read the session.
        if (BobAccount.has()) body.addProperty("key", BobAccount.key());
        if (BobAccount.playerUuid != null) body.addProperty("uuid", BobAccount.playerUuid);
        // Area goes out only when both sides are positive; zero or negative means no area was set.
        if (areaX > 0 && areaZ > 0) {
            JsonObject area = new JsonObject();
            area.addProperty("x", areaX); area.addProperty("z", areaZ);
            body.add("area", area);
        }
        // An empty previous prompt counts as no previous build; the name is only sent along with
        // it.
        if (prevPrompt != null && !prevPrompt.isEmpty()) {
            JsonObject prev = new JsonObject();
            prev.addProperty("prompt", prevPrompt);
            if (prevName != null) prev.addProperty("name", prevName);
            body.add("previous", prev);
        }
        if (imageB64 != null && !imageB64.isEmpty()) {
            JsonObject img = new JsonObject();
            // A missing media type falls back to PNG.
            img.addProperty("media_type", imageMedia != null ? imageMedia : "image/png");
            img.addProperty("data", imageB64);
            body.add("image", img);
        }
        // Built once and resent unchanged on every attempt.
        HttpRequest req = HttpRequest.newBuilder(URI.create(URL))
                .header("Content-Type", "application/json")
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SEC))
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        // Retry failed connections and non-200 replies, each attempt allowed the full read timeout.
        for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
            try {
                HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                // Every non-200 status is retried, client errors included; if all attempts fail
                // this way the loop ends in the wake-up message.
                if (resp.statusCode() != 200) { // not ready -> wait and try again
                    sleep(3000); continue;
                }
                // A body that is not a JSON object throws into the generic catch and counts as a
                // failed attempt.
                JsonObject o = JsonParser.parseString(resp.body()).getAsJsonObject();
                if (o.has("reply") && !o.get("reply").isJsonNull()) res.reply = o.get("reply").getAsString();
                if (o.has("name") && !o.get("name").isJsonNull()) res.name = o.get("name").getAsString();
                if (o.has("blocks") && o.get("blocks").isJsonArray()) {
                    for (JsonElement e : o.getAsJsonArray("blocks")) {
                        // Each entry needs x, y, z and block; one malformed entry throws and fails
                        // the whole attempt.
                        JsonObject b = e.getAsJsonObject();
                        Block blk = new Block();
                        blk.x = b.get("x").getAsInt(); blk.y = b.get("y").getAsInt(); blk.z = b.get("z").getAsInt();
                        blk.block = b.get("block").getAsString();
                        res.blocks.add(blk);
                    }
                }
                if (o.has("ai") && o.get("ai").isJsonObject()) {
                    JsonObject ai = o.getAsJsonObject("ai");
                    // Negative credit counts are dropped by updateCredits.
                    if (ai.has("credits") && !ai.get("credits").isJsonNull())
                        BobAccount.updateCredits(ai.get("credits").getAsInt());
                }
                return res;
            } catch (ConnectException | HttpConnectTimeoutException e) {
                // Sleeps even after the last attempt, so an unreachable server costs up to about
                // 54 s (3 × 15 s connect timeout plus 3 × 3 s) before giving up.
                sleep(3000); // server not reachable yet — wait and retry
            } catch (HttpTimeoutException e) {
                // The reply didn't arrive in time. Don't auto-retry; tell the player instead.
                res.reply = "Bob's still thinking — that took too long to wait for. If a credit was spent, the build may still land in a moment; try again in ~30s before spending another.";
                return res;
            } catch (Exception e) {
                res.blocks.clear();   // a failed attempt's blocks don't count
                // No wait after the final failure.
                if (attempt >= MAX_ATTEMPTS) break;
                sleep(3000);
            }
        }
        res.reply = "Bob couldn't wake up — check your internet and try again.";
        return res;
    }

    // ---- account ----

    public static class Account {
        public boolean ok = false;
        public String username = null;
        public int credits = -1;
        public boolean owned = false;
        public String error = null;
    }

    /** Register/connect this device with a key; returns username + credits. */
    public static Account connect(String key) {
        Account a = new Account();
        JsonObject body = new JsonObject();
        body.addProperty("key", key);
        if (BobAccount.playerUuid != null) body.addProperty("uuid", BobAccount.playerUuid);
        if (BobAccount.playerName != null) body.addProperty("name", BobAccount.playerName);
        HttpRequest req = HttpRequest.newBuilder(URI.create(BASE + "/api/connect"))
                .header("Content-Type", "application/json")
                .timeout(Duration.ofSeconds(30))
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
            try {
                HttpResponse<String> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                int sc = resp.statusCode();
                // Only 502 and 503 are retried; any other status is read as an answer and ends the
                // call.
                if (sc == 502 || sc == 503) { sleep(3000); continue; } // not ready -> retry
                JsonObject o = JsonParser.parseString(resp.body()).getAsJsonObject();
                // Success needs both status 200 and ok true; anything else is reported as an
                // error.
                if (sc == 200 && o.has("ok") && o.get("ok").getAsBoolean()) {
                    a.ok = true;
                    if (o.has("username") && !o.get("username").isJsonNull()) a.username = o.get("username").getAsString();
                    if (o.has("credits")  && !o.get("credits").isJsonNull()) a.credits  = o.get("credits").getAsInt();
                    if (o.has("owned")    && !o.get("owned").isJsonNull())   a.owned    = o.get("owned").getAsBoolean();
                    return a;
                }
                // Falls back to bad-key when the server names no error.
                a.error = o.has("error") && !o.get("error").isJsonNull() ? o.get("error").getAsString() : "bad-key";
                return a;
            } catch (Exception e) {
                sleep(3000); // request failed — wait and retry
            }
        }
        // Also reached when every attempt got 502 or 503.
        a.error = "offline"; // unreachable after all attempts
        return a;
    }

    private static void sleep(long ms) {
        // Restoring the flag makes later sleeps throw at once, so an interrupted caller runs out
        // its attempts without waiting.
        try { Thread.sleep(ms); } catch (InterruptedException ignored) { Thread.currentThread().interrupt(); }
    }
}
