/*
 * Loot condition with an optional "owner" (default "compatapi") and a required "id". Both values
 * pass through SpecialGate.norm in the constructor. test ignores the loot context and returns
 * SpecialGate.isActive for the normalized pair.
 */
package net.zenvolin.compatapi.api.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.zenvolin.compatapi.api.special.SpecialGate;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_5342;

public class SpecialActiveCondition implements class_5341 {
    public static final MapCodec<SpecialActiveCondition> CODEC = RecordCodecBuilder.mapCodec(inst ->
            inst.group(
                    Codec.STRING.optionalFieldOf("owner", "compatapi").forGetter(c -> c.owner),
                    Codec.STRING.fieldOf("id").forGetter(c -> c.id)
            ).apply(inst, SpecialActiveCondition::new));

    private final String owner;
    private final String id;
    public SpecialActiveCondition(String owner, String id) {
        // Normalizing here means the codec's getters encode the normalized strings, not the raw
        // JSON values.
        this.owner = SpecialGate.norm(owner); this.id = SpecialGate.norm(id);
    }
    @Override public class_5342 method_29325(){ return CompatLootConditions.SPECIAL_ACTIVE; }
    @Override public boolean test(class_47 ctx) { return SpecialGate.isActive(owner, id); }
}
