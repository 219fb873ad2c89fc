// Stand-in for the Discord client API: changes to a channel (topic, permission overrides), applied when queued.
package me.selsarel.landsdiscordbot.jda.api.managers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.jda.api.Permission;
import me.selsarel.landsdiscordbot.jda.api.entities.IPermissionHolder;
import me.selsarel.landsdiscordbot.jda.api.entities.PermissionOverride;
import me.selsarel.landsdiscordbot.jda.api.entities.Role;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildChannel;
import me.selsarel.landsdiscordbot.jda.api.requests.RestAction;

public class ChannelManager extends RestAction<Void> {
    private final GuildChannel channel;
    private final Consumer<String> topic;
    private final Map<Long, PermissionOverride> overrides;
    private final List<Runnable> changes = new ArrayList<>();

    public ChannelManager(GuildChannel channel, Consumer<String> topic, Map<Long, PermissionOverride> overrides) {
        this.channel = channel;
        this.topic = topic;
        this.overrides = overrides;
    }

    public ChannelManager setTopic(String topic) {
        if (topic != null && topic.length() > 1024) {
            throw new IllegalArgumentException("Topic may not be longer than 1024 characters.");
        }
        changes.add(() -> this.topic.accept(topic));
        return this;
    }

    // Replaces the holder's override; null collections count as empty.
    public ChannelManager putPermissionOverride(IPermissionHolder holder, Collection<Permission> allow, Collection<Permission> deny) {
        return put(holder.getIdLong(), holder instanceof Role, allow, deny);
    }

    public ChannelManager putMemberPermissionOverride(long memberId, Collection<Permission> allow, Collection<Permission> deny) {
        return put(memberId, false, allow, deny);
    }

    public ChannelManager removePermissionOverride(long id) {
        changes.add(() -> overrides.remove(id));
        return this;
    }

    private ChannelManager put(long id, boolean role, Collection<Permission> allow, Collection<Permission> deny) {
        changes.add(() -> overrides.put(id, new PermissionOverride(id, role, allow, deny)));
        return this;
    }

    @Override
    protected Void execute() {
        // A deleted channel fails with IllegalStateException here, where JDA reports Discord's
        // Unknown Channel error as an ErrorResponseException.
        if (!channel.getGuild().getChannels().contains(channel)) throw new IllegalStateException("Unknown Channel");
        changes.forEach(Runnable::run);
        return null;
    }
}
