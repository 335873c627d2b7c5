/*
 * Wraps a loot table's roll so that loot modifiers apply to its whole result. At method entry the
 * outermost call on a thread records the context and original consumer and starts an empty list,
 * and the consumer argument is swapped for one that appends to that list. At return the list goes
 * through LootModifierManager.applyAll before each stack reaches the original consumer. State
 * lives in thread locals, so threads do not share it, and a depth counter lets nested rolls add to
 * the outer list. Each hook does nothing while raw capture is suppressed.
 */
package net.zenvolin.compatapi.mixin;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Consumer;

import net.zenvolin.compatapi.api.loot.LootModifierManager;
import net.minecraft.class_1799;
import net.minecraft.class_47;
import net.minecraft.class_52;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_52.class)
public abstract class MixinLootTable {
    private static final ThreadLocal<Boolean> CAP_ACTIVE = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<class_47> CAP_CTX = new ThreadLocal<>();
    private static final ThreadLocal<Consumer<class_1799>> CAP_ORIG = new ThreadLocal<>();
    private static final ThreadLocal<ObjectArrayList<class_1799>> CAP_LIST = new ThreadLocal<>();
    /**
     * CAP_DEPTH counts calls nested under the outermost one. For example, an outer roll with one
     * inner table goes from 0 to 1 at the inner head and back to 0 at the inner return, so only
     * the outer return flushes.
     */
    private static final ThreadLocal<Integer> CAP_DEPTH = ThreadLocal.withInitial(() -> 0);

    @Inject(
            method = "method_328(Lnet/minecraft/class_47;Ljava/util/function/Consumer;)V",
            at = @At("HEAD"),
            require = 0
    )
    private void compatapi$captureHead(class_47 lootContext, Consumer<class_1799> consumer, CallbackInfo ci) {
        if (LootModifierManager.isRawSuppressed()) return;
        // Calls without a context or consumer are not captured at all.
        if (lootContext == null || consumer == null) return;

        // only the outermost call captures; nested rolls feed into the same list
        if (CAP_ACTIVE.get()) {
            CAP_DEPTH.set(CAP_DEPTH.get() + 1);
            return;
        }

        CAP_ACTIVE.set(true);
        CAP_CTX.set(lootContext);
        CAP_ORIG.set(consumer);
        CAP_LIST.set(new ObjectArrayList<>());
    }

    @ModifyVariable(
            method = "method_328(Lnet/minecraft/class_47;Ljava/util/function/Consumer;)V",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            require = 0
    )
    private Consumer<class_1799> compatapi$wrapConsumer(Consumer<class_1799> original) {
        // Replacing the argument makes the table's own code feed the capture list instead of the
        // caller's consumer.
        if (original == null) return null;
        if (LootModifierManager.isRawSuppressed()) return original;
        if (!CAP_ACTIVE.get()) return original;

        // The list is looked up at each accept, not at wrap time, and null stacks are ignored.
        return st -> {
            var list = CAP_LIST.get();
            if (list != null && st != null) list.add(st);
        };
    }

    @Inject(
            method = "method_328(Lnet/minecraft/class_47;Ljava/util/function/Consumer;)V",
            at = @At("RETURN"),
            require = 0
    )
    private void compatapi$flushCaptured(class_47 lootContext, Consumer<class_1799> consumer, CallbackInfo ci) {
        if (LootModifierManager.isRawSuppressed()) return;
        if (!CAP_ACTIVE.get()) return;
        // only the outermost call flushes
        if (CAP_DEPTH.get() > 0) {
            CAP_DEPTH.set(CAP_DEPTH.get() - 1);
            return;
        }

        try {
            class_47 c = CAP_CTX.get();
            Consumer<class_1799> orig = CAP_ORIG.get();
            ObjectArrayList<class_1799> collected = CAP_LIST.get();
            // If any piece is missing, nothing is emitted, and the finally block still clears the
            // state.
            if (c == null || orig == null || collected == null) return;
            // tables rolled by the modifiers below capture on their own instead of into this list
            CAP_ACTIVE.set(false);

            ObjectArrayList<class_1799> out = LootModifierManager.applyAll(collected, c);
            for (class_1799 st : out) {
                if (st != null) orig.accept(st);
            }
        } finally {
            CAP_ACTIVE.set(false);
            CAP_CTX.remove();
            CAP_ORIG.remove();
            CAP_LIST.remove();
        }
    }

}
