// Stand-in for BentoBox: something that happens to an island, by or to a player; listeners may cancel it.
package world.bentobox.bentobox.api.events.island;

import java.util.UUID;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import world.bentobox.bentobox.database.objects.Island;

public abstract class IslandEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Island island;
    private final UUID playerUUID;
    private boolean cancelled;

    protected IslandEvent(Island island, UUID playerUUID) {
        this.island = island;
        this.playerUUID = playerUUID;
    }

    public Island getIsland() {
        return island;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
