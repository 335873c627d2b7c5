// Stand-in for Fabric API PlayerBlockBreakEvents: BEFORE is cancelled by any listener returning false; AFTER notifies.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public final class PlayerBlockBreakEvents {
    private PlayerBlockBreakEvents() {}

    /**
     * Fabric's PlayerBlockBreakEvents also has CANCELED for breaks a BEFORE listener stopped; this
     * stub leaves that event out.
     */
    public static final Event<Before> BEFORE = EventFactory.createArrayBacked(Before.class, ls -> (w, p, pos, st, be) -> {
        for (Before l : ls) if (!l.beforeBlockBreak(w, p, pos, st, be)) return false;
        return true;
    });
    public static final Event<After> AFTER = EventFactory.createArrayBacked(After.class, ls -> (w, p, pos, st, be) -> {
        for (After l : ls) l.afterBlockBreak(w, p, pos, st, be);
    });

    @FunctionalInterface public interface Before { boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity); }
    @FunctionalInterface public interface After { void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity); }
}
