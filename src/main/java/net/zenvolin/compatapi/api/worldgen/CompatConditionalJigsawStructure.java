/*
 * Defines a jigsaw structure that generates only when a compat target is loaded, enabled in
 * CompatGate and enabled in the owner's structure config. The target comes from a
 * compats/<target>/ segment in the start pool id or, failing that, the structure's own registry
 * id. The owner is the namespace of whichever id supplied it. After those gates the owner's spawn
 * radii and base chance give a distance-dependent probability, a roll is made against it, and
 * placement goes to class_3778.method_30419 with the decoded pool, size, start height and optional
 * heightmap.
 */
package net.zenvolin.compatapi.api.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.zenvolin.compatapi.api.CompatGate;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3778;
import net.minecraft.class_3785;
import net.minecraft.class_5843;
import net.minecraft.class_5868;
import net.minecraft.class_6880;
import net.minecraft.class_7151;
import net.minecraft.class_7924;
import net.minecraft.class_8891;
import net.minecraft.class_9778;
import net.minecraft.class_9822;

public final class CompatConditionalJigsawStructure extends class_3195 {

    /**
     * Decodes the shared structure settings plus start_pool, size limited to 0 through 30,
     * start_height and an optional project_start_to_heightmap; each getter reads back the matching
     * field.
     */
    public static final MapCodec<CompatConditionalJigsawStructure> CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    class_3195.method_42697(instance),
                    class_3785.field_24954.fieldOf("start_pool")
                            .forGetter(s -> s.startPool),
                    Codec.intRange(0, 30).fieldOf("size")
                            .forGetter(s -> s.size),
                    class_5843.field_28915.fieldOf("start_height")
                            .forGetter(s -> s.startHeight),
                    class_2902.class_2903.field_24772.optionalFieldOf("project_start_to_heightmap")
                            .forGetter(s -> s.projectToHeightmap)
            ).apply(instance, CompatConditionalJigsawStructure::new));

    private final class_6880<class_3785> startPool;
    private final int size;
    private final class_5843 startHeight;
    private final Optional<class_2902.class_2903> projectToHeightmap;

    public CompatConditionalJigsawStructure(
            class_3195.class_7302 settings,
            class_6880<class_3785> startPool,
            int size,
            class_5843 startHeight,
            Optional<class_2902.class_2903> projectToHeightmap
    ) {
        super(settings);
        this.startPool = startPool;
        this.size = size;
        this.startHeight = startHeight;
        this.projectToHeightmap = projectToHeightmap;
    }

    @Override
    public Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        CompatId id = resolveCompatId(context);
        // With no compats segment in either id the structure never generates.
        if (id == null) return Optional.empty();

        if (!FabricLoader.getInstance().isModLoaded(id.target)) return Optional.empty();
        if (!CompatGate.enabled(id.owner, id.target)) return Optional.empty();
        if (!OwnerStructureConfigs.targetEnabled(id.owner, id.target)) return Optional.empty();

        int hardBlocks = OwnerStructureConfigs.spawnExclusionRadius(id.owner);
        int softBlocks = OwnerStructureConfigs.spawnSoftRadius(id.owner);
        float baseChance = OwnerStructureConfigs.baseSpawnChance(id.owner);

        float chance = baseChance;
        // Radii are converted from blocks to chunks by shifting right by 4, and distance is
        // measured from chunk 0,0. With defaults 1500, 2500 and 0.35, hardChunks is 93 and
        // softChunks 156: a chunk at distance 100 gets 0.35 * (100 - 93) / 63, about 0.039, and
        // beyond 156 it keeps 0.35. A hard radius of 0 skips this block, so the soft radius then
        // has no effect.
        if (hardBlocks > 0) {
            int cx = context.comp_568().field_9181;
            int cz = context.comp_568().field_9180;
            double dChunks = Math.hypot(cx, cz);
            int hardChunks = hardBlocks >> 4;
            // A soft radius smaller than the hard one is raised to it, leaving no ramp; the
            // Math.max(1.0, ...) below only guards the division.
            int softChunks = Math.max(softBlocks >> 4, hardChunks);

            if (dChunks < hardChunks) return Optional.empty();
            if (dChunks < softChunks) {
                double t = (dChunks - hardChunks) / Math.max(1.0, softChunks - hardChunks);
                chance = (float) (baseChance * t);
            }
        }
        // The attempt is dropped whenever the value from comp_566().method_43057() exceeds chance.
        if (context.comp_566().method_43057() > chance) return Optional.empty();

        class_5868 worldGenContext = new class_5868(context.comp_562(), context.comp_569());
        class_2338 origin = new class_2338(
                context.comp_568().method_8326() + 8,
                this.startHeight.method_33844(worldGenContext),
                context.comp_568().method_8328() + 8
        );

        return class_3778.method_30419(
                context,
                this.startPool,
                Optional.empty(),
                this.size,
                origin,
                false,
                this.projectToHeightmap,
                256,
                class_8891.field_46826,
                class_9778.field_51953,
                class_9822.field_52238
        );
    }

    @Override
    public class_7151<?> method_41618() {
        return CompatStructureTypes.COMPATSTRUCTURE;
    }

    private record CompatId(String owner, String target) {}

    private CompatId resolveCompatId(class_3195.class_7149 context) {
        class_2960 fromPool = poolId();
        if (fromPool != null) {
            String t = targetFromPath(fromPool.method_12832());
            // The pool id is checked first; the structure id is consulted only when the pool gives
            // no target.
            if (t != null) return new CompatId(fromPool.method_12836(), t);
        }

        class_2960 fromStructure = structureId(context);
        if (fromStructure != null) {
            String t = targetFromPath(fromStructure.method_12832());
            if (t != null) return new CompatId(fromStructure.method_12836(), t);
        }

        return null;
    }

    private class_2960 poolId() {
        try {
            // Any failure to read an id, here or in structureId, becomes null, so resolution moves
            // on or ends with no structure.
            return this.startPool.method_40230().map(k -> k.method_29177()).orElse(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private class_2960 structureId(class_3195.class_7149 context) {
        try {
            class_2378<class_3195> reg = context.comp_561().method_30530(class_7924.field_41246);
            return reg.method_10221(this);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String targetFromPath(String path) {
        if (path == null) return null;
        String p = path.replace('\\', '/');
        // Takes the first compats/ anywhere in the path: a/compats/other/start gives other, while
        // compats/other with no following slash, or compats//x, gives null.
        int idx = p.indexOf("compats/");
        if (idx < 0) return null;
        String tail = p.substring(idx + "compats/".length());
        int slash = tail.indexOf('/');
        if (slash <= 0) return null;
        String target = tail.substring(0, slash).trim();
        return target.isEmpty() ? null : target;
    }
}
