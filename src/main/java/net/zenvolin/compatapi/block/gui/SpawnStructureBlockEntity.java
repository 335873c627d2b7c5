/*
 * Keeps an entity id, an SNBT string and a replacement block id, and on a server tick uses them
 * once: it spawns that entity one block above its position and then swaps itself for the
 * replacement block. The tick only acts after the fields have been read from a saved tag, and not
 * while SpawnStructurePlacedData has this position marked. The fields are edited through the
 * config screen, whose menu receives only this position when it opens. They are saved in the tag
 * and also sent to clients in the update packet and the initial chunk data.
 */
package net.zenvolin.compatapi.block.gui;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.zenvolin.compatapi.block.ModBlockEntities;
import net.zenvolin.compatapi.block.worldgen.SpawnStructurePlacedData;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_3908;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * BlockEntity holding config + runnable logic.
 */
public class SpawnStructureBlockEntity extends class_2586 implements class_3908, ExtendedScreenHandlerFactory<SpawnStructureScreenData> {

    /**
     * Raw text as typed. serverTick trims each value: a blank entityId spawns nothing, and a blank
     * replaceBlock means air.
     */
    public String entityId = "";
    public String entityNBT = "";
    public String replaceBlock = "";
    /**
     * Saved in the tag, so once it is set the tick stays a no-op after a reload.
     */
    public boolean executed = false;

    /**
     * Not saved. It becomes true only in method_11014, so a block entity that never read a tag
     * never fires.
     */
    private boolean loadedFromTag = false;

    public SpawnStructureBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.SPAWN_STRUCTURE, pos, state);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, SpawnStructureBlockEntity be) {
        if (be.executed) return;
        if (!be.loadedFromTag) return;

        if (level instanceof class_3218 serverLevel) {
            // While the position is marked, the tick returns early on every tick without setting
            // executed, so the check runs again on the next tick.
            if (SpawnStructurePlacedData.get(serverLevel).isMarked(pos)) {
                return;
            }
            // Set and flagged for saving before any spawning, so the one-shot state is already
            // recorded if a later step throws.
            be.executed = true;
            be.method_5431();

            // Spawn entity
            String id = be.entityId == null ? "" : be.entityId.trim();
            if (!id.isEmpty()) {
                // method_12829 yields null for a malformed id, which leads to no spawn.
                class_2960 rl = class_2960.method_12829(id);
                // getOrEmpty: get would answer an unregistered id with the registry's default (pig)
                class_1299<?> type = rl == null ? null : class_7923.field_41177.method_17966(rl).orElse(null);
                if (type != null) {
                    // Creation can return null, in which case nothing is spawned but the block is
                    // still replaced below.
                    class_1297 entity = type.method_5883(serverLevel);
                    if (entity != null) {
                        // Place at block center, one block above
                        entity.method_24203(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5);
                        String nbtStr = be.entityNBT == null ? "" : be.entityNBT.trim();
                        if (!nbtStr.isEmpty()) {
                            try {
                                class_2487 nbt = class_2522.method_10718(nbtStr);
                                // Loading the tag can change the position, for example through a
                                // Pos entry, so it is set again afterwards. A block at (10, 64,
                                // -3) still gives the entity (10.5, 65, -2.5).
                                entity.method_5651(nbt);
                                // normalize position after load
                                entity.method_24203(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5);
                            } catch (Exception ignored) {
                                // If invalid NBT, spawn anyway
                            }
                        }
                        // The entity is added to the world before the mob initialisation call,
                        // which gets the local difficulty at this block and no group data. As with
                        // /summon, only an entity without NBT is initialised, since the spawn rolls
                        // would overwrite the equipment and traits the NBT sets.
                        serverLevel.method_8649(entity);
                        // Entities that are not mobs are never initialised; mobs given NBT keep
                        // what the NBT set.
                        if (nbtStr.isEmpty() && entity instanceof class_1308 mob) {
                            mob.method_5943(serverLevel, serverLevel.method_8404(pos), class_3730.field_16474, null);
                        }
                    }
                }
            }

            // Replace this block
            String repl = be.replaceBlock == null ? "" : be.replaceBlock.trim();
            if (repl.isEmpty()) repl = "minecraft:air";
            class_2960 rr = class_2960.method_12829(repl);
            // A malformed id falls back to air here; a well-formed id is looked up in the block
            // registry.
            class_2248 replace = rr == null ? class_2246.field_10124 : class_7923.field_41175.method_10223(rr);
            if (replace == null) replace = class_2246.field_10124;
            // Replacing this block with a different one also removes this block entity.
            serverLevel.method_8652(pos, replace.method_9564(), class_2248.field_31036);
        }
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        // These keys must match the ones read in method_11014.
        tag.method_10582("EntityId", entityId);
        tag.method_10582("EntityNBT", entityNBT);
        tag.method_10582("ReplaceBlock", replaceBlock);
        tag.method_10556("Executed", executed);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // A missing key becomes an empty string, and a missing Executed reads as false.
        this.entityId = tag.method_10545("EntityId") ? tag.method_10558("EntityId") : "";
        this.entityNBT = tag.method_10545("EntityNBT") ? tag.method_10558("EntityNBT") : "";
        this.replaceBlock = tag.method_10545("ReplaceBlock") ? tag.method_10558("ReplaceBlock") : "";
        this.executed = tag.method_10577("Executed");
        this.loadedFromTag = true;
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43470("Spawn Block");
    }

    @Override
    public class_1703 createMenu(int id, class_1661 inv, class_1657 player) {
        // On the server the menu wraps this block entity directly.
        return new SpawnStructureMenu(id, inv, this);
    }

    @Override
    public SpawnStructureScreenData getScreenOpeningData(class_3222 player) {
        // Only the position is sent; the client menu looks up its own copy of the block entity
        // there.
        return new SpawnStructureScreenData(field_11867);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        // Sends the config with the chunk, so clients can fill in the screen fields.
        return method_38244(registries);
    }

    @Override
    @Nullable
    public class_2622 method_38235() {
        // The update packet carries the same tag when changes are synced.
        return class_2622.method_38585(this);
    }
}
