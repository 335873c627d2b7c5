/*
 * Mixin accessor that exposes the loot table's private optional random-sequence id through a
 * compatapi-prefixed getter.
 */
package net.zenvolin.compatapi.mixin;

import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_52;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_52.class)
public interface LootTableAccessor {
    @Accessor("field_44892")
    Optional<class_2960> compatapi$getRandomSequence();
}
