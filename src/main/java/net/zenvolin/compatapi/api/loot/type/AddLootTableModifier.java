/*
 * Appends the output of a second table, named by tableId, to the generatedLoot list. When
 * targetEntityId is set, this happens only if the context's class_181.field_1226 value has that
 * id. doApply runs that filter first, then looks the table up through the server reached from ctx
 * and runs it with the same ctx. CODEC reads and writes the conditions, table and optional
 * target_entity fields, and builds instances through the constructor.
 */
package net.zenvolin.compatapi.api.loot.type;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;

import net.zenvolin.compatapi.api.loot.BaseCompatLootModifier;
import net.zenvolin.compatapi.api.loot.CompatLootModifier;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_5341;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class AddLootTableModifier extends BaseCompatLootModifier {

    /**
     * An absent target_entity decodes to null, and a null field encodes back to an absent one, so
     * null means no entity filter.
     */
    public static final Codec<AddLootTableModifier> CODEC = RecordCodecBuilder.create(inst -> inst
            .group(
                    CONDITIONS_CODEC.forGetter(m -> m.conditions),
                    class_2960.field_25139.fieldOf("table").forGetter(m -> m.tableId),
                    class_2960.field_25139.optionalFieldOf("target_entity").forGetter(m -> Optional.ofNullable(m.targetEntityId))
            )
            .apply(inst, (conds, table, targetOpt) ->
                    new AddLootTableModifier(conds, table, targetOpt.orElse(null))
            )
    );

    private final class_2960 tableId;
    private final @Nullable class_2960 targetEntityId;

    public AddLootTableModifier(List<class_5341> conditions, class_2960 tableId, @Nullable class_2960 targetEntityId) {
        super(conditions);
        this.tableId = tableId;
        this.targetEntityId = targetEntityId;
    }

    @Override
    protected ObjectArrayList<class_1799> doApply(ObjectArrayList<class_1799> generatedLoot, class_47 ctx) {
        if (targetEntityId != null) {
            // With no entity in the context a set target cannot match, so the list comes back
            // unchanged.
            class_1297 ent = ctx.method_296(class_181.field_1226);
            if (ent == null) {
                return generatedLoot;
            }
            class_2960 key = class_7923.field_41177.method_10221(ent.method_5864());
            if (!targetEntityId.equals(key)) {
                return generatedLoot;
            }
        }

        // Without a server the table cannot be looked up, so nothing is added.
        MinecraftServer server = ctx.method_299().method_8503();
        if(server == null) {
            return generatedLoot;
        }

        class_5321<class_52> key = class_5321.method_29179(class_7924.field_50079, tableId);
        class_52 table = server.method_58576().method_58295(key);
        ObjectArrayList<class_1799> extra = new ObjectArrayList<>();
        // The table's items are gathered in their own list and then appended after the entries
        // already present.
        table.method_320(ctx, extra::add);
        generatedLoot.addAll(extra);
        return generatedLoot;
    }

    @Override
    public Codec<? extends CompatLootModifier> codec() {
        return CODEC;
    }
}
