/*
 * Holds the randomized mapping from block and entity ids to drops, plus a list of progression
 * chains, and round-trips all of it through a pretty-printed JSON file in the world root. load
 * checks the version and returns null when the file is absent, has another version, or fails to
 * parse, so a caller can tell when to build a fresh table. save writes the same shape back.
 * writeEntries leaves out default fields and readEntries restores those defaults, so the two must
 * change together. The constructor stores the given collections without copying them.
 */
package dev.garrira.randomdrops.drop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.garrira.randomdrops.RandomDrops;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.LevelResource;

/**
 * The mapping from breakables to loot, plus the progression chains.
 *
 * <p>Persisted as {@code randomdrops.json} in the world root; deleting the
 * file rerolls the table.
 */
public final class DropTable {

    private static final String FILE_NAME = "randomdrops.json";
    /**
     * load rejects any file whose "version" differs from this value, so raising it makes every
     * existing saved table read as null.
     */
    private static final int FORMAT_VERSION = 1;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final long seed;
    private final Map<Identifier, DropEntry> blocks;
    private final Map<Identifier, DropEntry> entities;
    private final List<ProgressionChain> chains;

    /**
     * Package-private; the maps and list are kept by reference, so mutating them after
     * construction changes this table.
     */
    DropTable(long seed, Map<Identifier, DropEntry> blocks,
              Map<Identifier, DropEntry> entities, List<ProgressionChain> chains) {
        this.seed = seed;
        this.blocks = blocks;
        this.entities = entities;
        this.chains = chains;
    }

    public long seed() { return seed; }
    public int blockCount() { return blocks.size(); }
    public int entityCount() { return entities.size(); }
    public List<ProgressionChain> chains() { return chains; }

    /**
     * Looks up by the block's registry id; null means the block has no entry.
     */
    public DropEntry forBlock(Block block) {
        return blocks.get(BuiltInRegistries.BLOCK.getKey(block));
    }

    public DropEntry forBlock(Identifier block) {
        return blocks.get(block);
    }

    public DropEntry forEntity(EntityType<?> type) {
        return entities.get(BuiltInRegistries.ENTITY_TYPE.getKey(type));
    }

    /** Every block that yields {@code item}. */
    public List<Identifier> blocksDropping(Identifier item) {
        // Linear scan over every block entry; the result follows the map's iteration order and is
        // not sorted.
        List<Identifier> result = new ArrayList<>();
        for (var e : blocks.entrySet()) {
            if (e.getValue().item().equals(item)) result.add(e.getKey());
        }
        return result;
    }

    public List<Map.Entry<Identifier, DropEntry>> allBlocks() {
        // Copies the entries so sorting leaves the map untouched; ordering is by the id's string
        // form, so "minecraft:acacia_log" precedes "minecraft:stone".
        List<Map.Entry<Identifier, DropEntry>> entries = new ArrayList<>(blocks.entrySet());
        entries.sort(Map.Entry.comparingByKey(Comparator.comparing(Identifier::toString)));
        return entries;
    }

    // ──────────────────────────────────────────────────────────────────────
    // Persistence
    // ──────────────────────────────────────────────────────────────────────

    public static Path pathFor(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME);
    }

    /** @return the saved table, or null if none exists (or it failed to read). */
    public static DropTable load(MinecraftServer server) {
        Path path = pathFor(server);
        // A missing file, or a directory at that path, returns null without logging anything.
        if (!Files.isRegularFile(path)) return null;

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            // If "version" is absent, get returns null and getAsInt throws a NullPointerException,
            // which the RuntimeException clause turns into a null result.
            int version = root.get("version").getAsInt();
            if (version != FORMAT_VERSION) {
                RandomDrops.LOGGER.warn("{} is version {}, expected {}; regenerating",
                        path, version, FORMAT_VERSION);
                return null;
            }
            // A missing "blocks", "entities" or "chains" section arrives as null and reads as
            // empty, but a missing "seed" throws and the whole load returns null.
            return new DropTable(
                    root.get("seed").getAsLong(),
                    readEntries(root.getAsJsonObject("blocks")),
                    readEntries(root.getAsJsonObject("entities")),
                    readChains(root.getAsJsonArray("chains"))
            );
        } catch (IOException | RuntimeException e) {
            // Catching RuntimeException covers malformed JSON, wrong value types and unparsable
            // ids, so any of them yields null instead of propagating.
            RandomDrops.LOGGER.error("Could not read {}; a fresh table will be generated", path, e);
            return null;
        }
    }

    public void save(MinecraftServer server) {
        Path path = pathFor(server);
        JsonObject root = new JsonObject();
        root.addProperty("version", FORMAT_VERSION);
        root.addProperty("seed", seed);
        // load never reads "_comment"; it exists only for someone opening the file.
        root.addProperty("_comment", "Spoilers. Delete this file to reroll the whole world.");
        root.add("blocks", writeEntries(blocks));
        root.add("entities", writeEntries(entities));
        root.add("chains", writeChains(chains));

        // newBufferedWriter truncates any existing file. An IOException is only logged, so a
        // caller cannot tell that the save failed.
        try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            RandomDrops.LOGGER.error("Could not write {}", path, e);
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // JSON <-> entries
    // ──────────────────────────────────────────────────────────────────────

    private static Map<Identifier, DropEntry> readEntries(JsonObject obj) {
        Map<Identifier, DropEntry> map = new HashMap<>();
        // Lets an absent section read as an empty map.
        if (obj == null) return map;
        for (var e : obj.entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();

            List<DropEntry.Enchant> enchants = new ArrayList<>();
            if (d.has("enchantments")) {
                for (JsonElement el : d.getAsJsonArray("enchantments")) {
                    JsonObject eo = el.getAsJsonObject();
                    enchants.add(new DropEntry.Enchant(
                            Identifier.parse(eo.get("id").getAsString()),
                            eo.get("level").getAsInt()));
                }
            }

            // Restores the defaults that writeEntries omits: count 1 when "count" is absent and a
            // null name when "name" is absent. The enchantment list is stored as an immutable
            // copy.
            map.put(Identifier.parse(e.getKey()), new DropEntry(
                    Identifier.parse(d.get("item").getAsString()),
                    d.has("count") ? d.get("count").getAsInt() : 1,
                    List.copyOf(enchants),
                    d.has("name") ? d.get("name").getAsString() : null
            ));
        }
        return map;
    }

    private static JsonObject writeEntries(Map<Identifier, DropEntry> map) {
        JsonObject obj = new JsonObject();
        // Write sorted by source id for a stable file order.
        List<Identifier> keys = new ArrayList<>(map.keySet());
        // Sorting by string form keeps the key order identical across saves of the same table.
        keys.sort(Comparator.comparing(Identifier::toString));
        for (Identifier key : keys) {
            DropEntry drop = map.get(key);
            JsonObject d = new JsonObject();
            d.addProperty("item", drop.item().toString());
            // A count of 1 is omitted, so a plain single drop is written as just {"item":
            // "minecraft:dirt"}, and readEntries reads it back as count 1.
            if (drop.count() != 1) d.addProperty("count", drop.count());
            if (drop.customName() != null) d.addProperty("name", drop.customName());
            if (!drop.enchantments().isEmpty()) {
                JsonArray enchants = new JsonArray();
                for (DropEntry.Enchant e : drop.enchantments()) {
                    JsonObject eo = new JsonObject();
                    eo.addProperty("id", e.enchantment().toString());
                    eo.addProperty("level", e.level());
                    enchants.add(eo);
                }
                d.add("enchantments", enchants);
            }
            obj.add(key.toString(), d);
        }
        return obj;
    }

    private static List<ProgressionChain> readChains(JsonArray arr) {
        List<ProgressionChain> chains = new ArrayList<>();
        if (arr == null) return chains;
        for (JsonElement el : arr) {
            JsonObject c = el.getAsJsonObject();
            List<Identifier> steps = new ArrayList<>();
            // A chain without "steps" gives a null array, and the loop throws a
            // NullPointerException; the same happens for a missing "goal" or "nether". In both
            // cases load catches it and returns null.
            for (JsonElement s : c.getAsJsonArray("steps")) {
                steps.add(Identifier.parse(s.getAsString()));
            }
            chains.add(new ProgressionChain(
                    Identifier.parse(c.get("goal").getAsString()),
                    List.copyOf(steps),
                    c.get("nether").getAsBoolean()));
        }
        return chains;
    }

    private static JsonArray writeChains(List<ProgressionChain> chains) {
        JsonArray arr = new JsonArray();
        for (ProgressionChain chain : chains) {
            JsonObject c = new JsonObject();
            c.addProperty("goal", chain.goal().toString());
            c.addProperty("nether", chain.nether());
            JsonArray steps = new JsonArray();
            // Steps are written in list order, and readChains appends them in that same order, so
            // chain order survives a round trip.
            for (Identifier step : chain.steps()) steps.add(step.toString());
            c.add("steps", steps);
            arr.add(c);
        }
        return arr;
    }
}
