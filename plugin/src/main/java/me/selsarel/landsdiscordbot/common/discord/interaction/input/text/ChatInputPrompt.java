package me.selsarel.landsdiscordbot.common.discord.interaction.input.text;

import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.common.player.PlayerSession;
import me.selsarel.landsdiscordbot.core.LandsPlugin;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Reads the player's next chat line without a conversation. The line is kept out of the chat and
 * handed on as it is, or as null when it is "cancel" (any case).
 */
public class ChatInputPrompt implements Listener {
    private final PlayerSession session;
    private final Consumer<String> handler;

    public ChatInputPrompt(PlayerSession session, Consumer<String> handler) {
        this.session = session;
        this.handler = handler;
    }

    public void start() {
        Bukkit.getPluginManager().registerEvents(this, LandsPlugin.getInstance().getPlugin());
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {
        if (!event.getPlayer().getUniqueId().equals(session.getPlayer().getUniqueId())) {
            return;
        }
        event.setCancelled(true);
        HandlerList.unregisterAll(this);
        handler.accept(event.getMessage().equalsIgnoreCase("cancel") ? null : event.getMessage());
    }
}
