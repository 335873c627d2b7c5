/*
 * Loads the compat classes listed in Discovery's code indexes and runs a static hook on each one.
 * It does this in five passes: owner-to-target compats, owner modules, owner-bound specials,
 * owner-bound special modules, then target-scoped specials. Every pass skips owners that are not
 * loaded and claims each class name in the shared LOADED set, so a class listed in several indexes
 * is handled by the first pass that reaches it. The pass then asks shouldRun, which derives
 * target, module and special ids from the package path and checks each gate. A class that passes
 * is loaded and offered to CompatAutoEventBus, and then the hook found by findHook is invoked; a
 * failure is logged and the loop moves on.
 */
package net.zenvolin.compatapi.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.zenvolin.compatapi.api.special.SpecialGate;
import net.zenvolin.compatapi.autoevent.CompatAutoEventBus;
import net.zenvolin.compatapi.compatapi;

public final class CodeLoader {

    /**
     * Hooks that declare one parameter of this type receive it; the same instance from loadAll
     * goes to every hook, whichever owner the class belongs to.
     */
    public record CompatApiInitContext(String owner) {}

    /**
     * Tried in this order by findHook, so a class declaring both register() and init(ctx) only
     * gets register() called.
     */
    private static final String[] HOOKS = {"register", "bootstrap", "init"};
    /**
     * Static and never cleared, so a later loadAll call skips every name already seen, including
     * classes that shouldRun turned away; the concurrent set makes add atomic.
     */
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    /**
     * Pass order decides which index claims a class first. Passes 1 and 3 also require the target
     * key's mod to be loaded, while the module and owner-bound passes check only the owner at map
     * level.
     */
    public static void loadAll(CompatApiInitContext ctx) {
        // --- pass 1: normal mods -> normal compats ---
        for (var e : Discovery.CODE_INDEX.entrySet()) {
            String owner = e.getKey();
            // An owner that is not loaded has none of its indexed classes touched, not even loaded
            // by Class.forName.
            if (!FabricLoader.getInstance().isModLoaded(owner)) continue;

            Map<String, List<String>> byMod = e.getValue();
            for (var me : byMod.entrySet()) {
                String target = me.getKey();
                // This checks the map key only; shouldRun derives a target again from the class
                // name, and that target is what CompatGate sees.
                if (!FabricLoader.getInstance().isModLoaded(target)) continue;

                for (String fqcn : me.getValue()) {
                    // add returns false for a duplicate; the name is claimed before gating, so a
                    // class rejected by shouldRun here is not retried by later passes.
                    if (!LOADED.add(fqcn)) continue;
                    if (!shouldRun(owner, fqcn)) continue;

                    try {
                        // forName initializes the class, so its static initializer runs even when
                        // no hook is found afterwards.
                        Class<?> cls = Class.forName(fqcn);
                        // Registration happens before the hook lookup, so classes without any hook
                        // still reach CompatAutoEventBus.
                        CompatAutoEventBus.tryRegisterClass(owner, cls);

                        Method hook = findHook(cls);
                        if (hook == null) continue;
                        // Needed because getDeclaredMethod in findHook also returns private
                        // methods.
                        hook.setAccessible(true);

                        // findHook returns only zero-argument or single-CompatApiInitContext
                        // methods, so the parameter count picks the call form; the null receiver
                        // works because the hook is static.
                        if (hook.getParameterCount() == 0) hook.invoke(null);
                        else hook.invoke(null, ctx);
                    } catch (Throwable t) {
                        // Throwable also covers linkage errors and the exceptions invoke wraps, so
                        // one broken class cannot abort the remaining classes or passes.
                        CompatLog.error("[compatapi] fail " + fqcn, t);
                    }
                }
            }
        }

        // --- pass 1.5: normal modules ---
        for (var e : Discovery.CODE_MODULE_INDEX.entrySet()) {
            String owner = e.getKey();
            if (!FabricLoader.getInstance().isModLoaded(owner)) continue;

            Map<String, List<String>> byModule = e.getValue();
            for (var me : byModule.entrySet()) {
                // Module keys are not checked here; the module id used for gating comes from the
                // class name in shouldRun.
                for (String fqcn : me.getValue()) {
                    if (!LOADED.add(fqcn)) continue;
                    if (!shouldRun(owner, fqcn)) continue;

                    try {
                        Class<?> cls = Class.forName(fqcn);
                        CompatAutoEventBus.tryRegisterClass(owner, cls);

                        Method hook = findHook(cls);
                        if (hook == null) continue;
                        hook.setAccessible(true);

                        if (hook.getParameterCount() == 0) hook.invoke(null);
                        else hook.invoke(null, ctx);
                    } catch (Throwable t) {
                        CompatLog.error("[compatapi] module fail " + fqcn, t);
                    }
                }
            }
        }

        // --- pass 2: ownerBoundSpecials ---
        for (var e : Discovery.CODE_SPECIAL_OWNER_INDEX.entrySet()) {
            String owner = e.getKey();
            if (!FabricLoader.getInstance().isModLoaded(owner)) continue;

            Map<String, List<String>> bySpecial = e.getValue();
            // Special keys are not gated at this level; shouldRun extracts the special id from the
            // class name and asks SpecialGate.
            for (var se : bySpecial.entrySet()) {
                for (String fqcn : se.getValue()) {
                    if (!LOADED.add(fqcn)) continue;
                    if (!shouldRun(owner, fqcn)) continue;

                    try {
                        Class<?> cls = Class.forName(fqcn);
                        CompatAutoEventBus.tryRegisterClass(owner, cls);

                        Method hook = findHook(cls);
                        if (hook == null) continue;
                        hook.setAccessible(true);

                        if (hook.getParameterCount() == 0) hook.invoke(null);
                        else hook.invoke(null, ctx);
                    } catch (Throwable t) {
                        CompatLog.error("[compatapi] owner-special fail " + fqcn, t);
                    }
                }
            }
        }

        // --- pass 2.5: ownerBoundSpecial modules ---
        for (var e : Discovery.CODE_SPECIAL_MODULE_INDEX.entrySet()) {
            String owner = e.getKey();
            if (!FabricLoader.getInstance().isModLoaded(owner)) continue;

            // Two levels, special then module, are walked only to reach the class names; neither
            // key is used directly.
            Map<String, Map<String, List<String>>> bySpecial = e.getValue();
            for (var se : bySpecial.entrySet()) {
                Map<String, List<String>> byModule = se.getValue();
                for (var me : byModule.entrySet()) {
                    for (String fqcn : me.getValue()) {
                        if (!LOADED.add(fqcn)) continue;
                        if (!shouldRun(owner, fqcn)) continue;

                        try {
                            Class<?> cls = Class.forName(fqcn);
                            CompatAutoEventBus.tryRegisterClass(owner, cls);

                            Method hook = findHook(cls);
                            if (hook == null) continue;
                            hook.setAccessible(true);

                            if (hook.getParameterCount() == 0) hook.invoke(null);
                            else hook.invoke(null, ctx);
                        } catch (Throwable t) {
                            CompatLog.error("[compatapi] special-module fail " + fqcn, t);
                        }
                    }
                }
            }
        }

        // --- pass 3: specials (owner/module/compats) ---
        for (var e : Discovery.CODE_SPECIAL_INDEX.entrySet()) {
            String owner = e.getKey();
            if (!FabricLoader.getInstance().isModLoaded(owner)) continue;

            Map<String, Map<String, List<String>>> byTarget = e.getValue();
            for (var te : byTarget.entrySet()) {
                String target = te.getKey();
                // The target key must be loaded as well as the owner before any class under it is
                // considered.
                if (!FabricLoader.getInstance().isModLoaded(target)) continue;

                Map<String, List<String>> bySpecial = te.getValue();
                for (var se : bySpecial.entrySet()) {
                    for (String fqcn : se.getValue()) {
                        if (!LOADED.add(fqcn)) continue;
                        if (!shouldRun(owner, fqcn)) continue;

                        try {
                            Class<?> cls = Class.forName(fqcn);
                            CompatAutoEventBus.tryRegisterClass(owner, cls);

                            Method hook = findHook(cls);
                            if (hook == null) continue;
                            hook.setAccessible(true);

                            if (hook.getParameterCount() == 0) hook.invoke(null);
                            else hook.invoke(null, ctx);
                        } catch (Throwable t) {
                            CompatLog.error("[compatapi] special fail " + fqcn, t);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only methods declared on cls itself count, not inherited ones. A non-static match is passed
     * over, and the search goes on with the next form or name. Returns null when nothing matches,
     * and the caller then only skips the invocation.
     */
    private static Method findHook(Class<?> cls) {
        for (String name : HOOKS) {
            try {
                Method m0 = cls.getDeclaredMethod(name);
                if (Modifier.isStatic(m0.getModifiers())) return m0;
            } catch (NoSuchMethodException ignored) {}

            try {
                Method m1 = cls.getDeclaredMethod(name, CompatApiInitContext.class);
                if (Modifier.isStatic(m1.getModifiers())) return m1;
            } catch (NoSuchMethodException ignored) {}
        }
        return null;
    }

    /**
     * Each of the three gates applies only when its id can be taken from the class name, so a
     * class under none of the markers always runs. Example: owner 'foo' and 'p.compats.bar.X' give
     * target 'bar' and no module or special id, so the result is whether bar is loaded and
     * CompatGate.enabled(foo, bar).
     */
    public static boolean shouldRun(String owner, String fqcn) {
        // --- target compat gate (compats.<target>) ---
        String target = targetFromFqcn(fqcn);
        if (target != null) {
            if (!FabricLoader.getInstance().isModLoaded(target)) return false;
            if (!CompatGate.enabled(owner, target)) return false;
        }

        // --- module gate (modules/compat_module.<id>) ---
        String module = moduleFromFqcn(fqcn);
        if (module != null && !compatapi.isModuleEnabled(owner, module)) return false;

        // --- special gate ---
        String specialId = specialIdFromFqcn(owner, fqcn);
        // specialId is null when '.special.' is absent or no stop marker follows it, and then
        // SpecialGate is not consulted.
        if (specialId != null && !SpecialGate.isActive(owner, specialId)) return false;

        return true;
    }

    /**
     * The second branch matters only when an earlier '.compats.' yields nothing. Example:
     * 'p.compats.compat_module.special.s.compats.bar.C' gives compat_module first, which is
     * rejected, and the search after '.special.' then returns 'bar'.
     */
    private static String targetFromFqcn(String fqcn) {
        // normal: ...compats.<target>.<...>
        String t = sliceFirstSegmentAfter(fqcn, ".compats.");
        if (t != null) return t;

        // special: ...special.<...>.compats.<target>.<...>
        int si = fqcn.indexOf(".special.");
        if (si >= 0) {
            String tail = fqcn.substring(si + ".special.".length());
            int j = tail.indexOf(".compats.");
            if (j >= 0) {
                String after = tail.substring(j + ".compats.".length());
                int dot = after.indexOf('.');
                if (dot > 0) {
                    String seg = after.substring(0, dot).trim();
                    if (!seg.isEmpty() && !"compat_module".equals(seg)) return seg;
                }
            }
        }

        return null;
    }

    /**
     * Only the first occurrence of marker is used. The result is null when the marker is missing,
     * when nothing but a single segment follows it ('p.compats.X' leaves tail 'X' with no dot),
     * when the segment is blank, or when it is compat_module.
     */
    private static String sliceFirstSegmentAfter(String fqcn, String marker) {
        int i = fqcn.indexOf(marker);
        if (i < 0) return null;

        String tail = fqcn.substring(i + marker.length());
        int dot = tail.indexOf('.');
        if (dot <= 0) return null;

        String seg = tail.substring(0, dot).trim();
        if (seg.isEmpty()) return null;
        if ("compat_module".equals(seg)) return null; // not a target id
        return seg;
    }

    // ---------- module id extraction ----------

    private static String moduleFromFqcn(String fqcn) {
        // ...modules.<moduleId>.<...>   (first segment only)
        int i = fqcn.indexOf(".modules.");
        // '.modules.' is tried first, so 'p.modules.m1.compat_module.m2.C' yields 'm1'; if
        // '.modules.' has no following segment and dot, the '.compat_module.' form is tried.
        if (i >= 0) {
            String tail = fqcn.substring(i + ".modules.".length());
            int dot = tail.indexOf('.');
            if (dot > 0) {
                String moduleId = tail.substring(0, dot).trim();
                return moduleId.isEmpty() ? null : moduleId;
            }
        }

        // ...compat_module.<moduleId>.<...>   (first segment only)
        int j = fqcn.indexOf(".compat_module.");
        if (j >= 0) {
            String tail = fqcn.substring(j + ".compat_module.".length());
            int dot = tail.indexOf('.');
            if (dot > 0) {
                String moduleId = tail.substring(0, dot).trim();
                return moduleId.isEmpty() ? null : moduleId;
            }
        }

        return null;
    }

    // ---------- special id extraction ----------

    private static String specialIdFromFqcn(String owner, String fqcn) {
        // The id spans everything from '.special.' up to the earliest stop marker and may cover
        // several segments. Example: owner 'foo' and 'p.special.a.b.compats.bar.C' give tail
        // 'a.b.compats.bar.C' and stop 3, so the id is 'a.b', which becomes 'a/b' before
        // SpecialGate.norm.
        int i = fqcn.indexOf(".special.");
        if (i < 0) return null;

        String tail = fqcn.substring(i + ".special.".length());

        // stop at one of these markers AFTER special:
        // - ".compats."
        // - ".compat_module."
        // - ".<owner>."
        int stopCompats = tail.indexOf(".compats.");
        int stopModule  = tail.indexOf(".compat_module.");
        // The owner counts only as a whole dotted segment; indexOf matches it literally.
        int stopOwner   = tail.indexOf("." + owner + ".");

        int stop = Integer.MAX_VALUE;
        if (stopCompats >= 0) stop = Math.min(stop, stopCompats);
        if (stopModule  >= 0) stop = Math.min(stop, stopModule);
        if (stopOwner   >= 0) stop = Math.min(stop, stopOwner);

        // With '.special.' present but no stop marker, as in 'p.special.a.C', no id is produced
        // and the class is not special-gated.
        if (stop == Integer.MAX_VALUE) return null;
        // Zero means the tail starts with a marker's leading dot, which would leave an empty id.
        if (stop <= 0) return null;

        String idDot = tail.substring(0, stop).trim();
        if (idDot.isEmpty()) return null;

        // normalize dots to slash, then let SpecialGate.norm normalize the id
        String id = idDot.replace('.', '/');
        return SpecialGate.norm(id);
    }

    private CodeLoader() {}
}
