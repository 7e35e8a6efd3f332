package dev.garrira.randomdrops.drop;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * One break drop: an item, how many of it, and for treasure drops the
 * custom name and enchantments applied to the stack.
 */
public record DropEntry(Identifier item, int count, List<Enchant> enchantments, String customName) {

    public record Enchant(Identifier enchantment, int level) {}

    /** A plain drop: just items. */
    public static DropEntry of(Identifier item, int count) {
        return new DropEntry(item, count, List.of(), null);
    }

    /** A treasure drop: one named, enchanted piece of equipment. */
    public static DropEntry treasure(Identifier item, String customName, List<Enchant> enchants) {
        // Treasure is always a single item, whatever count is given elsewhere.
        return new DropEntry(item, 1, enchants, customName);
    }

    public boolean isTreasure() {
        // A named entry without enchantments also counts as treasure. Only a null name marks a
        // plain drop.
        return customName != null || !enchantments.isEmpty();
    }

    /**
     * Materializes the drop as actual item stacks.
     *
     * <p>Counts above the item's max stack size are split into full stacks
     * plus a remainder instead of being jammed into a single ItemStack.
     */
    public List<ItemStack> toStacks(ServerLevel level) {
        ItemStack base = toStack(level);
        if (base.isEmpty()) return List.of();

        // Floor of 1 keeps the split loop finite even if an item reports a max stack size of 0.
        int maxSize = Math.max(1, base.getMaxStackSize());
        // The stack from toStack already has its count clamped to count, so it can be returned
        // unchanged here.
        if (count <= maxSize) return List.of(base);

        List<ItemStack> stacks = new ArrayList<>();
        int remaining = count;
        // Splits into full stacks plus a remainder: a count of 150 with a max of 64 gives 64, 64
        // and 22.
        while (remaining > 0) {
            ItemStack copy = base.copy();
            copy.setCount(Math.min(remaining, maxSize));
            stacks.add(copy);
            remaining -= copy.getCount();
        }
        return stacks;
    }

    /**
     * Materializes the drop as a single item stack, clamped to the max stack size.
     *
     * <p>Enchantments are resolved against the server's enchantment registry.
     * An unresolvable enchantment is skipped rather than failing the whole stack.
     */
    public ItemStack toStack(ServerLevel level) {
        Item resolved = BuiltInRegistries.ITEM.getValue(item);
        // An id that is unknown or resolves to air produces an empty stack, and toStacks then
        // returns no stacks.
        if (resolved == null || resolved == Items.AIR) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = new ItemStack(resolved, 1);

        if (!enchantments.isEmpty()) {
            Registry<Enchantment> registry = level.registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT);
            for (Enchant e : enchantments) {
                // An id missing from the enchantment registry is skipped without a log entry.
                registry.get(ResourceKey.create(Registries.ENCHANTMENT, e.enchantment()))
                        .ifPresent(holder -> stack.enchant(holder, e.level()));
            }
        }

        if (customName != null) {
            stack.set(DataComponents.CUSTOM_NAME,
                    Component.literal(customName)
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
        }

        // A count of 0 or below still yields one item, and a count above the max stack size is cut
        // down to it.
        stack.setCount(Math.max(1, Math.min(count, stack.getMaxStackSize())));
        return stack;
    }

    /** Human-readable summary of the drop. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        if (customName != null) sb.append('"').append(customName).append("\" ");
        sb.append(item);
        // A count of 1 is left out of the summary.
        if (count > 1) sb.append(" x").append(count);
        for (Enchant e : enchantments) {
            sb.append(" +").append(e.enchantment().getPath()).append(' ').append(e.level());
        }
        return sb.toString();
    }
}
