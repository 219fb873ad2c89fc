// Stand-in for the Discord client API: a guild channel with a name, parent category and permission overrides.
package me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.landsdiscordbot.jda.api.JDA;
import me.selsarel.landsdiscordbot.jda.api.entities.Guild;
import me.selsarel.landsdiscordbot.jda.api.entities.IMentionable;
import me.selsarel.landsdiscordbot.jda.api.entities.IPermissionHolder;
import me.selsarel.landsdiscordbot.jda.api.entities.PermissionOverride;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.Category;
import me.selsarel.landsdiscordbot.jda.api.managers.ChannelManager;
import me.selsarel.landsdiscordbot.jda.api.requests.RestAction;

public abstract class GuildChannel implements IMentionable {
    private final Guild guild;
    private final long id;
    private final long parentId;
    private final Map<Long, PermissionOverride> overrides = new ConcurrentHashMap<>();
    private final String name;
    protected volatile String topic;

    protected GuildChannel(Guild guild, long id, String name, Category parent) {
        this.guild = guild;
        this.id = id;
        this.name = name;
        this.parentId = parent == null ? 0 : parent.getIdLong();
    }

    public JDA getJDA() {
        return guild.getJDA();
    }

    public Guild getGuild() {
        return guild;
    }

    @Override
    public long getIdLong() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getAsMention() {
        return "<#" + getId() + ">";
    }

    // Null when the channel has no category or its category was deleted.
    public Category getParentCategory() {
        return parentId == 0 ? null : guild.getCategoryById(parentId);
    }

    public List<PermissionOverride> getPermissionOverrides() {
        return List.copyOf(overrides.values());
    }

    public PermissionOverride getPermissionOverride(IPermissionHolder holder) {
        return overrides.get(holder.getIdLong());
    }

    public ChannelManager getManager() {
        return new ChannelManager(this, t -> topic = t, overrides);
    }

    public RestAction<Void> delete() {
        return guild.deleteChannel(this);
    }
}
