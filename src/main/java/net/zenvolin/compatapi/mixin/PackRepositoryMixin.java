/*
 * Runs after a pack repository is constructed and adds two extra pack sources to its set of
 * sources: the one from DataPacks.createRepositorySource, and a SpecialPackProvider.
 */
package net.zenvolin.compatapi.mixin;

import java.util.LinkedHashSet;
import java.util.Set;

import net.zenvolin.compatapi.api.DataPacks;
import net.zenvolin.compatapi.api.special.SpecialPackProvider;
import net.minecraft.class_3283;
import net.minecraft.class_3285;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3283.class)
public abstract class PackRepositoryMixin {
    @Shadow
    @Final
    @Mutable
    private Set<class_3285> field_14227;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void compatapi$injectSpecialSource(class_3285[] repositorySources, CallbackInfo ci) {
        // The field is final, so @Mutable allows it to be replaced with a new unmodifiable set
        // holding the old sources plus the two new ones. Adding an equal source twice has no
        // effect.
        LinkedHashSet<class_3285> s = new LinkedHashSet<>(this.field_14227);
        s.add(DataPacks.createRepositorySource());
        s.add(new SpecialPackProvider());
        this.field_14227 = Set.copyOf(s);
    }
}
