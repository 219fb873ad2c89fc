// Stand-in for the land-claiming plug-in's API: fired when a land is deleted.
package me.selsarel.lands.api.events;

import java.util.UUID;

import me.selsarel.lands.api.land.Land;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class LandDeleteEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Land land;
    private final UUID playerUID;
    private boolean cancelled;

    public LandDeleteEvent(Land land, UUID playerUID) {
        this.land = land;
        this.playerUID = playerUID;
    }

    public Land getLand() {
        return land;
    }

    public UUID getPlayerUID() {
        return playerUID;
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

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
