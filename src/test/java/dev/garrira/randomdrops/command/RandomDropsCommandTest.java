/*
 * Runs each randomdrops subcommand as a typed line on a server over the "commands" world with seed
 * 9, then checks the exact reply and the config, drop table or saved file the command changed.
 * Each test gets its own server from TestServers.start, which first deletes the config file and
 * the world's saved table. Settings and rerolls therefore start from defaults and a freshly
 * generated table every time. Tests that stop the server part-way start it again, so it is running
 * when stop() ends the test.
 */
package dev.garrira.randomdrops.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garrira.randomdrops.TestServers;
import dev.garrira.randomdrops.config.DropsConfigManager;
import dev.garrira.randomdrops.drop.DropEntry;
import dev.garrira.randomdrops.drop.DropTable;
import dev.garrira.randomdrops.drop.DropsManager;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.permissions.PermissionSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RandomDropsCommandTest {

	private DedicatedServer server;

	@BeforeEach
	void start() throws Exception {
		server = TestServers.start("commands", 9);
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	@Test
	void configListsEveryOption() {
		String shown = server.runLine("randomdrops config");
		assertTrue(shown.startsWith("Random Drops config (" + DropsConfigManager.path() + ")\n"), shown);
		// The count of 12 includes the header line as well as the option lines.
		assertEquals(12, shown.lines().count());
		assertTrue(shown.contains("\n  maxDropCount: 2\n") && shown.contains("\n  tableSeed: 0\n"), shown);
	}

	@Test
	void statusShowsSeedAndCountsOrThatNoTableIsLoaded() throws Exception {
		// Seed 9 is the world seed, because the default tableSeed of 0 makes the table take the
		// world's seed.
		assertEquals("Drop table seed 9 - 39 blocks, 4 entities, 10 guaranteed chains\n", server.runLine("randomdrops status"));
		server.stop();
		// Once the server stops, no table is held, so the same command gives the empty reply
		// instead of counts.
		assertEquals("No drop table is loaded.\n", server.runLine("randomdrops status"));
		server.start();
	}

	@Test
	void reloadRereadsTheConfigAndKeepsTheTable() throws Exception {
		DropTable table = DropsManager.table();
		Files.writeString(DropsConfigManager.path(), "{\"maxDropCount\": 5}");
		assertTrue(server.runLine("randomdrops reload").startsWith("Reloaded the Random Drops config."));
		assertEquals(5, DropsConfigManager.get().maxDropCount);
		// Reload replaces only the config values, so the same table object must still be in place.
		assertSame(table, DropsManager.table());
	}

	@Test
	void setParsesClampsAndSavesOrRefuses() throws Exception {
		// The value 100 is clamped to the top of the range, 64. The reply echoes the option name
		// as it was typed, while the file uses the field's own casing.
		assertEquals("maxdropcount = 64\n", server.runLine("randomdrops set maxdropcount 100"));
		assertTrue(Files.readString(DropsConfigManager.path()).contains("\"maxDropCount\": 64"));
		assertEquals("enabled = false\n", server.runLine("randomdrops set enabled no"));
		// The double space and the trailing space still yield -12.
		assertEquals("tableSeed = -12\n", server.runLine("randomdrops set tableSeed  -12 "));

		assertEquals("Unknown option 'colour'\n", server.runLine("randomdrops set colour red"));
		assertEquals("'abc' is not a valid value for minDropCount\n", server.runLine("randomdrops set minDropCount abc"));
		assertEquals("'maybe' is not true or false\n", server.runLine("randomdrops set enabled maybe"));
		// None of the three refusals changed anything, so minDropCount keeps its default of 1.
		assertEquals(1, DropsConfigManager.get().minDropCount);
		// Option names match the typed prefix case-insensitively and come back in their own
		// casing.
		assertEquals("maxDropCount\nmaxChainLength\n", server.runLine("suggest randomdrops set max"));
	}

	@Test
	void progressionListsEveryChainAndMarksNetherOnes() {
		String shown = server.runLine("randomdrops progression");
		// Eleven lines are the header plus one line per chain, for the ten default chains.
		assertEquals(11, shown.lines().count());
		assertEquals(2, shown.lines().filter(line -> line.endsWith("  (nether)")).count());
		assertTrue(shown.contains("  " + DropsManager.table().chains().getFirst().describe() + "\n"), shown);
	}

	@Test
	void lookupBlockShowsItsDropOrRefuses() {
		DropEntry dirt = DropsManager.table().forBlock(Identifier.withDefaultNamespace("dirt"));
		// A name with no namespace is read as minecraft:dirt. Bedrock is one of the blocks left
		// out of the table, so it has no drop.
		assertEquals("minecraft:dirt drops " + dirt.describe() + "\n", server.runLine("randomdrops lookup block dirt"));
		assertEquals("minecraft:bedrock has no assigned drop.\n", server.runLine("randomdrops lookup block minecraft:bedrock"));
		assertEquals("minecraft:granite\nminecraft:gravel\n", server.runLine("suggest randomdrops lookup block minecraft:gr"));
	}

	@Test
	void lookupItemListsTheBlocksThatDropIt() {
		DropEntry stone = DropsManager.table().forBlock(Identifier.withDefaultNamespace("stone"));
		String shown = server.runLine("randomdrops lookup item " + stone.item());
		assertTrue(shown.startsWith(stone.item() + " comes from:\n") && shown.contains("\n  minecraft:stone\n"), shown);
		// No table entry ever drops the debug stick.
		assertEquals("Nothing drops minecraft:debug_stick.\n", server.runLine("randomdrops lookup item debug_stick"));
	}

	@Test
	void rerollMakesAndSavesANewTable() throws Exception {
		assertTrue(server.runLine("randomdrops reroll 99").startsWith("Rerolled every drop from seed 99."));
		assertEquals(99, DropsManager.table().seed());
		// The reroll is saved to disk as well, so reading the saved file gives seed 99 too.
		assertEquals(99, DropTable.load(server).seed());
		assertEquals("Invalid long 'x'\n", server.runLine("randomdrops reroll x"));
		server.stop();
		// After a stop the reroll has no server to save through and refuses.
		assertEquals("Could not reroll: no server.\n", server.runLine("randomdrops reroll 3"));
		server.start();
	}

	@Test
	void rdIsTheSameTreeAndNeedsOperators() {
		assertEquals(server.runLine("randomdrops status"), server.runLine("/rd status"));
		assertEquals(server.runLine("suggest randomdrops "), server.runLine("suggest rd "));

		StringBuilder output = new StringBuilder();
		// A source with permission level 0 fails the operator requirement on both roots. Each line
		// therefore fails as unknown, and nothing is suggested for "r".
		CommandSourceStack player = new CommandSourceStack(new PermissionSet(0), line -> output.append(line).append('\n'));
		server.getCommands().performPrefixedCommand(player, "rd status");
		server.getCommands().performPrefixedCommand(player, "randomdrops status");
		assertEquals("Unknown or incomplete command: rd status\nUnknown or incomplete command: randomdrops status\n", output.toString());
		assertEquals(List.of(), server.getCommands().getDispatcher().getCompletionSuggestions("r", player));
	}
}
