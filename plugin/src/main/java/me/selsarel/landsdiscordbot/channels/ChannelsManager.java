/*
 * Keeps one ChannelEntry per land or nation in a concurrent map and writes the whole set through
 * PlayerDataManager.saveAll after each add, removal or cleanup. restore takes in entries read from
 * storage and gives Discord permission overrides to the holder's trusted players; addChannel does
 * the same and then saves. The cleanup runs only after startTask is called, and stop cancels it.
 */
package me.selsarel.landsdiscordbot.channels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.selsarel.lands.api.memberholder.MemberHolder;
import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.channel.ChannelEntry;
import me.selsarel.landsdiscordbot.config.PermissionSet;
import me.selsarel.landsdiscordbot.config.PluginConfig;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.hooks.scheduler.task.TaskHandle;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildChannel;
import me.selsarel.landsdiscordbot.playerdata.PlayerDataManager;

/**
 * The channel entries of lands and nations, one per holder. Every change is stored through the
 * database; a task drops the entries whose channels were deleted in Discord.
 */
public class ChannelsManager {
    /**
     * Concurrent because the cleanup task runs async while commands add and remove entries.
     */
    private final Map<String, ChannelEntry> entries = new ConcurrentHashMap<>();
    private TaskHandle task;

    private static String key(MemberHolder holder) {
        // The name is lower-cased, so "MyTown" and "mytown" of one type share a key, while the
        // type keeps a land and a nation with the same name apart.
        return holder.getType() + ":" + holder.getName().toLowerCase();
    }

    public ChannelEntry getChannelEntry(MemberHolder holder) {
        return entries.get(key(holder));
    }

    public int getChannelCount() {
        return entries.size();
    }

    public Collection<ChannelEntry> getEntries() {
        // A snapshot, so save and callers iterate a copy while the map may change.
        return new ArrayList<>(entries.values());
    }

    /**
     * Stores the entry and gives the holder's owner and members their permissions on its channels.
     */
    public void addChannel(ChannelEntry entry) {
        restore(entry);
        save();
    }

    /**
     * Takes back an entry read from storage, without storing it again; the permissions are given
     * anew, as the configuration now has them.
     */
    public void restore(ChannelEntry entry) {
        // put replaces any earlier entry under the same key; the old entry's channels are neither
        // deleted nor saved.
        entries.put(key(entry.getHolder()), entry);
        applyPermissions(entry.getTextChannel(), PluginConfig.getInstance().getTextPermissions(), entry.getHolder());
        applyPermissions(entry.getVoiceChannel(), PluginConfig.getInstance().getVoicePermissions(), entry.getHolder());
    }

    private static void applyPermissions(GuildChannel channel, PermissionSet permissions, MemberHolder holder) {
        if (channel == null) {
            return;
        }
        // Only trusted players with a linked Discord account get an override; the owner gets the
        // owner set and everyone else the member set.
        for (UUID player : holder.getTrustedPlayers()) {
            String discordId = LandsDiscordBot.getPlugin().getLinkmanager().getDiscordId(player);
            if (discordId != null) {
                // queue sends the request without waiting, so a failed override does not stop the
                // loop.
                channel.getManager().putMemberPermissionOverride(Long.parseLong(discordId),
                        player.equals(holder.getOwnerUID()) ? permissions.getOwner() : permissions.getMember(), null).queue();
            }
        }
    }

    /**
     * Removes the holder's entry and deletes its channels.
     */
    public void removeChannel(MemberHolder holder) {
        ChannelEntry entry = entries.remove(key(holder));
        // An unknown holder leaves channels and storage untouched.
        if (entry == null) {
            return;
        }
        if (entry.getTextChannel() != null) {
            entry.getTextChannel().delete().queue();
        }
        if (entry.getVoiceChannel() != null) {
            entry.getVoiceChannel().delete().queue();
        }
        // Saves after the deletions are queued, without waiting for Discord to carry them out.
        save();
    }

    private void save() {
        ((PlayerDataManager) LandsDiscordBot.getPlugin().getDatabase()).saveAll(getEntries());
    }

    public void startTask() {
        // The first run is one minute after start, then one every minute, off the main thread.
        task = LandsPlugin.getScheduler().scheduleRepeatingAsync(() -> {
            var jda = LandsDiscordBot.getPlugin().getJda();
            // An entry is dropped only when each channel it has is gone from JDA, so an entry
            // whose text channel was deleted but whose voice channel remains is kept.
            boolean removed = entries.values().removeIf(e ->
                    (e.getTextChannel() == null || jda.getTextChannelById(e.getTextChannel().getIdLong()) == null)
                            && (e.getVoiceChannel() == null || jda.getVoiceChannelById(e.getVoiceChannel().getIdLong()) == null));
            if (removed) {
                // Storage is rewritten only when the cleanup removed something.
                save();
            }
        }, 1, 1, TimeUnit.MINUTES);
    }

    public void stop() {
        // The handle is cleared, so a second stop does nothing.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
