// Stand-in for the land-claiming plug-in's API: a change to a land that listeners may cancel.
package me.selsarel.lands.api.events;

import me.selsarel.lands.api.land.Land;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class LandEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Land land;
    private boolean cancelled;

    protected LandEvent(Land land) {
        this.land = land;
    }

    public Land getLand() {
        return land;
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
