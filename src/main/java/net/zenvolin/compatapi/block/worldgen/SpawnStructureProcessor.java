/*
 * Structure processor that checks each template block as it is placed, looking for a
 * spawn-structure block whose saved NBT has an EntityId. For such a block it creates an entity of
 * that registry type, adds it just above the block, and then swaps the block for the one named by
 * ReplaceBlock, with no block entity data. Other blocks, and spawn blocks without NBT or without
 * EntityId, pass through unchanged. The processor has no settings, so its codec is a unit codec
 * around a single instance.
 */
package net.zenvolin.compatapi.block.worldgen;

import com.mojang.serialization.MapCodec;

import net.zenvolin.compatapi.block.ModBlocks;
import net.zenvolin.compatapi.block.ModStructureProcessors;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3491;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3828;
import net.minecraft.class_4538;
import net.minecraft.class_5425;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class SpawnStructureProcessor extends class_3491 {
    public static final MapCodec<SpawnStructureProcessor> CODEC =
            MapCodec.unit(new SpawnStructureProcessor());

    @Nullable
    @Override
    public class_3499.class_3501 method_15110(class_4538 world, class_2338 pos, class_2338 pivot,
                                               class_3499.class_3501 original,
                                               class_3499.class_3501 current,
                                               class_3492 settings) {
        if (current.comp_1342().method_26204() == ModBlocks.SPAWN_STRUCTURE_BLOCK && current.comp_1343() != null) {
            class_2487 tag = current.comp_1343();
            if (tag.method_10545("EntityId")) {
                // a structure generated with the world is placed through its chunk region, not the server world
                if (world instanceof class_5425 level) {
                    String id = tag.method_10558("EntityId");
                    class_2960 rl = class_2960.method_12829(id);
                    // An id that fails to parse, or is missing from the entity registry, gives
                    // null; the entity is then skipped, but the block swap below still runs.
                    class_1299<?> type = rl == null ? null : class_7923.field_41177.method_17966(rl).orElse(null);
                    if (type != null) {
                        class_1297 entity = type.method_5883(level.method_8410());
                        if (entity != null) {
                            // Places the entity at the block's centre one block up; for example a
                            // block at (10, 64, -3) gives (10.5, 65, -2.5).
                            entity.method_24203(current.comp_1341().method_10263() + 0.5, current.comp_1341().method_10264() + 1, current.comp_1341().method_10260() + 0.5);
                            level.method_8649(entity);
                        }
                    }
                }

                String replace = tag.method_10558("ReplaceBlock");

                // the spawn block itself is swapped for the configured replacement block
                class_2960 rr = class_2960.method_12829(replace);
                // When no block is found, control falls through to the final return and the spawn
                // block is kept with its data.
                class_2248 block = rr == null ? null : class_7923.field_41175.method_10223(rr);
                if (block != null) {
                    // Passing null NBT drops the spawn block's data, so the replacement block
                    // carries no EntityId.
                    return new class_3499.class_3501(current.comp_1341(), block.method_9564(), null);
                }
            }
        }
        return current;
    }

    @Override
    protected class_3828<?> method_16772() {
        return ModStructureProcessors.SPAWN_PROCESSOR;
    }
}
