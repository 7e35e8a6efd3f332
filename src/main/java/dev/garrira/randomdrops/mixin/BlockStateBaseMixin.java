/*
 * Intercepts block-state drop computation at its start and, when block randomization is enabled
 * and the current drop table has an entry for this block, returns that entry's stacks instead of
 * the normal loot. The config flags, table and entry are checked in that order, and any miss lets
 * the normal drops run. With the correct-tool option on, a block that needs a proper tool drops
 * nothing without one.
 */
package dev.garrira.randomdrops.mixin;

import dev.garrira.randomdrops.config.DropsConfig;
import dev.garrira.randomdrops.config.DropsConfigManager;
import dev.garrira.randomdrops.drop.DropEntry;
import dev.garrira.randomdrops.drop.DropTable;
import dev.garrira.randomdrops.drop.DropsManager;

import java.util.List;

import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces what a block state drops when broken, for blocks that have an
 * entry in the current drop table. Cancelling at the head skips vanilla's
 * loot table roll.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public class BlockStateBaseMixin {

    @Inject(method = "getDrops", at = @At("HEAD"), cancellable = true)
    private void randomDrops$fixedDrop(LootParams.Builder lootParams, CallbackInfoReturnable<List<ItemStack>> cir) {
        DropsConfig config = DropsConfigManager.get();
        if (!config.enabled || !config.randomizeBlockDrops) {
            return;
        }
        DropTable table = DropsManager.table();
        if (table == null) {
            return;
        }
        // The cast through Object is needed because the mixin class is not declared as a
        // BlockState subtype, though at runtime this is the state itself.
        BlockState state = (BlockState) (Object) this;
        DropEntry entry = table.forBlock(state.getBlock());
        if (entry == null) {
            return;
        }
        if (config.requireCorrectTool && !hasCorrectTool(state, lootParams)) {
            // An empty list cancels vanilla too, so a wrong tool yields nothing rather than the
            // normal loot.
            cir.setReturnValue(List.of());
            return;
        }
        cir.setReturnValue(entry.toStacks(lootParams.getLevel()));
    }

    private static boolean hasCorrectTool(BlockState state, LootParams.Builder lootParams) {
        // Blocks that drop with any tool pass, whatever is held.
        if (!state.requiresCorrectToolForDrops()) {
            return true;
        }
        // An absent tool parameter fails the instanceof test, so the check returns false.
        ItemInstance tool = lootParams.getOptionalParameter(LootContextParams.TOOL);
        return tool instanceof ItemStack stack && stack.isCorrectToolForDrops(state);
    }
}
