package me.selsarel.landsdiscordbot.command.channel;

import me.selsarel.discordcore.commands.Executable;
import me.selsarel.lands.api.LandsIntegration;
import me.selsarel.lands.api.memberholder.MemberHolder;
import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.common.messages.Messages;
import me.selsarel.landsdiscordbot.config.LandChatCategories;
import me.selsarel.landsdiscordbot.config.PluginConfig;
import me.selsarel.landsdiscordbot.jda.api.EmbedBuilder;
import me.selsarel.landsdiscordbot.jda.api.Permission;
import me.selsarel.landsdiscordbot.jda.api.entities.Guild;
import me.selsarel.landsdiscordbot.jda.api.entities.Member;
import me.selsarel.landsdiscordbot.jda.api.entities.Role;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.Category;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.SlashCommandInteraction;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.build.SubcommandData;
import me.selsarel.landsdiscordbot.jda.api.requests.RestAction;

import org.jetbrains.annotations.NotNull;

/**
 * A subcommand of the land and nation slash commands.
 */
public abstract class SubCommand implements Executable {
    /**
     * The most channels Discord allows in a category.
     */
    private static final int CATEGORY_LIMIT = 50;
    private final boolean ephemeral;
    private final boolean guildOnly;

    /**
     * @param ephemeral whether replies are shown to the user only
     * @param guildOnly whether the subcommand may be used in a guild only
     */
    protected SubCommand(boolean ephemeral, boolean guildOnly) {
        this.ephemeral = ephemeral;
        this.guildOnly = guildOnly;
    }

    public abstract Permission getPermission();

    protected abstract Role getRequiredRole(@NotNull Guild guild);

    protected abstract boolean execute(SlashCommandInteraction e);

    public SubcommandData buildSubcommand() {
        return new SubcommandData(getName(), getDescription());
    }

    /**
     * Runs the subcommand when the user may use it here.
     */
    public boolean handle(SlashCommandInteraction e) {
        if (e.getGuild() == null) {
            if (guildOnly) {
                reply(e, Messages.getInstance().get("general.guild-only")).queue();
                return false;
            }
            return execute(e);
        }

        Member member = e.getMember();
        Role role = getRequiredRole(e.getGuild());
        if (!member.hasPermission(getPermission()) || role != null && !role.isPublicRole() && !member.getRoles().contains(role)) {
            reply(e, Messages.getInstance().get("general.no-permission")).queue();
            return false;
        }
        return execute(e);
    }

    protected RestAction<?> reply(SlashCommandInteraction e, String text) {
        return e.replyEmbeds(PluginConfig.getInstance().applyEmbedColor(new EmbedBuilder()).setDescription(text).build()).setEphemeral(ephemeral);
    }

    /**
     * The land of that name, or else the nation of that name; null when there is neither.
     */
    protected MemberHolder findHolder(String name) {
        LandsIntegration lands = LandsDiscordBot.getPlugin().getLands();
        MemberHolder land = lands.getLandByName(name);
        return land != null || lands.getSortingContext("nation") == null ? land : lands.getNationByName(name);
    }

    /**
     * The land-chat category when it exists and has room for the holder's channels; otherwise a
     * reply says why not and null is returned.
     */
    protected Category getCategory(SlashCommandInteraction e, MemberHolder holder) {
        Category category = LandChatCategories.getLandChatCategory();
        if (category == null) {
            reply(e, Messages.getInstance().get("channel.category.missing")).queue();
            return null;
        }
        if (category.getChannels().size() + 2 > CATEGORY_LIMIT) {
            reply(e, Messages.getInstance().get("channel.category.full", new String[]{"{object}"}, new String[]{holder.getName()})).queue();
            return null;
        }
        return category;
    }
}
