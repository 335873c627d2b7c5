/*
 * Record decoded from JSON with all five fields required: an item id plus integer min, max,
 * looting_bonus_max and weight. The codec does no range checks, so min above max or a zero or
 * negative weight decode exactly as given.
 */
package net.zenvolin.compatapi.api.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2960;

/** Weighted entry used by multi-item loot modifiers to perform a weighted random selection. */
public record MultiItemEntry(class_2960 item, int min, int max, int lootingBonusMax, int weight) {
    public static final Codec<MultiItemEntry> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            class_2960.field_25139.fieldOf("item").forGetter(MultiItemEntry::item),
            Codec.INT.fieldOf("min").forGetter(MultiItemEntry::min),
            Codec.INT.fieldOf("max").forGetter(MultiItemEntry::max),
            Codec.INT.fieldOf("looting_bonus_max").forGetter(MultiItemEntry::lootingBonusMax),
            Codec.INT.fieldOf("weight").forGetter(MultiItemEntry::weight)
    ).apply(inst, MultiItemEntry::new));
}
