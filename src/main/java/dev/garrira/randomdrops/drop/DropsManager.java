/*
 * Holds the current drop table and server in static state for the server's lifetime.
 * onServerStarted loads the saved table, or generates and saves a new one. reroll replaces and
 * saves it, and onServerStopping saves it and clears both fields, so table() and server() return
 * null outside a running server.
 */
package dev.garrira.randomdrops.drop;

import dev.garrira.randomdrops.RandomDrops;
import dev.garrira.randomdrops.config.DropsConfig;
import dev.garrira.randomdrops.config.DropsConfigManager;

import net.minecraft.server.MinecraftServer;

public final class DropsManager {

    /**
     * Volatile so a table swapped in by reroll is seen by readers on other threads.
     */
    private static volatile DropTable table;
    private static MinecraftServer server;

    private DropsManager() { }

    public static DropTable table() {
        return table;
    }

    public static MinecraftServer server() {
        return server;
    }

    public static void onServerStarted(MinecraftServer startedServer) {
        server = startedServer;
        DropsConfig config = DropsConfigManager.get();

        DropTable existing = DropTable.load(startedServer);
        // A saved table wins over config, so seed changes take effect only through reroll or when
        // no table is saved.
        if (existing != null) {
            table = existing;
            RandomDrops.LOGGER.info("Loaded the drop table for this world: {} blocks, {} entities, {} chains (seed {})",
                    existing.blockCount(), existing.entityCount(), existing.chains().size(), existing.seed());
            return;
        }

        // A configured seed of 0 means use the world seed, so 0 itself can never be chosen here.
        long seed = config.tableSeed != 0L ? config.tableSeed : startedServer.overworld().getSeed();
        table = DropTableGenerator.generate(seed, config);
        table.save(startedServer);
        RandomDrops.LOGGER.info("Wrote a new drop table to {}", DropTable.pathFor(startedServer));
    }

    /** Regenerates the table from {@code seed} and persists it. */
    public static DropTable reroll(long seed) {
        // Before start or after stop nothing is generated and null is returned.
        if (server == null) {
            return null;
        }
        table = DropTableGenerator.generate(seed, DropsConfigManager.get());
        table.save(server);
        return table;
    }

    public static void onServerStopping() {
        if (server != null && table != null) {
            table.save(server);
        }
        table = null;
        server = null;
    }
}
