/*
 * Loot condition read from JSON with an optional "owner" (default "compatapi") and a required
 * "target". test ignores the loot context and passes only when the target mod is loaded in Fabric
 * and CompatGate.enabled(owner, target) is true. method_29325 reports the type registered as
 * CompatLootConditions.COMPAT_ENABLED.
 */
package net.zenvolin.compatapi.api.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.fabricmc.loader.api.FabricLoader;
import net.zenvolin.compatapi.api.CompatGate;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_5342;

/**
 * Loot condition that verifies the supplied target mod is loaded and that Compat API has
 * enabled the requested compat (owner:target) before allowing loot modifiers to run.
 */
public class CompatEnabledCondition implements class_5341 {
    public static final MapCodec<CompatEnabledCondition> CODEC = RecordCodecBuilder.mapCodec(inst ->
            inst.group(
                    Codec.STRING.optionalFieldOf("owner", "compatapi").forGetter(c -> c.owner),
                    Codec.STRING.fieldOf("target").forGetter(c -> c.target)
            ).apply(inst, CompatEnabledCondition::new));

    private final String owner;
    private final String target;

    public CompatEnabledCondition(String owner, String target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public class_5342 method_29325() { return CompatLootConditions.COMPAT_ENABLED; }

    @Override
    public boolean test(class_47 ctx) {
        // The loaded check comes first, so CompatGate is never asked about a mod that is absent.
        if (!FabricLoader.getInstance().isModLoaded(target)) return false;
        return CompatGate.enabled(owner, target);
    }
}
