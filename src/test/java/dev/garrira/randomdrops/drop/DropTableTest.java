/*
 * Covers the drop table's life on disk. The table is generated and saved at the first start and
 * loaded back unchanged on later starts, whatever tableSeed says. Save and load give back an equal
 * but separate table. A file that is too old or unreadable makes load return null, and the next
 * start generates a fresh table and saves it.
 */
package dev.garrira.randomdrops.drop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.garrira.randomdrops.TestServers;
import dev.garrira.randomdrops.config.DropsConfigManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.dedicated.DedicatedServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DropTableTest {

	private DedicatedServer server;

	@AfterEach
	void stop() {
		server.stop();
	}

	@Test
	void serverStartGeneratesSavesAndLaterLoadsTheTable() throws Exception {
		server = TestServers.start("lifecycle", 42);
		Path file = DropTable.pathFor(server);
		// tableSeed 0 takes the world seed.
		assertEquals(42, DropsManager.table().seed());
		String saved = Files.readString(file);

		server.stop();
		assertNull(DropsManager.table());
		DropsConfigManager.set("tableSeed", "5");
		server.start();
		// The saved table wins over the new tableSeed of 5, and the file is left byte for byte
		// unchanged.
		assertEquals(42, DropsManager.table().seed());
		server.stop();
		assertEquals(saved, Files.readString(file));

		Files.delete(file);
		server.start();
		// With the file deleted, the next start uses the nonzero tableSeed 5 instead of the world
		// seed 42.
		assertEquals(5, DropsManager.table().seed());
		assertEquals(5, DropTable.load(server).seed());
	}

	@Test
	void savedTableLoadsBackTheSame() throws Exception {
		server = TestServers.start("roundtrip", 3);
		DropTable table = DropsManager.table();
		table.save(server);
		DropTable loaded = DropTable.load(server);
		// Load builds a new object whose contents equal the saved one.
		assertNotSame(table, loaded);
		assertEquals(table.seed(), loaded.seed());
		assertEquals(table.allBlocks(), loaded.allBlocks());
		assertEquals(table.entityCount(), loaded.entityCount());
		assertEquals(table.chains(), loaded.chains());
	}

	@Test
	void unreadableOrOldFileIsReplacedByANewTable() throws Exception {
		server = TestServers.start("badfile", 3);
		Path file = DropTable.pathFor(server);
		// One content has an old version number, the other is cut-off JSON. Both must make load
		// return null, and the restart then regenerates from world seed 3.
		for (String content : new String[] {"{\"version\": 0, \"seed\": 8}", "{\"seed\": 8"}) {
			server.stop();
			Files.writeString(file, content);
			assertNull(DropTable.load(server));
			server.start();
			assertEquals(3, DropsManager.table().seed());
			assertEquals(3, DropTable.load(server).seed());
		}
	}
}
