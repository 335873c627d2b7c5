/*
 * Register hook under a special module path; it logs "alphaOre".
 */
package net.ownera.special.alpha.compat_module.ores;

import net.ownera.Calls;

public class AlphaOre {
    public static void register() { Calls.LOG.add("alphaOre"); }
}
