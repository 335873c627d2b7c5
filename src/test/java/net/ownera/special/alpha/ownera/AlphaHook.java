/*
 * Bootstrap hook under a special owner path; it logs "alpha".
 */
package net.ownera.special.alpha.ownera;

import net.ownera.Calls;

public class AlphaHook {
    public static void bootstrap() { Calls.LOG.add("alpha"); }
}
