// Stand-in for Fabric Loader's loader: reads every fabric.mod.json on the class path and starts each client
// entrypoint, as the real loader does when the game starts.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    public Path gameDir = Path.of("run");
    public final List<String> modIds = new ArrayList<>();

    @Override
    public Path getConfigDir() { return gameDir.resolve("config"); }

    public void loadMods() throws Exception {
        Enumeration<URL> manifests = getClass().getClassLoader().getResources("fabric.mod.json");
        while (manifests.hasMoreElements()) {
            JsonObject mod;
            try (Reader r = new InputStreamReader(manifests.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(r).getAsJsonObject();
            }
            modIds.add(mod.get("id").getAsString());
            System.out.println("[loader] " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            // Entries must be plain class names here. Fabric Loader also accepts objects with an
            // adapter and value, and it starts entrypoints only after every mod is found.
            for (JsonElement e : entrypoints.getAsJsonArray("client"))
                ((ClientModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }
}
