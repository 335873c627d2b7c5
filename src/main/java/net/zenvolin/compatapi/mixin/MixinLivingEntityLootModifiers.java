/*
 * Replaces the loot roll inside a living entity's drop method so that loot modifiers run exactly
 * once on the full drop list. It builds a loot context, rolls the table with MixinLootTable's
 * generic capture suppressed, and passes the result through LootModifierManager.applyAll. Each
 * non-empty stack then goes to the original consumer through a splitter. If the context cannot be
 * built, the original call runs unmodified.
 */
package net.zenvolin.compatapi.mixin;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Consumer;

import net.zenvolin.compatapi.api.CompatLog;
import net.zenvolin.compatapi.api.loot.CompatLootContextUtil;
import net.zenvolin.compatapi.api.loot.LootModifierManager;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_47;
import net.minecraft.class_52;
import net.minecraft.class_8567;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1309.class)
public abstract class MixinLivingEntityLootModifiers {
    @Redirect(
            method = "method_16077(Lnet/minecraft/class_1282;Z)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_52;method_51880(Lnet/minecraft/class_8567;JLjava/util/function/Consumer;)V"
            ),
            require = 1
    )
    private void compatapi$redirect_params_seed_consumer(class_52 table, class_8567 params, long seed, Consumer<class_1799> consumer) {
        final class_47 ctx;
        try {
            ctx = CompatLootContextUtil.create(table, params, seed);
        } catch (Throwable t) {
            CompatLog.error("[compatapi] entity-loot ctx create failed, falling back", t);
            // On failure the drops still happen, just without any modifiers applied.
            table.method_51880(params, seed, consumer);
            return;
        }

        // roll the table without the generic capture, then apply modifiers once here
        ObjectArrayList<class_1799> base = new ObjectArrayList<>();
        LootModifierManager.withRawSuppressed(() -> {
            table.method_51880(params, seed, base::add);
            return null;
        });

        // Modifiers see the complete roll at once, so they can add, remove or replace stacks
        // across the whole drop.
        ObjectArrayList<class_1799> modified = LootModifierManager.applyAll(base, ctx);

        class_3218 level = params.method_51863();
        // Wraps the original consumer with the table's stack splitter for this level, so the
        // modified stacks are handled like the table's own output.
        Consumer<class_1799> splitter = class_52.method_332(level, consumer);
        for (class_1799 st : modified) {
            // Null and empty stacks returned by modifiers are dropped here rather than passed on.
            if (st != null && !st.method_7960()) {
                splitter.accept(st);
            }
        }
    }
}
