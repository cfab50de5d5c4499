// Stand-in for Fabric Loader's ClientModInitializer: the client entrypoint that a mod names in its fabric.mod.json.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
