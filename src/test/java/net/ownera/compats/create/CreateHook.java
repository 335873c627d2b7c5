/*
 * Register hook for the create compat that logs "create".
 */
package net.ownera.compats.create;

import net.ownera.Calls;

public class CreateHook {
    static void register() { Calls.LOG.add("create"); }
}
