/*
 * Builds the operator command tree and the handlers behind it. Each read-only handler fetches the
 * current DropTable from DropsManager and fails with 0 when none is loaded. The config, set and
 * reload handlers go through DropsConfigManager instead. A handler returns 1 or a result count on
 * success and 0 on failure, and Brigadier passes that back as the command result.
 */
package dev.garrira.randomdrops.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.garrira.randomdrops.config.DropsConfigManager;
import dev.garrira.randomdrops.drop.DropEntry;
import dev.garrira.randomdrops.drop.DropTable;
import dev.garrira.randomdrops.drop.DropsManager;
import dev.garrira.randomdrops.drop.ProgressionChain;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.permissions.Permissions;

/**
 * Operator commands. {@code /rd} and {@code /randomdrops} are the same tree.
 *
 * <p>{@code lookup} and {@code progression} reveal the drop table and so are
 * spoilers.
 */
public final class RandomDropsCommand {

	private RandomDropsCommand() {}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// This tree must be registered before the rd alias below, which looks the node up from the
		// root to redirect to it. The set value is a greedy string, so it may hold spaces and
		// commas, which list options split on.
		dispatcher.register(Commands.literal("randomdrops")
			.requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
			.then(Commands.literal("config").executes(RandomDropsCommand::showConfig))
			.then(Commands.literal("status").executes(RandomDropsCommand::showStatus))
			.then(Commands.literal("reload").executes(RandomDropsCommand::reload))

			.then(Commands.literal("set")
				.then(Commands.argument("option", StringArgumentType.word())
					.suggests((ctx, builder) -> SharedSuggestionProvider.suggest(DropsConfigManager.optionNames(), builder))
					.then(Commands.argument("value", StringArgumentType.greedyString())
						.executes(RandomDropsCommand::setOption))))

			.then(Commands.literal("progression").executes(RandomDropsCommand::showProgression))

			.then(Commands.literal("lookup")
				.then(Commands.literal("block")
					.then(Commands.argument("block", IdentifierArgument.id())
						.suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
							BuiltInRegistries.BLOCK.keySet().stream()
								.map(Identifier::toString), builder))
						.executes(RandomDropsCommand::lookupBlock)))
				.then(Commands.literal("item")
					.then(Commands.argument("item", IdentifierArgument.id())
						.suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
							BuiltInRegistries.ITEM.keySet().stream()
								.map(Identifier::toString), builder))
						.executes(RandomDropsCommand::lookupItem))))

			.then(Commands.literal("reroll")
				.then(Commands.argument("seed", LongArgumentType.longArg())
					.executes(ctx -> reroll(ctx, LongArgumentType.getLong(ctx, "seed"))))));

		// A redirect skips the target literal's own requires check, so the alias repeats the
		// gamemaster test.
		dispatcher.register(Commands.literal("rd")
			.requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
			.redirect(dispatcher.getRoot().getChild("randomdrops")));
	}

	/**
	 * Prints one line per option, in the order snapshot returns them; false keeps the output from
	 * being broadcast to other operators.
	 */
	private static int showConfig(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		source.sendSuccess(() -> Component.literal("Random Drops config (" + DropsConfigManager.path() + ")")
			.withStyle(ChatFormatting.GOLD), false);
		for (Map.Entry<String, String> entry : DropsConfigManager.snapshot().entrySet()) {
			source.sendSuccess(() -> Component.literal("  " + entry.getKey() + ": ").withStyle(ChatFormatting.GRAY)
				.append(Component.literal(entry.getValue()).withStyle(ChatFormatting.WHITE)), false);
		}
		return 1;
	}

	private static int showStatus(CommandContext<CommandSourceStack> ctx) {
		// A null table means nothing is loaded; progression and both lookups share this same check
		// and also return 0.
		DropTable table = DropsManager.table();
		if (table == null) {
			ctx.getSource().sendFailure(Component.literal("No drop table is loaded."));
			return 0;
		}

		ctx.getSource().sendSuccess(() -> Component.literal(
			"Drop table seed " + table.seed() + " - "
				+ table.blockCount() + " blocks, "
				+ table.entityCount() + " entities, "
				+ table.chains().size() + " guaranteed chains")
			.withStyle(ChatFormatting.WHITE), false);
		return 1;
	}

	/**
	 * Only the config is re-read; the built table stays as it is, which is why the message points
	 * to reroll.
	 */
	private static int reload(CommandContext<CommandSourceStack> ctx) {
		DropsConfigManager.load();
		ctx.getSource().sendSuccess(() -> Component.literal(
			"Reloaded the Random Drops config. The drop table itself is unchanged; use /randomdrops reroll to rebuild it.")
			.withStyle(ChatFormatting.GREEN), true);
		return 1;
	}

	/**
	 * set throws IllegalArgumentException for an unknown option or an unparsable value, and its
	 * message goes straight to the player. The echo is re-read through valueOf because sanitize
	 * may have clamped it: setting minDropCount to 100 stores and shows 64.
	 */
	private static int setOption(CommandContext<CommandSourceStack> ctx) {
		String option = StringArgumentType.getString(ctx, "option");
		String value = StringArgumentType.getString(ctx, "value");
		try {
			DropsConfigManager.set(option, value);
		} catch (IllegalArgumentException e) {
			ctx.getSource().sendFailure(Component.literal(e.getMessage()));
			return 0;
		}

		String stored = DropsConfigManager.valueOf(option);
		ctx.getSource().sendSuccess(() -> Component.literal(option + " = " + stored)
			.withStyle(ChatFormatting.GREEN), true);
		return 1;
	}

	/**
	 * Nether chains print in red and others in white. The chain count is returned, so a table with
	 * no chains prints only the header and returns 0.
	 */
	private static int showProgression(CommandContext<CommandSourceStack> ctx) {
		DropTable table = DropsManager.table();
		if (table == null) {
			ctx.getSource().sendFailure(Component.literal("No drop table is loaded."));
			return 0;
		}

		CommandSourceStack source = ctx.getSource();
		source.sendSuccess(() -> Component.literal("Guaranteed routes (spoilers):").withStyle(ChatFormatting.GOLD), false);
		for (ProgressionChain chain : table.chains()) {
			source.sendSuccess(() -> Component.literal("  " + chain.describe())
				.withStyle(chain.nether() ? ChatFormatting.RED : ChatFormatting.WHITE), false);
		}
		return table.chains().size();
	}

	private static int lookupBlock(CommandContext<CommandSourceStack> ctx) {
		DropTable table = DropsManager.table();
		if (table == null) {
			ctx.getSource().sendFailure(Component.literal("No drop table is loaded."));
			return 0;
		}

		// IdentifierArgument accepts any well-formed id, not only registered blocks; the
		// suggestions merely list the block registry.
		Identifier block = IdentifierArgument.getId(ctx, "block");
		DropEntry entry = table.forBlock(block);
		if (entry == null) {
			ctx.getSource().sendFailure(Component.literal(block + " has no assigned drop."));
			return 0;
		}

		ctx.getSource().sendSuccess(() -> Component.literal(block + " drops " + entry.describe())
			.withStyle(ChatFormatting.WHITE), false);
		return 1;
	}

	/**
	 * A reverse lookup: it prints each id that blocksDropping returns, one per line, and returns
	 * how many there are. An empty result is sent as a gray success message but still returns 0.
	 */
	private static int lookupItem(CommandContext<CommandSourceStack> ctx) {
		DropTable table = DropsManager.table();
		if (table == null) {
			ctx.getSource().sendFailure(Component.literal("No drop table is loaded."));
			return 0;
		}

		Identifier item = IdentifierArgument.getId(ctx, "item");
		List<Identifier> sources = table.blocksDropping(item);
		if (sources.isEmpty()) {
			ctx.getSource().sendSuccess(
				() -> Component.literal("Nothing drops " + item + ".").withStyle(ChatFormatting.GRAY), false);
			return 0;
		}

		ctx.getSource().sendSuccess(() -> Component.literal(item + " comes from:").withStyle(ChatFormatting.GOLD), false);
		for (Identifier source : sources) {
			ctx.getSource().sendSuccess(() -> Component.literal("  " + source).withStyle(ChatFormatting.WHITE), false);
		}
		return sources.size();
	}

	/**
	 * A null from DropsManager.reroll is reported as a missing server. On success, true broadcasts
	 * the reroll and its seed to the other operators.
	 */
	private static int reroll(CommandContext<CommandSourceStack> ctx, long seed) {
		DropTable table = DropsManager.reroll(seed);
		if (table == null) {
			ctx.getSource().sendFailure(Component.literal("Could not reroll: no server."));
			return 0;
		}

		ctx.getSource().sendSuccess(() -> Component.literal(
			"Rerolled every drop from seed " + seed + ". Anything already collected is still yours.")
			.withStyle(ChatFormatting.GREEN), true);
		return 1;
	}
}
