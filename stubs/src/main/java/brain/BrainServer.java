// Stand-in for the Bob brain, the server that the mod's Backend asks for builds and key checks. The real server's
// accounts, keys and credits are not rebuilt: /api/connect refuses every key. /api/build answers a plain hut
// computed from the request. Listens on 127.0.0.1 (port from the argument, default 5000) and logs one line a
// request. Usage: brain.BrainServer [PORT]
package brain;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BrainServer {
    /** The block words it knows; the first of them in a message is what the hut is made of. */
    private static final List<String> BLOCKS =
            List.of("stone", "cobblestone", "bricks", "sandstone", "glass", "oak_planks", "spruce_planks");
    private static final PrintStream LOG = new PrintStream(System.out, true, StandardCharsets.UTF_8);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5000;
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/connect", ex -> {
            JsonObject req = read(ex);
            LOG.println("[brain] /api/connect key=" + (req.has("key") ? "yes" : "no") + field(req, "uuid") + field(req, "name"));
            JsonObject res = new JsonObject();
            res.addProperty("ok", false);
            res.addProperty("error", "bad-key");
            answer(ex, res);
        });
        http.createContext("/api/build", ex -> {
            JsonObject req = read(ex);
            String log = "[brain] /api/build" + field(req, "message") + " key=" + (req.has("key") ? "yes" : "no") + field(req, "uuid");
            JsonObject area = req.getAsJsonObject("area"), previous = req.getAsJsonObject("previous"), image = req.getAsJsonObject("image");
            if (area != null) log += " area=" + area.get("x") + "x" + area.get("z");
            if (previous != null) log += " previous=" + previous;
            String seen = "";
            if (image != null) {
                seen = image.get("media_type").getAsString() + ", " + Base64.getDecoder().decode(image.get("data").getAsString()).length + " bytes";
                log += " image=" + seen;
            }
            LOG.println(log);
            answer(ex, build(req.get("message").getAsString(), previous, area, seen));
        });
        http.start();
        LOG.println("[brain] listening on http://127.0.0.1:" + http.getAddress().getPort());
    }

    /** A hut on the area's footprint (else 5 x 5): floor, walls three high with a door in the front, flat roof. */
    static JsonObject build(String message, JsonObject previous, JsonObject area, String image) {
        String block = "oak_planks";
        for (String word : message.toLowerCase().split("[^a-z_]+")) {
            if (BLOCKS.contains(word)) {
                block = word;
                break;
            }
        }
        int w = area != null ? area.get("x").getAsInt() : 5, d = area != null ? area.get("z").getAsInt() : 5, door = w / 2;
        JsonArray blocks = new JsonArray();
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < d; z++) {
                add(blocks, x, 0, z, block);
                add(blocks, x, 4, z, block);
                boolean wall = x == 0 || z == 0 || x == w - 1 || z == d - 1;
                for (int y = 1; wall && y <= 3; y++) if (!(x == door && z == 0 && y <= 2)) add(blocks, x, y, z, block);
            }
        }
        add(blocks, door, 1, 0, "oak_door");
        String name = previous != null && previous.has("name") ? previous.get("name").getAsString()
                : message.substring(0, 1).toUpperCase() + message.substring(1);
        JsonObject res = new JsonObject();
        res.addProperty("reply", "Here it is: " + blocks.size() + " blocks." + (image.isEmpty() ? "" : " I looked at your image (" + image + ")."));
        res.addProperty("name", name);
        res.add("blocks", blocks);
        return res;
    }

    private static void add(JsonArray blocks, int x, int y, int z, String block) {
        JsonObject b = new JsonObject();
        b.addProperty("x", x);
        b.addProperty("y", y);
        b.addProperty("z", z);
        b.addProperty("block", block);
        blocks.add(b);
    }

    private static String field(JsonObject req, String name) { return req.has(name) ? " " + name + "=" + req.get(name) : ""; }

    private static JsonObject read(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void answer(HttpExchange ex, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
