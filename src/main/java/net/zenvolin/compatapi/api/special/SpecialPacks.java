/*
 * Adds built-in server data packs, one for each special data subtree that Discovery indexed and
 * that passes the gating checks at load time. For each owner and special id, a subtree is kept
 * only if the special is active, any target mod is loaded and enabled for the owner, and any
 * internal module toggle is on. Each kept subtree gets an id and display name built from owner,
 * special, kind and a path hash. Its resources are then opened lazily as
 * SpecialSubtreeDataPackResources.
 */
package net.zenvolin.compatapi.api.special;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

import net.zenvolin.compatapi.api.CompatGate;
import net.zenvolin.compatapi.api.Discovery;
import net.zenvolin.compatapi.compatapi;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.AddPackFindersEvent;

@EventBusSubscriber(modid = "compatapi")
public final class SpecialPacks {
    private SpecialPacks() {}

    @SubscribeEvent
    public static void addPacks(AddPackFindersEvent e) {
        // Client resource pack discovery also fires this event; specials only hold server data, so
        // other pack types are ignored.
        if (e.getPackType() != PackType.SERVER_DATA) return;

        // Gate state is reloaded from config first so the isActiveAtLoad checks below see current
        // values.
        SpecialGate.refreshFromConfig();

        // owner -> special -> optional child-mod filter -> subtree
        for (var ownerEntry : Discovery.DATA_SPECIAL_INDEX.entrySet()) {
            final String owner = ownerEntry.getKey();
            var bySpecial = ownerEntry.getValue();

            for (var specialEntry : bySpecial.entrySet()) {
                final String specialIdRaw = specialEntry.getKey();
                // The raw index key is normalised before gating and before it is used in the pack
                // id, so two raw spellings that normalise alike give the same special id.
                final String specialId = SpecialGate.norm(specialIdRaw);

                // skip specials that are not active for this owner at load time
                if (!SpecialGate.isActiveAtLoad(owner, specialId)) continue;

                for (Discovery.SpecialDataRoot rootInfo : specialEntry.getValue()) {
                    // Null entries or entries without a root path are skipped instead of failing
                    // the whole discovery.
                    if (rootInfo == null) continue;

                    final String targetModid = rootInfo.targetModid();
                    final String module = rootInfo.module();
                    final Path subtree = rootInfo.root();
                    if (subtree == null) continue;

                    // Child filter:
                    // - if targetModid is set, require it loaded + enabled for owner
                    if (targetModid != null && !targetModid.isBlank()) {
                        // A target mod that is not installed drops the subtree even if the owner's
                        // config would enable it.
                        if (!ModList.get().isLoaded(targetModid)) continue;
                        if (!CompatGate.enabled(owner, targetModid)) continue;
                    }
                    // - if module is set, require internal toggle enabled for owner
                    if (module != null && !module.isBlank()) {
                        // Unlike the target mod check, a missing toggle counts as enabled; see
                        // moduleEnabled.
                        if (!moduleEnabled(owner, module)) continue;
                    }

                    // Target mod takes precedence over module: with targetModid "create" and
                    // module "ores" the kind is "compats:create"; with neither set it is "owner:"
                    // plus the owner.
                    final String kind = (targetModid != null && !targetModid.isBlank())
                            ? ("compats:" + targetModid)
                            : ((module != null && !module.isBlank())
                            ? ("compat_module:" + module)
                            : ("owner:" + owner));

                    // The path hash keeps ids apart when one owner, special and kind has several
                    // roots, e.g. "compatapi:special:mymod:winter:owner:mymod:12345".
                    final String packId = "compatapi:special:" + owner + ":" + specialId + ":" + kind + ":" + subtree.hashCode();

                    PackLocationInfo info = new PackLocationInfo(
                            packId,
                            Component.literal("Compat special: " + owner + " -> " + specialId + " (" + kind + ")"),
                            PackSource.BUILT_IN,
                            Optional.empty()
                    );

                    // Opening is deferred until the repository actually reads the pack; the
                    // captured final locals fix which subtree and gates each pack uses.
                    Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
                        @Override
                        public PackResources openPrimary(PackLocationInfo i) {
                            return new SpecialSubtreeDataPackResources(i, owner, targetModid, module, specialId, subtree);
                        }

                        @Override
                        public PackResources openFull(PackLocationInfo i, Pack.Metadata metadata) {
                            // Overlays from pack metadata are ignored; the full view is the same
                            // single subtree as the primary one.
                            return openPrimary(i);
                        }
                    };

                    // Not required, placed at the top of the load order by default, and not fixed
                    // there, so users may reorder or disable it.
                    PackSelectionConfig sel = new PackSelectionConfig(false, Pack.Position.TOP, false);

                    Pack pack = Pack.readMetaAndCreate(info, supplier, PackType.SERVER_DATA, sel);
                    // readMetaAndCreate yields null when pack metadata cannot be read, in which
                    // case the subtree is silently not offered.
                    if (pack != null) {
                        e.addRepositorySource(c -> c.accept(pack));
                    }
                }
            }
        }
    }

    /**
     * Returns true unless the owner has a toggle map holding an entry for this module whose value
     * is false, so unknown owners and modules load by default.
     */
    private static boolean moduleEnabled(String owner, String module) {
        Map<String, ModConfigSpec.BooleanValue> m = compatapi.MODULE_TOGGLES.get(owner);
        if (m == null) return true;
        ModConfigSpec.BooleanValue v = m.get(module);
        return v == null || v.get();
    }
}
