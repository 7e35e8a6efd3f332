/*
 * Checks that the mod starts through its entrypoint and that config loading clamps, fills and
 * writes back values. It also checks that an unreadable file leaves the defaults in memory and the
 * file as it was. Each test starts its own server over the "load" world with seed 1, which resets
 * the config first.
 */
package dev.garrira.randomdrops.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garrira.randomdrops.TestServers;
import dev.garrira.randomdrops.drop.DropEntry;
import dev.garrira.randomdrops.drop.DropsManager;

import java.nio.file.Files;

import net.minecraft.resources.Identifier;
import net.minecraft.server.dedicated.DedicatedServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DropsConfigManagerTest {

	private DedicatedServer server;

	@AfterEach
	void stop() {
		server.stop();
	}

	@Test
	void modLoadsThroughItsEntrypointWithDefaultConfigAndWovenMixins() throws Exception {
		server = TestServers.start("load", 1);
		// SERVER_STARTED, the commands and the block mixin all come from the entrypoint and mixin config.
		assertTrue(server.runLine("rd status").startsWith("Drop table seed 1 "));
		DropEntry dirt = DropsManager.table().forBlock(Identifier.withDefaultNamespace("dirt"));
		// A broken block reports its drop as count, a space, then the item id.
		assertEquals(dirt.count() + " " + dirt.item() + "\n", server.runLine("break dirt"));
		String file = Files.readString(DropsConfigManager.path());
		assertTrue(file.contains("\"maxDropCount\": 2") && file.contains("\"tableSeed\": 0"), file);
	}

	@Test
	void loadClampsOutOfRangeValuesAndWritesThemBack() throws Exception {
		server = TestServers.start("load", 1);
		// A minDropCount of 70 is clamped to 64. The maxDropCount of 10 is then raised to 64 so it
		// is not below the minimum, and a maxChainLength of 0 is raised to 1.
		Files.writeString(DropsConfigManager.path(), "{\"minDropCount\": 70, \"maxDropCount\": 10, \"maxChainLength\": 0}");
		DropsConfigManager.load();
		DropsConfig config = DropsConfigManager.get();
		assertEquals(64, config.minDropCount);
		assertEquals(64, config.maxDropCount);
		assertEquals(1, config.maxChainLength);
		String file = Files.readString(DropsConfigManager.path());
		// The file is rewritten with the clamped values and with the keys it lacked, such as
		// enabled, at their defaults.
		assertTrue(file.contains("\"maxDropCount\": 64") && file.contains("\"enabled\": true"), file);

		config.minDropCount = -3;
		config.maxDropCount = 100;
		config.maxChainLength = 9;
		// On its own, sanitize clamps -3 to 1, 100 to 64 and 9 to 8, so counts run from 1 to 64
		// and chain length from 1 to 8.
		config.sanitize();
		assertEquals(1, config.minDropCount);
		assertEquals(64, config.maxDropCount);
		assertEquals(8, config.maxChainLength);
	}

	@Test
	void unreadableFileFallsBackToDefaults() throws Exception {
		server = TestServers.start("load", 1);
		Files.writeString(DropsConfigManager.path(), "{\"maxDropCount\": 7, oops");
		DropsConfigManager.load();
		// The broken JSON is ignored and maxDropCount stays at its default of 2, not 7.
		assertEquals(2, DropsConfigManager.get().maxDropCount);
		assertEquals("{\"maxDropCount\": 7, oops", Files.readString(DropsConfigManager.path()));
	}
}
