package dev.garrira.randomdrops.mixin;

import dev.garrira.randomdrops.config.DropsConfig;
import dev.garrira.randomdrops.config.DropsConfigManager;
import dev.garrira.randomdrops.drop.DropEntry;
import dev.garrira.randomdrops.drop.DropTable;
import dev.garrira.randomdrops.drop.DropsManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels vanilla death loot for a non-player living entity and spawns the
 * entity's entry from the drop table instead.
 */
@Mixin(LivingEntity.class)
public class LivingEntityMixin {

    @Inject(method = "dropFromLootTable", at = @At("HEAD"), cancellable = true)
    private void randomDrops$fixedDeathLoot(ServerLevel level, DamageSource source, boolean playerKill, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Players are skipped so their death drops stay vanilla.
        if (self instanceof Player) {
            return;
        }
        DropsConfig config = DropsConfigManager.get();
        if (!config.enabled || !config.randomizeEntityDrops) {
            return;
        }
        DropTable table = DropsManager.table();
        if (table == null) {
            return;
        }
        DropEntry entry = table.forEntity(self.getType());
        // Entities without an entry keep vanilla loot, as does a disabled config or absent table.
        if (entry == null) {
            return;
        }
        for (ItemStack stack : entry.toStacks(level)) {
            self.spawnAtLocation(level, stack);
        }
        // Cancel only after spawning the entry's stacks; this skips vanilla's loot table, while
        // the mob loot rule, equipment and experience stay vanilla.
        ci.cancel();
    }
}
