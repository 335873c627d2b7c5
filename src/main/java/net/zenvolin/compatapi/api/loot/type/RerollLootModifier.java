/*
 * Discards the generated loot and replaces it with a fresh roll of the loot table named by table.
 * It can be limited to contexts whose killed value has the registry id target_entity. doApply gets
 * the server from the context, builds a registry key for tableId, fetches that table and generates
 * into a separate list. It then copies that list over the original.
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

public class RerollLootModifier extends BaseCompatLootModifier {

    public static final Codec<RerollLootModifier> CODEC =
        RecordCodecBuilder.create(inst -> inst
            .group(CONDITIONS_CODEC.forGetter(m -> m.conditions),
                class_2960.field_25139.fieldOf("table").forGetter(m -> m.tableId),
                class_2960.field_25139.optionalFieldOf("target_entity").forGetter(m -> Optional.ofNullable(m.targetEntityId))
            )
            .apply(inst, (conds, table, target) -> new RerollLootModifier(conds, table, target.orElse(null))));

    private final class_2960 tableId;
    @Nullable
    private final class_2960 targetEntityId;

    public RerollLootModifier(List<class_5341> conditions, class_2960 tableId, @Nullable class_2960 targetEntityId) {
        super(conditions);
        this.tableId = tableId;
        this.targetEntityId = targetEntityId;
    }

    @Override
    protected ObjectArrayList<class_1799> doApply(ObjectArrayList<class_1799> generatedLoot, class_47 context) {
        // The entity gate runs before any table work, so a mismatch costs no lookup and keeps the
        // original drops.
        if (this.targetEntityId != null) {
            class_1297 killed = context.method_296(class_181.field_1226);
            if (killed == null) return generatedLoot;
            class_2960 id = class_7923.field_41177.method_10221(killed.method_5864());
            if (!this.targetEntityId.equals(id)) return generatedLoot;
        }
        // Without a server from the context there is no table to look up, so the original loot is
        // kept.
        MinecraftServer server = context.method_299().method_8503();
        if (server == null) return generatedLoot;
        // The key is built on every call from tableId; nothing about the table is cached on the
        // modifier.
        class_5321<class_52> key = class_5321.method_29179(class_7924.field_50079, this.tableId);
        class_52 table = server.method_58576().method_58295(key);
        // Generating into newLoot first means generatedLoot is cleared only after method_320 has
        // finished, so a throw during generation leaves the original list as it was.
        ObjectArrayList<class_1799> newLoot = new ObjectArrayList<>();
        // The rerolled table receives the same context that produced the original loot.
        table.method_320(context, newLoot::add);
        // Clearing and refilling keeps the same list object the caller passed in, so the returned
        // list and the caller's list are one and the same.
        generatedLoot.clear();
        generatedLoot.addAll(newLoot);
        return generatedLoot;
    }

    @Override public Codec<? extends CompatLootModifier> codec() { return CODEC; }
}
