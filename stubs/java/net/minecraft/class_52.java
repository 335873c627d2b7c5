// Stand-in for Minecraft 1.21.1 LootTable (class_52) and its Builder (class_53): pools of weighted item and loot table entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

public class class_52 {
    public static final class_52 field_948 = new class_52(List.of(), Optional.empty());

    private final List<Pool> pools;
    private final Optional<class_2960> field_44892;

    class_52(List<Pool> pools, Optional<class_2960> randomSequence) {
        this.pools = pools;
        this.field_44892 = randomSequence;
    }

    /** generateLoot(params, seed, consumer). */
    public void method_51880(class_8567 params, long seed, Consumer<class_1799> consumer) {
        method_328(new class_47.class_48(params).method_304(seed).method_309(field_44892), method_332(params.method_51863(), consumer));
    }

    /** generateLoot(context, consumer). */
    public void method_320(class_47 ctx, Consumer<class_1799> consumer) {
        method_328(ctx, method_332(ctx.method_299(), consumer));
    }

    /** generateUnprocessedLoot: each pool rolls its count of weighted picks. */
    public void method_328(class_47 ctx, Consumer<class_1799> consumer) {
        class_5819 random = ctx.method_294();
        // Pools here have no conditions, functions or bonus rolls, unlike the game's; an entry's
        // count is drawn from its own min and max instead of from set_count functions.
        for (Pool pool : pools) {
            int total = 0;
            for (Entry e : pool.entries) total += e.weight;
            for (int n = between(random, pool.minRolls, pool.maxRolls); n > 0 && total > 0; n--) {
                int pick = random.method_43048(total);
                for (Entry e : pool.entries) {
                    if ((pick -= e.weight) >= 0) continue;
                    // a minecraft:loot_table entry rolls the inner table with the same consumer
                    if (e.table != null) {
                        ctx.method_299().method_8503().method_58576().method_58295(class_5321.method_29179(class_7924.field_50079, e.table)).method_328(ctx, consumer);
                        break;
                    }
                    int count = between(random, e.min, e.max);
                    if (count > 0) consumer.accept(new class_1799(e.item, count));
                    break;
                }
            }
        }
    }

    /** processStacks: splits stacks above their max count. */
    public static Consumer<class_1799> method_332(class_3218 world, Consumer<class_1799> consumer) {
        // The world is ignored here; the game first drops stacks of items that are not enabled in
        // the world's features.
        return stack -> {
            if (stack.method_7947() < stack.method_7914()) consumer.accept(stack);
            else while (!stack.method_7960()) consumer.accept(stack.method_7971(stack.method_7914()));
        };
    }

    private static int between(class_5819 random, int min, int max) {
        return max > min ? min + random.method_43048(max - min + 1) : min;
    }

    record Entry(class_1792 item, class_2960 table, int weight, int min, int max) {}

    record Pool(int minRolls, int maxRolls, List<Entry> entries) {}

    public static class class_53 {
        final List<Pool> pools = new ArrayList<>();
        Optional<class_2960> randomSequence = Optional.empty();

        public class_52 method_338() { return new class_52(List.copyOf(pools), randomSequence); }
    }
}
