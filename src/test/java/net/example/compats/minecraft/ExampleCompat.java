/*
 * Registers `roll` to run at server start and after every data pack reload. `roll` rolls the table
 * keyed by "minecraft" and "entities/zombie" once and logs the stacks it yields. It returns them
 * as "count item-id" strings, which `StartTest` also calls directly to look for the diamond.
 */
package net.example.compats.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_173;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8567;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The example owner mod's compat with minecraft (run by CodeLoader): once data packs are (re)loaded it rolls the zombie loot table, which its loot modifier changes. */
public final class ExampleCompat {
    private static final Logger LOG = LoggerFactory.getLogger("example");

    public static void register() {
        LOG.info("Example compat for minecraft registered");
        ServerLifecycleEvents.SERVER_STARTED.register(ExampleCompat::roll);
        // The success flag is ignored, so a roll follows a failed reload as well as a good one.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> roll(server));
    }

    public static List<String> roll(MinecraftServer server) {
        // A new list per call keeps the drops of the startup, reload and test rolls apart.
        List<String> drops = new ArrayList<>();
        // Each yielded stack becomes its count, a space and its registry id, e.g. "1
        // minecraft:diamond".
        server.method_58576().method_58295(class_5321.method_29179(class_7924.field_50079, class_2960.method_60655("minecraft", "entities/zombie")))
                .method_51880(new class_8567.class_8568(server.method_30002()).method_51875(class_173.field_1179), 1L,
                        st -> drops.add(st.method_7947() + " " + class_7923.field_41178.method_10221(st.method_7909())));
        LOG.info("Zombie loot rolls {}", drops);
        return drops;
    }
}
