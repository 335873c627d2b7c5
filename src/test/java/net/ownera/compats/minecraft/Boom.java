/*
 * Register hook whose only action is throwing IllegalStateException("boom").
 */
package net.ownera.compats.minecraft;

public class Boom {
    static void register() {
        throw new IllegalStateException("boom");
    }
}
