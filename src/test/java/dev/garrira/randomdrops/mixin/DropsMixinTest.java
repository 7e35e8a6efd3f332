/*
 * Breaks blocks and kills mobs through server lines on the "drops" world with seed 11. It compares
 * what drops with the table's entry, or with the ordinary drop when a switch is off. Config
 * changes made with DropsConfigManager.set take effect on the next break or kill, without a
 * reload. It also checks how DropEntry.toStacks splits counts into stacks.
 */
package dev.garrira.randomdrops.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garrira.randomdrops.TestServers;
import dev.garrira.randomdrops.config.DropsConfigManager;
import dev.garrira.randomdrops.drop.DropEntry;
import dev.garrira.randomdrops.drop.DropsManager;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DropsMixinTest {

	private DedicatedServer server;

	@BeforeEach
	void start() throws Exception {
		server = TestServers.start("drops", 11);
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	private static String line(DropEntry entry) {
		// This matches the server's drop line for a plain stack, with the count, a space and the
		// item id.
		return entry.count() + " " + entry.item() + "\n";
	}

	private static DropEntry block(String path) {
		return DropsManager.table().forBlock(Identifier.withDefaultNamespace(path));
	}

	@Test
	void brokenBlockDropsItsTableEntryUnlessSwitchedOff() {
		assertEquals(line(block("stone")), server.runLine("break stone"));

		Map.Entry<Identifier, DropEntry> treasure = DropsManager.table().allBlocks().stream()
			.filter(e -> e.getValue().isTreasure()).findFirst().orElseThrow();
		String dropped = server.runLine("break " + treasure.getKey());
		// A treasure drop shows its custom name in quotes and then its enchantments in brackets,
		// including unbreaking 3.
		assertTrue(dropped.startsWith("1 " + treasure.getValue().item() + " \"" + treasure.getValue().customName() + "\" ["), dropped);
		assertTrue(dropped.contains("unbreaking 3"), dropped);

		DropsConfigManager.set("randomizeBlockDrops", "false");
		// With block randomizing or the whole mod switched off, dirt drops its ordinary single
		// dirt.
		assertEquals("1 minecraft:dirt\n", server.runLine("break dirt"));
		DropsConfigManager.set("randomizeBlockDrops", "true");
		DropsConfigManager.set("enabled", "false");
		assertEquals("1 minecraft:dirt\n", server.runLine("break dirt"));
	}

	@Test
	void requireCorrectToolDropsNothingWithoutAPickaxe() {
		DropsConfigManager.set("requireCorrectTool", "true");
		assertEquals("Nothing dropped\n", server.runLine("break stone"));
		// With requireCorrectTool on, stone drops nothing when broken by hand or with bread, and
		// drops its table entry with a diamond pickaxe.
		assertEquals("Nothing dropped\n", server.runLine("break stone bread"));
		assertEquals(line(block("stone")), server.runLine("break stone diamond_pickaxe"));
		// Dirt needs no tool.
		assertEquals(line(block("dirt")), server.runLine("break dirt"));
	}

	@Test
	void countsAboveTheMaxStackSizeAreSplit() {
		List<Integer> counts = DropEntry.of(Identifier.withDefaultNamespace("ender_pearl"), 40).toStacks(server.overworld())
			.stream().map(ItemStack::getCount).toList();
		// Ender pearls stack to 16, so a count of 40 splits into 16, 16 and 8.
		assertEquals(List.of(16, 16, 8), counts);
		// A count of 0 still gives one stack holding one item.
		assertEquals(1, DropEntry.of(Identifier.withDefaultNamespace("stone"), 0).toStacks(server.overworld()).getFirst().getCount());
		// An id with no registered item yields no stacks at all.
		assertTrue(DropEntry.of(Identifier.withDefaultNamespace("no_such_item"), 3).toStacks(server.overworld()).isEmpty());
	}

	@Test
	void deadMobDropsItsTableEntryButPlayersKeepTheirs() {
		DropEntry zombie = DropsManager.table().forEntity(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("zombie")));
		assertEquals(line(zombie), server.runLine("kill zombie"));
		// The held item still drops, and the mob loot rule still holds back the loot.
		assertEquals(line(zombie) + "1 minecraft:bow\n", server.runLine("kill zombie bow"));
		server.runLine("gamerule doMobLoot false");
		// When doMobLoot is false, the randomized drop is held back as well.
		assertEquals("Nothing dropped\n", server.runLine("kill zombie"));
		server.runLine("gamerule doMobLoot true");
		// A killed player drops nothing from the table.
		assertEquals("Nothing dropped\n", server.runLine("kill player"));
		DropsConfigManager.set("randomizeEntityDrops", "false");
		// With entity randomizing off, the zombie drops its ordinary rotten flesh.
		assertEquals("1 minecraft:rotten_flesh\n", server.runLine("kill zombie"));
	}
}
