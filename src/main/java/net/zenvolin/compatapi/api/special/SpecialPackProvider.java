/*
 * Supplies the game with one pack per active special data root found in
 * Discovery.DATA_SPECIAL_INDEX. For each owner it makes sure the owner's config is loaded, keeps
 * only the special ids that SpecialGate reports active, and for each root checks that its target
 * mod is loaded and enabled and that its module is enabled. Each surviving root gets a pack whose
 * resources are a SpecialSubtreeDataPackResources over that subtree, supplied by a dynamic proxy.
 * The pack itself comes from a static factory found by reflection and called with arguments chosen
 * by parameter type.
 */
package net.zenvolin.compatapi.api.special;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.zenvolin.compatapi.api.CompatGate;
import net.zenvolin.compatapi.api.CompatLog;
import net.zenvolin.compatapi.api.Discovery;
import net.zenvolin.compatapi.compatapi;
import net.minecraft.class_2561;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3285;
import net.minecraft.class_3288;
import net.minecraft.class_5352;

/** Data pack provider that adds a pack for each active special data tree. */
public final class SpecialPackProvider implements class_3285 {

  @Override
  public void method_14453(Consumer<class_3288> consumer) {
    // Refreshing first means every date check in this pass uses the current timezone setting.
    SpecialGate.refreshFromConfig();

    for (var ownerEntry : Discovery.DATA_SPECIAL_INDEX.entrySet()) {
      final String owner = ownerEntry.getKey();
      // Config is loaded only when the owner has none yet, so this pass never rereads a file that
      // is already loaded.
      if (SpecialConfig.get(owner) == null) {
        SpecialConfig.registerAndLoad(owner); // load the owner's special config on first use
      }

      final Map<String, List<Discovery.SpecialDataRoot>> bySpecial = ownerEntry.getValue();
      for (var specialEntry : bySpecial.entrySet()) {
        final String specialIdRaw = specialEntry.getKey();
        final String specialId = SpecialGate.norm(specialIdRaw);

        // Checked once per special, so when it is inactive all of its roots are skipped together.
        if (!SpecialGate.isActiveAtLoad(owner, specialId)) continue;

        for (Discovery.SpecialDataRoot rootInfo : specialEntry.getValue()) {
          if (rootInfo == null) continue;

          // Null and blank are treated alike: the root belongs to the owner alone and skips the
          // mod checks below.
          final String targetModid = rootInfo.targetModid(); // may be null/blank for owner-only
          final String module = rootInfo.module();
          final Path subtree = rootInfo.root();
          if (subtree == null) continue;

          // 1) If a concrete target mod is specified, ensure it's loaded AND enabled in owner config.
          if (targetModid != null && !targetModid.isBlank()) {
            // A target mod that is not loaded is skipped before CompatGate is consulted at all.
            if (!FabricLoader.getInstance().isModLoaded(targetModid)) continue;
            if (!CompatGate.enabled(owner, targetModid)) continue;
          }

          // 2) If module is specified, ensure the module is enabled for this owner.
          if (module != null && !module.isBlank()) {
            if (!compatapi.isModuleEnabled(owner, module)) continue;
          }

          // 3) Pack kind label: target mod, module, or owner only.
          final String kind = (targetModid == null || targetModid.isBlank())
                  ? (module == null || module.isBlank() ? "owner:" + owner : "compat_module:" + module)
                  : "compats:" + targetModid;

          // The subtree hash keeps ids apart when one owner, special and kind have several roots,
          // as in "compatapi:special:ownerA:holidays/xmas:compats:othermod:12345".
          final String packId = "compatapi:special:" + owner + ":" + specialId + ":" + kind + ":" + subtree.hashCode();

          class_3288.class_7680 supplier =
                  makeSupplier(packId, owner, targetModid, module, specialId, subtree);

          class_3288 pack = createPackCompat(
                  packId,
                  class_2561.method_43470("Compat special: " + owner + " -> " + specialId + " (" + kind + ")"),
                  supplier
          );

          // A null pack means no factory produced one; that root is dropped and the loop moves on.
          if (pack != null) consumer.accept(pack);
        }
      }
    }
  }

  /* ---------------- Proxy-based PackResourcesSupplier ---------------- */

  private static class_3288.class_7680 makeSupplier(String id, String owner, String targetModid, String module,
                                                    String specialId, Path subtree) {
    // The proxy uses the interface's own class loader, so the interface it implements is visible
    // to that loader.
    ClassLoader cl = class_3288.class_7680.class.getClassLoader();
    return (class_3288.class_7680) Proxy.newProxyInstance(
            cl,
            new Class<?>[]{ class_3288.class_7680.class },
            (proxy, method, args) -> {
              Class<?> rt = method.getReturnType();
              // Any method returning the pack resources type gets a new resources object on every
              // call. Every other method returns false, 0, 0L or null according to its return
              // type.
              if (rt == class_3262.class) {
                // A new resources object is built on each call, all of them sharing the captured
                // id, owner, target, module, special and subtree.
                return new SpecialSubtreeDataPackResources(id, owner, targetModid, module, specialId, subtree);
              }
              if (rt == boolean.class) return false;
              if (rt == int.class) return 0;
              if (rt == long.class) return 0L;
              return null;
            }
    );
  }


    /**
     * The factory name "readMetaAndCreate" is tried before "create", and the first non-null pack
     * wins.
     */
    private static class_3288 createPackCompat(
            String id,
            class_2561 title,
            class_3288.class_7680 supplier
    ) {
        try {
            for (String name : new String[]{"readMetaAndCreate", "create"}) {
                class_3288 p = tryInvokePackFactory(name, id, title, supplier);
                if (p != null) return p;
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    private static class_3288 tryInvokePackFactory(
            String methodName,
            String id,
            class_2561 title,
            class_3288.class_7680 supplier
    ) {
        try {
            // Every declared static method with that name and a pack-typed return is tried in turn
            // until one of them returns a pack.
            for (Method m : class_3288.class.getDeclaredMethods()) {
                if (!m.getName().equals(methodName)) continue;
                if (!Modifier.isStatic(m.getModifiers())) continue;
                if (!class_3288.class.isAssignableFrom(m.getReturnType())) continue;

                Class<?>[] p = m.getParameterTypes();
                Object[] args = new Object[p.length];

                // Arguments are filled by parameter type alone, so every String parameter receives
                // the pack id and any type not listed gets null.
                for (int i = 0; i < p.length; i++) {
                    Class<?> t = p[i];
                    if (t == String.class) {
                        args[i] = id;
                    } else if (t == class_2561.class) {
                        args[i] = title;
                    } else if (t == boolean.class) {
                        args[i] = false;
                    } else if (t == class_3288.class_7680.class) {
                        args[i] = supplier;
                    } else if (t == class_3264.class) {
                        args[i] = class_3264.field_14190;
                    } else if (t == class_3288.class_3289.class) {
                        args[i] = class_3288.class_3289.field_14280;
                    } else if (t == class_5352.class) {
                        args[i] = class_5352.field_25348;
                    } else {
                        args[i] = null;
                    }
                }

                // Needed so that factories which are not public can still be invoked.
                m.setAccessible(true);
                Object out = m.invoke(null, args);
                if (out instanceof class_3288 pack) return pack;
            }
            return null;
        } catch (Throwable t) {
            // An exception stops the search for this name only; createPackCompat then goes on to
            // the next name.
            CompatLog.error("[compatapi] pack factory " + methodName + " failed for " + id, t);
            return null;
        }
    }



}
