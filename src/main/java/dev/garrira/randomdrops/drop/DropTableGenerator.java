/*
 * Builds a seeded table that maps each eligible block and each registered entity type to an item
 * drop. generate runs its phases in a fixed order, and they share one Random, one blockDrops map
 * and one used set. Progression chains first claim anchor and link blocks. Treasure then takes
 * hosts that are not yet used. The leftover blocks take items from a shuffled pool, and entities
 * take items from their own shuffled pool. Block, item and entity lists are sorted by identifier
 * before any draw, so the same seed, config and registries give the same table.
 */
package dev.garrira.randomdrops.drop;

import dev.garrira.randomdrops.RandomDrops;
import dev.garrira.randomdrops.config.DropsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Builds shuffled drop tables with guaranteed progression chains and treasure drops.
 */
public final class DropTableGenerator {

    // Natural anchor blocks by dimension -> that is where chains start.
    private static final List<String> OVERWORLD_ANCHORS = List.of(
            "stone", "cobblestone", "dirt", "coarse_dirt", "grass_block", "sand", "red_sand",
            "gravel", "granite", "diorite", "andesite", "tuff", "deepslate", "cobbled_deepslate",
            "clay", "sandstone", "oak_log", "birch_log", "spruce_log", "oak_leaves", "birch_leaves",
            "mossy_cobblestone", "dripstone_block", "calcite", "packed_mud", "mud", "rooted_dirt",
            "podzol", "snow_block", "ice", "terracotta", "moss_block", "smooth_basalt");

    /**
     * Anchors for key items flagged nether, used only when config.netherGating is on; otherwise
     * those items take overworld anchors too.
     */
    private static final List<String> NETHER_ANCHORS = List.of(
            "netherrack", "soul_sand", "soul_soil", "basalt", "blackstone", "nether_bricks",
            "magma_block", "glowstone", "crimson_stem", "warped_stem", "crimson_nylium",
            "warped_nylium", "nether_wart_block", "warped_wart_block", "gilded_blackstone",
            "polished_blackstone", "shroomlight", "bone_block", "quartz_block", "crimson_planks");

    // Generic block links that chains route through.
    private static final List<String> CHAIN_LINKS = List.of(
            "white_wool", "red_wool", "blue_wool", "yellow_wool", "green_wool", "black_wool",
            "purple_wool", "cyan_wool", "white_concrete", "red_concrete", "blue_concrete",
            "lime_concrete", "purple_concrete", "yellow_concrete", "magenta_concrete",
            "white_terracotta", "orange_terracotta", "cyan_terracotta", "light_blue_terracotta",
            "glass", "bookshelf", "hay_block", "pumpkin", "melon", "sponge", "honeycomb_block",
            "dried_kelp_block", "target", "note_block", "jukebox", "loom", "barrel",
            "cartography_table", "fletching_table", "smithing_table", "composter", "beehive",
            "mud_bricks", "bricks", "purpur_block", "prismarine", "dark_prismarine",
            "sea_lantern", "redstone_lamp", "amethyst_block", "copper_block");

    // Hosts for treasure drops: ores, structure blocks, rare surfaces.
    private static final List<String> TREASURE_HOSTS = List.of(
            "coal_ore", "deepslate_coal_ore", "iron_ore", "deepslate_iron_ore",
            "copper_ore", "deepslate_copper_ore", "gold_ore", "deepslate_gold_ore",
            "redstone_ore", "deepslate_redstone_ore", "lapis_ore", "deepslate_lapis_ore",
            "emerald_ore", "deepslate_emerald_ore", "diamond_ore", "deepslate_diamond_ore",
            "nether_gold_ore", "nether_quartz_ore", "ancient_debris", "obsidian", "cobweb",
            "mossy_stone_bricks", "cracked_stone_bricks", "chiseled_stone_bricks",
            "sculk", "sculk_catalyst", "brown_mushroom_block", "red_mushroom_block",
            "packed_ice", "blue_ice", "prismarine_bricks", "raw_iron_block", "raw_gold_block");

    // Blocks left out of the shuffle: air, voids, bedrock-likes, barriers, command/structure nodes.
    private static final Set<String> EXCLUDED_BLOCKS = Set.of(
            "air", "cave_air", "void_air", "barrier", "structure_void", "structure_block",
            "jigsaw", "command_block", "chain_command_block", "repeating_command_block",
            "light", "moving_piston", "piston_head", "bedrock", "end_portal", "end_gateway",
            "nether_portal", "water", "lava", "fire", "soul_fire", "end_portal_frame",
            "reinforced_deepslate");

    // Items never used as drops; creative-only nodes and other junk stay out of the pool.
    private static final Set<String> EXCLUDED_ITEMS = Set.of(
            "air", "barrier", "structure_void", "structure_block", "jigsaw",
            "command_block", "chain_command_block", "repeating_command_block",
            "light", "debug_stick", "knowledge_book", "bedrock",
            "end_portal_frame", "reinforced_deepslate", "spawner", "petrified_oak_slab",
            "farmland", "dirt_path", "budding_amethyst");

    /** Gated progression targets. {@code chainLength} counts the anchor itself. */
    private record KeyItem(String item, int chainLength, boolean nether) { }

    /**
     * Order matters: each entry takes the next anchor and links from the shuffled lists in this
     * order, so later entries are the ones skipped or shortened when anchors or links run out.
     */
    private static final List<KeyItem> KEY_ITEMS = List.of(
            new KeyItem("crafting_table", 1, false),
            new KeyItem("bread", 1, false),
            new KeyItem("furnace", 2, false),
            new KeyItem("iron_ingot", 2, false),
            new KeyItem("flint_and_steel", 2, false),
            new KeyItem("arrow", 2, false),
            new KeyItem("diamond", 3, false),
            new KeyItem("obsidian", 3, false),
            new KeyItem("blaze_rod", 3, true),
            new KeyItem("ender_pearl", 3, true));

    /** One named item with fixed enchantments. */
    private record Treasure(String item, String name, List<DropEntry.Enchant> enchantments) { }

    /**
     * A new list is built on each call; entry order decides which shuffled host each treasure
     * gets.
     */
    private static List<Treasure> treasures() {
        return List.of(
                new Treasure("netherite_sword", "Nightbreaker", List.of(
                        ench("sharpness", 5), ench("looting", 3), ench("fire_aspect", 2),
                        ench("unbreaking", 3))),
                new Treasure("mace", "Skullcrusher", List.of(
                        ench("density", 5), ench("breach", 4), ench("unbreaking", 3))),
                new Treasure("diamond_pickaxe", "The Prospector", List.of(
                        ench("efficiency", 5), ench("fortune", 3), ench("unbreaking", 3),
                        ench("mending", 1))),
                new Treasure("bow", "Hunter's Verdict", List.of(
                        ench("power", 5), ench("flame", 1), ench("infinity", 1),
                        ench("unbreaking", 3))),
                new Treasure("trident", "Stormcaller", List.of(
                        ench("loyalty", 3), ench("channeling", 1), ench("unbreaking", 3))),
                new Treasure("netherite_chestplate", "Bulwark of the Lost", List.of(
                        ench("protection", 4), ench("unbreaking", 3), ench("mending", 1))),
                new Treasure("diamond_boots", "Voidwalker's Tread", List.of(
                        ench("feather_falling", 4), ench("depth_strider", 3),
                        ench("protection", 4))),
                new Treasure("elytra", "Wings of the Forgotten", List.of(
                        ench("unbreaking", 3), ench("mending", 1))));
    }

    /**
     * Levels are stored as given, with no clamp to an enchantment's normal maximum.
     */
    private static DropEntry.Enchant ench(String path, int level) {
        return new DropEntry.Enchant(Identifier.withDefaultNamespace(path), level);
    }

    private DropTableGenerator() { }

    /**
     * Chains must run before treasure so treasure hosts skip chain blocks, and both must run
     * before shuffleRemainder, which fills only blocks not in used. Each phase draws from the same
     * rng, so switching a phase off changes every later draw even with the same seed.
     */
    public static DropTable generate(long seed, DropsConfig config) {
        Random rng = new Random(seed);
        List<Identifier> blocks = eligibleBlocks();
        List<Identifier> items = eligibleItems();

        Map<Identifier, DropEntry> blockDrops = new HashMap<>();
        Map<Identifier, DropEntry> entityDrops = new HashMap<>();
        List<ProgressionChain> chains = new ArrayList<>();
        // Collects every block given a fixed drop by a chain or by treasure, so later phases leave
        // those blocks alone.
        Set<Identifier> used = new HashSet<>();

        if (config.guaranteeProgression) {
            buildChains(rng, config, blockDrops, chains, used);
        }
        if (config.enableTreasureDrops) {
            placeTreasure(rng, blocks, blockDrops, used);
        }
        shuffleRemainder(rng, config, blocks, items, blockDrops, used);
        shuffleEntities(rng, config, items, entityDrops);

        RandomDrops.LOGGER.info(
                "Generated a drop table from seed {}: {} blocks, {} entities, {} guaranteed chains",
                seed, blockDrops.size(), entityDrops.size(), chains.size());
        return new DropTable(seed, blockDrops, entityDrops, chains);
    }

    private static void buildChains(Random rng, DropsConfig config, Map<Identifier, DropEntry> blockDrops,
                                    List<ProgressionChain> chains, Set<Identifier> used) {
        List<Identifier> overworld = resolveBlocks(OVERWORLD_ANCHORS);
        List<Identifier> nether = resolveBlocks(NETHER_ANCHORS);
        List<Identifier> links = resolveBlocks(CHAIN_LINKS);
        // Shuffling with the shared rng makes the choice of anchors and links depend on the seed.
        Collections.shuffle(overworld, rng);
        Collections.shuffle(nether, rng);
        Collections.shuffle(links, rng);

        // Cursors into the three shuffled lists; each anchor and link is handed out at most once
        // across all key items.
        int nextOw = 0, nextNe = 0, nextLink = 0;
        for (KeyItem key : KEY_ITEMS) {
            Identifier goal = Identifier.withDefaultNamespace(key.item());
            // An id that is not registered resolves to air here, so the key is skipped before it
            // consumes an anchor.
            if (BuiltInRegistries.ITEM.getValue(goal) == Items.AIR) {
                RandomDrops.LOGGER.warn("Key item {} does not exist in this version; skipping its chain", goal);
                continue;
            }
            // A nether key is gated only when nether gating is also enabled; gated decides both
            // the anchor list and the chain's recorded flag.
            boolean gated = key.nether() && config.netherGating;
            List<Identifier> anchors = gated ? nether : overworld;
            // The cursor advances even when the index is out of range, so once a list is exhausted
            // every later key that uses it is also skipped.
            int anchorIndex = gated ? nextNe++ : nextOw++;
            if (anchorIndex >= anchors.size()) {
                RandomDrops.LOGGER.warn("Ran out of anchor blocks for {}; it will be part of the shuffle", goal);
                continue;
            }

            // Clamps the length to 1..maxChainLength, counting the anchor: diamond (3) with
            // maxChainLength 2 gives 2 steps; maxChainLength 0 gives 1, so the anchor drops the
            // goal directly.
            int length = Math.max(1, Math.min(key.chainLength(), config.maxChainLength));
            List<Identifier> steps = new ArrayList<>();
            steps.add(anchors.get(anchorIndex));
            for (int i = 1; i < length; i++) {
                Identifier link = null;
                // Advances the shared link cursor past any candidate already in used, so a link is
                // never claimed twice.
                while (nextLink < links.size()) {
                    Identifier candidate = links.get(nextLink++);
                    if (!used.contains(candidate)) {
                        link = candidate;
                        break;
                    }
                }
                // The chain stops at the steps already gathered, and its last step will drop the
                // goal.
                if (link == null) {
                    RandomDrops.LOGGER.warn("Ran out of chain links; {} gets a shorter chain", goal);
                    break;
                }
                steps.add(link);
            }

            // Wire the chain: each step drops the next step's block, the final step drops the goal.
            for (int i = 0; i < steps.size(); i++) {
                Identifier source = steps.get(i);
                // Marked used before its drop is written so treasure and the shuffle never
                // overwrite a chain step.
                used.add(source);
                if (i + 1 < steps.size()) {
                    // Each non-final step drops one of the next step's block item: with steps
                    // stone, glass, barrel, breaking stone gives glass and breaking glass gives
                    // barrel.
                    Block next = BuiltInRegistries.BLOCK.getValue(steps.get(i + 1));
                    Item blockItem = next.asItem();
                    if (blockItem != Items.AIR) {
                        blockDrops.put(source, DropEntry.of(BuiltInRegistries.ITEM.getKey(blockItem), 1));
                    }
                } else {
                    // The last step drops the goal itself, in a count from dropCount.
                    blockDrops.put(source, DropEntry.of(goal, dropCount(rng, config)));
                }
            }
            // Records the route with its gating flag; steps are copied so later edits to the local
            // list don't reach the chain.
            chains.add(new ProgressionChain(goal, List.copyOf(steps), gated));
        }
    }

    private static void placeTreasure(Random rng, List<Identifier> blocks,
                                      Map<Identifier, DropEntry> blockDrops, Set<Identifier> used) {
        List<Identifier> hosts = resolveBlocks(TREASURE_HOSTS);
        // Chain blocks such as an anchor cannot host treasure.
        hosts.removeAll(used);
        Collections.shuffle(hosts, rng);
        // With fewer dedicated hosts than treasures, other unused eligible blocks are appended
        // after them, so the listed hosts are always filled first.
        if (hosts.size() < treasures().size()) {
            // Not enough dedicated hosts; fall back to shuffled leftovers.
            List<Identifier> spare = new ArrayList<>(blocks);
            spare.removeAll(used);
            spare.removeAll(hosts);
            Collections.shuffle(spare, rng);
            hosts.addAll(spare);
        }
        int host = 0;
        for (Treasure treasure : treasures()) {
            Identifier itemId = Identifier.withDefaultNamespace(treasure.item());
            // A treasure whose item is not registered is skipped without consuming a host.
            if (BuiltInRegistries.ITEM.getValue(itemId) == Items.AIR) {
                RandomDrops.LOGGER.warn("Treasure item {} does not exist in this version; skipping", itemId);
                continue;
            }
            // Once every host is taken, the remaining treasures are not placed.
            if (host >= hosts.size()) {
                break;
            }
            Identifier block = hosts.get(host++);
            blockDrops.put(block, DropEntry.treasure(itemId, treasure.name(), treasure.enchantments()));
            // Adding the host to used keeps shuffleRemainder from replacing the treasure drop.
            used.add(block);
        }
    }

    private static void shuffleRemainder(Random rng, DropsConfig config, List<Identifier> blocks,
                                         List<Identifier> items, Map<Identifier, DropEntry> blockDrops,
                                         Set<Identifier> used) {
        // Free blocks keep the sorted order of the eligible list, so only the item pool's shuffle
        // varies with the seed.
        List<Identifier> free = new ArrayList<>(blocks);
        free.removeAll(used);
        List<Identifier> pool = new ArrayList<>(items);
        Collections.shuffle(pool, rng);
        for (int i = 0; i < free.size(); i++) {
            // The modulo wraps when blocks outnumber items, so items repeat: with 1000 free blocks
            // and 900 items, blocks 900 to 999 reuse pool items 0 to 99.
            Identifier item = pool.get(i % pool.size());
            blockDrops.put(free.get(i), DropEntry.of(item, dropCount(rng, config)));
        }
    }

    private static void shuffleEntities(Random rng, DropsConfig config, List<Identifier> items,
                                        Map<Identifier, DropEntry> entityDrops) {
        List<Identifier> mobs = new ArrayList<>();
        // Every registered entity type with a key gets a drop; no kind of entity is filtered out.
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (id != null) {
                mobs.add(id);
            }
        }
        // Sorting by identifier makes the assignment depend only on the seed, not on registry
        // iteration order.
        mobs.sort(Comparator.comparing(Identifier::toString));
        List<Identifier> pool = new ArrayList<>(items);
        // A separate shuffle of the full item pool, so items already given to blocks can also drop
        // from entities.
        Collections.shuffle(pool, rng);
        for (int i = 0; i < mobs.size(); i++) {
            Identifier item = pool.get(i % pool.size());
            entityDrops.put(mobs.get(i), DropEntry.of(item, dropCount(rng, config)));
        }
    }

    /**
     * Returns a count in min..max inclusive after clamping: min becomes at least 1 and max at
     * least min. With min 2 and max 4 it returns 2 + nextInt(3), that is 2 to 4; with both 0 it
     * returns 1.
     */
    private static int dropCount(Random rng, DropsConfig config) {
        int min = Math.max(1, config.minDropCount);
        int max = Math.max(min, config.maxDropCount);
        return min + rng.nextInt(max - min + 1);
    }

    private static List<Identifier> eligibleBlocks() {
        List<Identifier> result = new ArrayList<>();
        for (Block block : BuiltInRegistries.BLOCK) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            // Air is also caught by identity so it never joins the pool under any key.
            if (id == null || block == Blocks.AIR) {
                continue;
            }
            // Exclusions apply only to the minecraft namespace, so blocks from other namespaces
            // always stay; every shulker box colour is caught by its suffix.
            if (id.getNamespace().equals("minecraft")
                    && (EXCLUDED_BLOCKS.contains(id.getPath()) || id.getPath().endsWith("shulker_box"))) {
                continue;
            }
            result.add(id);
        }
        result.sort(Comparator.comparing(Identifier::toString));
        return result;
    }

    private static List<Identifier> eligibleItems() {
        List<Identifier> result = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            if (id == null || item == Items.AIR) {
                continue;
            }
            // As with blocks, only minecraft-namespace items are filtered by the exclusion set.
            if (id.getNamespace().equals("minecraft") && EXCLUDED_ITEMS.contains(id.getPath())) {
                continue;
            }
            result.add(id);
        }
        result.sort(Comparator.comparing(Identifier::toString));
        return result;
    }

    /** Resolves block paths to vanilla identifiers, dropping any that do not exist here. */
    private static List<Identifier> resolveBlocks(List<String> paths) {
        // The LinkedHashSet drops duplicate paths but keeps list order, and the result is a fresh
        // mutable list that callers can shuffle and trim.
        Set<Identifier> resolved = new LinkedHashSet<>();
        for (String path : paths) {
            Identifier id = Identifier.withDefaultNamespace(path);
            // Names that resolve to air are treated as absent and left out.
            if (BuiltInRegistries.BLOCK.getValue(id) != Blocks.AIR) {
                resolved.add(id);
            }
        }
        return new ArrayList<>(resolved);
    }
}
