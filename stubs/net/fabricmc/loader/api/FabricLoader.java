// Stand-in for Fabric Loader's FabricLoader, not the real one: tells a mod where its config files go.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The config folder of the working directory, as on a server. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
