// Stand-in for the game's dedicated server main (and Fabric's part of the start): entrypoints, data packs, loot tables,
// the server and its overworld, the server events, ticks and the console (reload, stop).
package standin.host;

import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2170;
import net.minecraft.class_2966;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.class_6860;
import net.minecraft.class_6861;
import net.minecraft.class_9383;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ServerMain {
    private static final Logger LOG = LoggerFactory.getLogger("Server");
    private final MinecraftServer server = new MinecraftServer();
    private final class_3283 packs = new class_3283(new DataPackProvider());

    private ServerMain() {}

    /** Starts in the working dir, then reads console lines: "reload", "stop" (end of input stops too). */
    public static void main(String[] args) throws Exception {
        ServerMain s = start(Path.of(""), false);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.trim().equals("reload")) s.reload();
            else if (!line.isBlank()) LOG.info("Unknown command: {} (reload, stop)", line.trim());
        }
        s.stop();
    }

    public static ServerMain start(Path gameDir, boolean client) throws Exception {
        Launcher.game(gameDir);
        LOG.info("Mods: {}", FabricLoader.getInstance().getAllMods().stream().map(m -> m.getMetadata().getId()).toList());
        class_2966.method_12851();
        for (FabricLoader.Mod m : FabricLoader.Host.INSTANCE.mods)
            for (String e : m.list("entrypoints", "main"))
                ((ModInitializer) Class.forName(e, true, ServerMain.class.getClassLoader()).getConstructor().newInstance()).onInitialize();
        if (client) for (FabricLoader.Mod m : FabricLoader.Host.INSTANCE.mods)
            for (String e : m.list("entrypoints", "client"))
                ((ClientModInitializer) Class.forName(e, true, ServerMain.class.getClassLoader()).getConstructor().newInstance()).onInitializeClient();
        return open();
    }

    /** A server start in the running game, as singleplayer does for each world it opens: packs, events, three ticks. */
    public static ServerMain open() {
        ServerMain s = new ServerMain();
        s.dataPacks();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(s.server);
        s.server.overworld = new class_3218(s.server);
        ServerWorldEvents.LOAD.invoker().onWorldLoad(s.server, s.server.overworld);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(s.server);
        LOG.info("Done: server started in {}", FabricLoader.getInstance().getGameDir());
        for (int i = 0; i < 3; i++) s.tick();
        return s;
    }

    /** Scans and enables every pack, opens a resource manager over them, builds the commands and loot tables. */
    private void dataPacks() {
        packs.method_14445();
        packs.method_14447(packs.method_29206());
        LOG.info("Data packs: {}", packs.method_29210());
        server.resources = new class_6861(class_3264.field_14190, packs.method_29211());
        CommandRegistrationCallback.EVENT.invoker().register(new CommandDispatcher<>(), new net.minecraft.class_7157() {}, class_2170.class_5364.field_25420);
        server.lootTables = class_9383.load(server.resources);
    }

    public MinecraftServer server() { return server; }

    public class_3218 overworld() { return server.overworld; }

    public void tick() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
        server.overworld.method_18765(() -> true);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    /** The console's reload: a rebuilt pack list, resource manager and loot tables between the reload events. */
    public boolean reload() {
        class_6860 old = server.resources;
        ServerLifecycleEvents.START_DATA_PACK_RELOAD.invoker().startDataPackReload(server, old);
        dataPacks();
        old.close();
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(server, server.resources, true);
        LOG.info("Reloaded data packs");
        return true;
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        ServerWorldEvents.UNLOAD.invoker().onWorldUnload(server, server.overworld);
        server.resources.close();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        LOG.info("Stopped");
    }
}
