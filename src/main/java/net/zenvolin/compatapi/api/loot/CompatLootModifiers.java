/*
 * Registers ten global loot modifier codecs with NeoForge under the "compatapi" namespace through
 * one deferred register. Each static holder below adds its codec to GLM when the class
 * initialises, but nothing reaches the game registry until register is called with the mod event
 * bus. The string given to each holder becomes the path of the serializer id, so data files select
 * a modifier by that id, for example compatapi:add_simple_item. Holders resolve to their codec
 * only after registration has run.
 */
package net.zenvolin.compatapi.api.loot;

import com.mojang.serialization.MapCodec;

import net.zenvolin.compatapi.api.loot.type.AddLootTableModifier;
import net.zenvolin.compatapi.api.loot.type.AddMultiItemModifier;
import net.zenvolin.compatapi.api.loot.type.AddSimpleItemModifier;
import net.zenvolin.compatapi.api.loot.type.MultiplyLootModifier;
import net.zenvolin.compatapi.api.loot.type.RemoveAllExceptModifier;
import net.zenvolin.compatapi.api.loot.type.RemoveItemModifier;
import net.zenvolin.compatapi.api.loot.type.ReplaceMultiItemModifier;
import net.zenvolin.compatapi.api.loot.type.ReplaceSimpleItemModifier;
import net.zenvolin.compatapi.api.loot.type.RerollLootModifier;
import net.zenvolin.compatapi.api.loot.type.TransformItemModifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class CompatLootModifiers {

    /**
     * Deferred register for loot modifier codecs; every holder in this class is created through it
     * and owns no entry of its own until the register is attached to a bus.
     */
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> GLM =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "compatapi");

    /**
     * Each holder stores a supplier that returns an existing static CODEC rather than building a
     * new one, so the registry and the modifier class share the same codec instance.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<AddSimpleItemModifier>> ADD_SIMPLE_ITEM =
            GLM.register("add_simple_item", () -> AddSimpleItemModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<ReplaceSimpleItemModifier>> REPLACE_SIMPLE_ITEM =
            GLM.register("replace_simple_item", () -> ReplaceSimpleItemModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<AddMultiItemModifier>> ADD_MULTI_ITEM =
            GLM.register("add_multi_item", () -> AddMultiItemModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<ReplaceMultiItemModifier>> REPLACE_MULTI_ITEM =
            GLM.register("replace_multi_item", () -> ReplaceMultiItemModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<RemoveItemModifier>> REMOVE_ITEM =
            GLM.register("remove_item", () -> RemoveItemModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<RemoveAllExceptModifier>> REMOVE_ALL_EXCEPT =
            GLM.register("remove_all_except", () -> RemoveAllExceptModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<AddLootTableModifier>> ADD_LOOT_TABLE =
            GLM.register("add_loot_table", () -> AddLootTableModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<MultiplyLootModifier>> MULTIPLY_LOOT =
            GLM.register("multiply_loot", () -> MultiplyLootModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<RerollLootModifier>> REROLL_LOOT =
            GLM.register("reroll_loot", () -> RerollLootModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<TransformItemModifier>> TRANSFORM_ITEM =
            GLM.register("transform_item", () -> TransformItemModifier.CODEC);

    /**
     * Must be called once with the mod event bus during construction, before registries are
     * frozen; if skipped, every holder here stays unbound and loot modifier files naming these ids
     * fail to decode.
     */
    public static void register(IEventBus bus) {
        GLM.register(bus);
    }

    /**
     * Private constructor keeps the class as a static holder only.
     */
    private CompatLootModifiers() {}
}
