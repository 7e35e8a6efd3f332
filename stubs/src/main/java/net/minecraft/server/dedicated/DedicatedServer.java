package net.minecraft.server.dedicated;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.ModLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Stand-in for the game's dedicated server: loads the mods, starts a server over world/ in the
 * current directory with the seed given as the first argument, and runs console lines from
 * standard input until {@code stop} or the end of input.
 */
public class DedicatedServer extends MinecraftServer {

	private final StringBuilder output = new StringBuilder();
	private final CommandSourceStack console = new CommandSourceStack(new PermissionSet(4),
		line -> output.append(line).append('\n'));

	public DedicatedServer(Path worldDir, long seed) {
		super(worldDir, seed);
	}

	public static void main(String[] args) throws Exception {
		ModLoader.loadMods();
		DedicatedServer server = new DedicatedServer(Path.of("world"), Long.parseLong(args[0]));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			System.out.print(server.runLine(line));
		}
		server.stop();
	}

	/**
	 * Runs one console line and returns what it printed: {@code suggest <partial command>},
	 * {@code break <block> [<tool>]}, {@code kill <entity> [<held item>]}, {@code gamerule doMobLoot <true|false>},
	 * or else a command run as the console.
	 */
	public String runLine(String line) {
		output.setLength(0);
		String[] words = line.trim().split(" +");
		if (words[0].equals("suggest")) {
			String partial = line.replaceFirst("^\\s*suggest ?/?", "");
			getCommands().getDispatcher().getCompletionSuggestions(partial, console).forEach(s -> output.append(s).append('\n'));
		} else if (words[0].equals("break") && words.length > 1) {
			LootParams.Builder params = new LootParams.Builder(overworld());
			if (words.length > 2) {
				params.withParameter(LootContextParams.TOOL, item(words[2]));
			}
			print(BuiltInRegistries.BLOCK.getValue(Identifier.parse(words[1])).defaultBlockState().getDrops(params));
		} else if (words[0].equals("kill") && words.length > 1) {
			EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(words[1]));
			if (type == null) {
				output.append("Unknown entity ").append(words[1]).append('\n');
			} else {
				overworld().droppedItems().clear();
				LivingEntity entity = type.create();
				if (words.length > 2) {
					entity.setItemInHand(item(words[2]));
				}
				entity.dropAllDeathLoot(overworld(), new DamageSource());
				print(overworld().droppedItems());
			}
		} else if (words[0].equals("gamerule") && words.length > 2 && words[1].equals("doMobLoot")) {
			overworld().setMobLoot(Boolean.parseBoolean(words[2]));
		} else {
			getCommands().performPrefixedCommand(console, line);
		}
		return output.toString();
	}

	private static ItemStack item(String id) {
		return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), 1);
	}

	private void print(List<ItemStack> stacks) {
		output.append(stacks.isEmpty() ? "Nothing dropped\n" : "");
		stacks.forEach(stack -> output.append(stack).append('\n'));
	}
}
