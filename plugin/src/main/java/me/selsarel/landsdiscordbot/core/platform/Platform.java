/*
 * Both public methods wrap one Bukkit call in a supplier and pass it to onMainThread, so callers
 * get a future at once and chain on its result.
 */
package me.selsarel.landsdiscordbot.core.platform;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * The server's chunk loading and teleports, done on the main thread and completed there.
 */
public class Platform {

    public CompletableFuture<Chunk> getChunkAsync(World world, int x, int z) {
        return onMainThread(() -> world.getChunkAt(x, z));
    }

    public CompletableFuture<Boolean> teleportAsync(Player player, Location location, PlayerTeleportEvent.TeleportCause cause) {
        return onMainThread(() -> player.teleport(location, cause));
    }

    private static <T> CompletableFuture<T> onMainThread(Supplier<T> supplier) {
        // The scheduler's run serves as the executor, which puts the supplier on the next
        // main-thread tick instead of the common pool.
        return CompletableFuture.supplyAsync(supplier, LandsPlugin.getScheduler()::run);
    }
}
