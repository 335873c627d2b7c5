/*
 * Register hook under the disabled special beta/x; it logs "beta".
 */
package net.ownera.special.beta.x.compats.minecraft;

import net.ownera.Calls;

public class BetaHook {
    public static void register() { Calls.LOG.add("beta"); }
}
