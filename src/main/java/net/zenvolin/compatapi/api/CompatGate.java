/*
 * Allows an owner's compat for a target only when the target is loaded; a missing owner map or
 * toggle counts as enabled, so only a toggle whose get() is false turns it off.
 */
package net.zenvolin.compatapi.api;

import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.zenvolin.compatapi.compatapi;

public final class CompatGate {
    private CompatGate() {}

    public static boolean enabled(String owner, String targetModid) {
        if (!FabricLoader.getInstance().isModLoaded(targetModid)) return false;

        // 默认开启
        Map<String, compatapi.BoolToggle> ownerMap = compatapi.TOGGLES.getOrDefault(owner, Map.of());
        compatapi.BoolToggle b = ownerMap.get(targetModid);
        return b == null || b.get();
    }
}
