/*
 * Module init hook logging its context's owner, expected as "ores:compatapi".
 */
package net.ownera.modules.ores;

import net.ownera.Calls;
import net.zenvolin.compatapi.api.CodeLoader.CompatApiInitContext;

public class OreHook {
    static void init(CompatApiInitContext ctx) { Calls.LOG.add("ores:" + ctx.owner()); }
}
