/*
 * Test subscriber that appends one tag per callback to the shared `Calls.LOG`, so tests can
 * compare which events reached it. Its method names match the event names the auto-event bus fires
 * by. The three `onPick` overloads differ only in parameter type, letting tests see which overload
 * an argument selects.
 */
package net.ownera.compats.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import net.ownera.Calls;
import net.zenvolin.compatapi.autoevent.CompatSubscribe;

/** Compat hook and auto-event subscriber: each method logs its event. */
@CompatSubscribe
public class Hook {
    static void register() { c("hook"); }
    /**
     * Every method records through here, so the log's order is the order callbacks arrived.
     */
    static void c(String s) { Calls.LOG.add(s); }

    static void onServerStarting(MinecraftServer s) { c("starting"); }
    static void onServerStarted(MinecraftServer s) { c("started"); }
    static void onServerStopping(MinecraftServer s) { c("stopping"); }
    static void onServerStopped(MinecraftServer s) { c("stopped"); }
    static void onDatapackReloadStart(MinecraftServer s, class_6860 m) { c("reloadStart"); }
    /**
     * The flag is appended as text, so a successful reload logs "reloadEndtrue".
     */
    static void onDatapackReloadEnd(MinecraftServer s, class_6860 m, boolean ok) { c("reloadEnd" + ok); }
    static void onStartServerTick(MinecraftServer s) { c("tick"); }
    static void onEndWorldTick(class_3218 w) { c("worldTick"); }
    static void onWorldLoad(MinecraftServer s, class_3218 w) { c("world"); }
    static void onEntityLoad(class_1297 e, class_3218 w) { c("entity"); }
    static void onLogin(class_3222 p) { c("login"); }
    static void onLogout(class_3222 p) { c("logout"); }
    static void onRegisterCommands(CommandDispatcher<class_2168> d, class_7157 a, class_2170.class_5364 e) { c("commands"); }
    static void onLootTableModify(class_5321<class_52> k, class_52.class_53 b, LootTableSource s) { c("loot"); }
    /**
     * This is the only instance method here, yet j6 still expects "use" in the log.
     */
    void onUseBlock(class_1657 p, class_1937 w, class_1268 h, class_3965 hit) { c("use"); }
    static void onAttackBlock(class_1657 p, class_1937 w, class_1268 h, class_2338 pos) { c("attackBlock"); }
    static void onAttackEntity(class_1657 p, class_1937 w, class_1268 h, class_1297 e) { c("attackEntity"); }
    static void onBlockBreakBefore(class_1937 w, class_1657 p, class_2338 pos) { c("breakBefore"); }
    static void onBlockBreakAfter(class_1937 w, class_1657 p, class_2338 pos) { c("breakAfter"); }

    /**
     * j6 expects one fire with "s" to reach this overload and the Object one, but not the int one.
     */
    static void onPick(String s) { c("pick:String"); }
    static void onPick(Object o) { c("pick:Object"); }
    static void onPick(int i) { c("pick:int"); }
}
