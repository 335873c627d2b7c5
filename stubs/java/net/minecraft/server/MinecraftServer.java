// Stand-in for Minecraft 1.21.1 MinecraftServer: what the mod and the stand-ins reach through it; the stand-in host (standin.host.ServerMain) fills it.
package net.minecraft.server;

import java.util.concurrent.Executor;
import net.minecraft.class_3218;
import net.minecraft.class_5455;
import net.minecraft.class_6860;
import net.minecraft.class_9383;

public class MinecraftServer implements Executor {
    private final class_5455 registries = new class_5455();
    /** Host state: the resource manager and loot tables of the current data packs, the overworld. */
    public class_6860 resources;
    public class_9383.class_9385 lootTables;
    public class_3218 overworld;

    /** getResourceManager */
    public class_6860 method_34864() { return resources; }

    /** getReloadableRegistries */
    public class_9383.class_9385 method_58576() { return lootTables; }

    /** getRegistryManager */
    public class_5455 method_30611() { return registries; }

    /** getOverworld */
    public class_3218 method_30002() { return overworld; }

    /** Runs the task now: everything here runs on the one server thread. */
    @Override public void execute(Runnable task) { task.run(); }
}
