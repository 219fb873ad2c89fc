// Stand-in for the Discord client API: a channel being created, with its topic and permission overrides.
package me.selsarel.landsdiscordbot.jda.api.requests.restaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.selsarel.landsdiscordbot.jda.api.Permission;
import me.selsarel.landsdiscordbot.jda.api.entities.IPermissionHolder;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildChannel;
import me.selsarel.landsdiscordbot.jda.api.managers.ChannelManager;
import me.selsarel.landsdiscordbot.jda.api.requests.RestAction;

public class ChannelAction<T extends GuildChannel> extends RestAction<T> {
    private final Supplier<T> create;
    private final List<Consumer<ChannelManager>> settings = new ArrayList<>();

    public ChannelAction(Supplier<T> create) {
        this.create = create;
    }

    public ChannelAction<T> setTopic(String topic) {
        settings.add(m -> m.setTopic(topic));
        return this;
    }

    public ChannelAction<T> addPermissionOverride(IPermissionHolder holder, Collection<Permission> allow, Collection<Permission> deny) {
        settings.add(m -> m.putPermissionOverride(holder, allow, deny));
        return this;
    }

    public ChannelAction<T> addMemberPermissionOverride(long memberId, Collection<Permission> allow, Collection<Permission> deny) {
        settings.add(m -> m.putMemberPermissionOverride(memberId, allow, deny));
        return this;
    }

    @Override
    protected T execute() {
        // The channel exists before the settings run, so an over-long topic fails here and leaves
        // it created; JDA checks the topic in setTopic itself.
        T channel = create.get();
        ChannelManager manager = channel.getManager();
        settings.forEach(s -> s.accept(manager));
        manager.complete();
        return channel;
    }
}
