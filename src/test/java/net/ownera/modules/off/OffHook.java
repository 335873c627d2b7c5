/*
 * Module init hook that logs "off"; the jobs config turns its module off.
 */
package net.ownera.modules.off;

import net.ownera.Calls;

public class OffHook {
    public static void init() { Calls.LOG.add("off"); }
}
