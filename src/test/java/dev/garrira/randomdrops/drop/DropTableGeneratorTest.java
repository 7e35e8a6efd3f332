/*
 * Calls DropTableGenerator.generate directly with seed 7 and a DropsConfig, with no server
 * involved, and inspects the resulting table. It checks the chains, treasure, excluded blocks and
 * count ranges, and that the same inputs give the same table. The other tests switch single config
 * options to see how each one changes the output.
 */
package dev.garrira.randomdrops.drop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garrira.randomdrops.config.DropsConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class DropTableGeneratorTest {

	/**
	 * Chains anchored on one of these blocks start in the Nether.
	 */
	private static final Set<String> NETHER_ANCHORS = Set.of("netherrack", "soul_sand", "basalt");

	private static Identifier id(String path) {
		return Identifier.withDefaultNamespace(path);
	}

	private static List<DropEntry> treasure(DropTable table) {
		// Collects the block entries flagged as treasure, whichever blocks they belong to.
		return table.allBlocks().stream().map(Map.Entry::getValue).filter(DropEntry::isTreasure).toList();
	}

	@Test
	void defaultTableHasChainsTreasureAndEveryOtherBlockShuffled() {
		DropTable table = DropTableGenerator.generate(7, new DropsConfig());

		assertEquals(10, table.chains().size());
		for (ProgressionChain chain : table.chains()) {
			// Each step drops the next step's block and the last one drops the key item.
			for (int i = 0; i + 1 < chain.length(); i++) {
				assertEquals(DropEntry.of(chain.steps().get(i + 1), 1), table.forBlock(chain.steps().get(i)));
			}
			assertEquals(chain.goal(), table.forBlock(chain.steps().getLast()).item());
			// Only chains whose goal is a blaze rod or an ender pearl are marked nether, and
			// exactly those start on a Nether anchor.
			boolean nether = Set.of("blaze_rod", "ender_pearl").contains(chain.goal().getPath());
			assertEquals(nether, chain.nether());
			assertEquals(nether, NETHER_ANCHORS.contains(chain.anchor().getPath()));
		}
		// The default chain lengths, in table order, are two of 1, four of 2 and four of 3.
		assertEquals(List.of(1, 1, 2, 2, 2, 2, 3, 3, 3, 3), table.chains().stream().map(ProgressionChain::length).toList());

		assertEquals(8, treasure(table).size());
		for (var entry : table.allBlocks()) {
			String path = entry.getKey().getPath();
			if (entry.getValue().isTreasure()) {
				// Treasure only sits on ores, obsidian or ancient debris, always as a single item
				// with at least one enchantment.
				assertTrue(path.endsWith("_ore") || path.equals("obsidian") || path.equals("ancient_debris"), path);
				assertEquals(1, entry.getValue().count());
				assertFalse(entry.getValue().enchantments().isEmpty());
			}
			assertFalse(Set.of("debug_stick", "bedrock").contains(entry.getValue().item().getPath()));
		}

		for (String excluded : List.of("air", "bedrock", "shulker_box")) {
			assertNull(table.forBlock(id(excluded)));
		}
		// Every registered block except air, bedrock and shulker_box gets an entry.
		assertEquals(BuiltInRegistries.BLOCK.keySet().size() - 3, table.blockCount());
		assertEquals(4, table.entityCount());
		// With the default range of 1 to 2, every block count falls within 1 and 2.
		assertTrue(table.allBlocks().stream().allMatch(e -> e.getValue().count() >= 1 && e.getValue().count() <= 2));

		DropTable again = DropTableGenerator.generate(7, new DropsConfig());
		// The same seed and config rebuild an identical table.
		assertEquals(table.allBlocks(), again.allBlocks());
		assertEquals(table.chains(), again.chains());
	}

	@Test
	void withoutNetherGatingEveryChainStartsInTheOverworld() {
		DropsConfig config = new DropsConfig();
		config.netherGating = false;
		DropTable table = DropTableGenerator.generate(7, config);
		assertEquals(10, table.chains().size());
		assertTrue(table.chains().stream().noneMatch(chain -> chain.nether() || NETHER_ANCHORS.contains(chain.anchor().getPath())));
	}

	@Test
	void maxChainLengthCutsEveryChain() {
		DropsConfig config = new DropsConfig();
		config.maxChainLength = 2;
		DropTable table = DropTableGenerator.generate(7, config);
		// A maxChainLength of 2 cuts the four chains of length 3 down to 2 and leaves the shorter
		// chains as they were.
		assertEquals(List.of(1, 1, 2, 2, 2, 2, 2, 2, 2, 2), table.chains().stream().map(ProgressionChain::length).toList());
	}

	@Test
	void countsFollowTheConfiguredRange() {
		DropsConfig config = new DropsConfig();
		config.minDropCount = 5;
		config.maxDropCount = 5;
		DropTable table = DropTableGenerator.generate(7, config);
		// Chain steps before the last drop exactly one block and treasure is single.
		long fives = table.allBlocks().stream().filter(e -> e.getValue().count() == 5).count();
		long ones = table.allBlocks().stream().filter(e -> e.getValue().count() == 1).count();
		// Of all block entries, 20 drop a single item, namely 12 from chain steps and the 8
		// treasure blocks, and every other entry takes the fixed count of 5.
		assertEquals(table.blockCount() - 12 - 8, fives);
		assertEquals(12 + 8, ones);
	}

	@Test
	void stagesSwitchedOffLeaveOnlyTheShuffle() {
		DropsConfig config = new DropsConfig();
		config.guaranteeProgression = false;
		config.enableTreasureDrops = false;
		DropTable table = DropTableGenerator.generate(7, config);
		assertTrue(table.chains().isEmpty());
		assertTrue(treasure(table).isEmpty());
		// With chains and treasure both off, every eligible block is still shuffled.
		assertEquals(BuiltInRegistries.BLOCK.keySet().size() - 3, table.blockCount());
	}
}
