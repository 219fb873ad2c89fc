/*
 * Handles the "create" slash subcommand, which finds a land or nation by its required name option
 * and makes a Discord text channel, a voice channel, or both, in the category that getCategory
 * returns. execute turns the request away when the holder is unknown, the category is missing, the
 * holder already has a channel entry, or the channel count has reached the configured maximum, and
 * replies in most of these cases. The channel requests run asynchronously through queue.
 * finishCreation runs from their callbacks, registers a ChannelEntry with the channels manager and
 * sends the success reply.
 */
package me.selsarel.landsdiscordbot.command.channel;

import me.selsarel.lands.api.memberholder.MemberHolder;
import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.channel.ChannelEntry;
import me.selsarel.landsdiscordbot.common.text.TextUtils;
import me.selsarel.landsdiscordbot.common.messages.Messages;
import me.selsarel.landsdiscordbot.config.PluginConfig;
import me.selsarel.landsdiscordbot.jda.api.Permission;
import me.selsarel.landsdiscordbot.jda.api.entities.Guild;
import me.selsarel.landsdiscordbot.jda.api.entities.Role;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.Category;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.TextChannel;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.VoiceChannel;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.OptionType;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.SlashCommandInteraction;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.build.OptionData;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.build.SubcommandData;

import net.md_5.bungee.api.ChatColor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateChannelCommand extends SubCommand {
    public CreateChannelCommand() {
        super(false, true);
    }

    @Override
    public String getName() {
        return "create";
    }

    @Override
    public Permission getPermission() {
        return Permission.USE_APPLICATION_COMMANDS;
    }

    @Override
    public String getDescription() {
        return Messages.getInstance().get("help.channel.create");
    }

    @Override
    public SubcommandData buildSubcommand() {
        return super.buildSubcommand().addOptions(new OptionData(OptionType.STRING, "name", "The name of the land or nation").setRequired(true));
    }

    @Override
    protected Role getRequiredRole(@NotNull Guild guild) {
        // The guild's public role is held by every member, so asking for it requires no particular
        // role.
        return guild.getPublicRole();
    }

    @Override
    protected boolean execute(SlashCommandInteraction e) {
        // The option is marked required in buildSubcommand, so Discord supplies it.
        String name = e.getOption("name").getAsString();
        MemberHolder holder = findHolder(name);

        if (holder == null) {
            reply(e, Messages.getInstance().get("general.not-exist", new String[]{"{object}"}, new String[]{name})).queue();
            return false;
        }

        Category category = getCategory(e, holder);
        // No reply is sent here; the command just reports failure.
        if (category == null) return false;

        ChannelEntry exist = LandsDiscordBot.getPlugin().getChannelsManager().getChannelEntry(holder);

        if (exist != null) {
            // An existing entry may lack a text channel, for example when it was created
            // voice-only, so the reply falls back to the entry's own mention.
            TextChannel textChannel = exist.getTextChannel();

            reply(e, Messages.getInstance().get("channel.create.already",
                    new String[]{"{object}", "{channel}"},
                    new String[]{ChatColor.stripColor(holder.getWarName()),
                            textChannel == null ? exist.getChannelMention() : textChannel.getAsMention()})).queue();
            return false;
        }

        PluginConfig config = PluginConfig.getInstance();
        // The cap counts every registered entry and is checked before anything is created. With
        // max 50 and 50 entries the request is refused, and a max of 0 refuses every request.
        if (LandsDiscordBot.getPlugin().getChannelsManager().getChannelCount() >= config.getInt("categories.land-chat.max")) {
            reply(e, Messages.getInstance().get("channel.create.max",
                    new String[]{"{max}"},
                    new String[]{String.valueOf(config.getInt("categories.land-chat.max"))})).queue();
            return false;
        }

        if (config.getBoolean("categories.land-chat.text.enabled")) {
            category.createTextChannel(holder.getName()).queue(textChannel -> {
                // The topic comes from a message key built from the holder type, so each holder
                // type can have its own text.
                textChannel.getManager().setTopic(Messages.getInstance().get("channel." + holder.getType().toString())).queue();

                if (config.getBoolean("categories.land-chat.voice.enabled")) {
                    // Only the voice name is passed through toChannelName. The text channel gets
                    // the holder name unchanged. A failed voice request still stores the text
                    // channel, so it is not left without an entry.
                    category.createVoiceChannel(TextUtils.toChannelName(holder.getName()) + "-voice")
                            .queue(c -> finishCreation(e, holder, textChannel, c), failure -> finishCreation(e, holder, textChannel, null));
                } else {
                    // With voice disabled, the entry holds only the text channel.
                    finishCreation(e, holder, textChannel, null);
                }
            });
        } else if (config.getBoolean("categories.land-chat.voice.enabled")) {
            // In the voice-only path the entry is recorded only when the voice request succeeds,
            // and it holds no text channel.
            category.createVoiceChannel(TextUtils.toChannelName(holder.getName()) + "-voice")
                    .queue(c -> finishCreation(e, holder, null, c));
        } else {
            // With both channel kinds disabled, nothing is created, yet execute still returns
            // true.
            reply(e, "Channel creation has been disabled by an administrator.").queue();
        }

        // True means the requests were queued, not that the channels exist yet.
        return true;
    }

    /**
     * Either channel may be null: text is null on the voice-only path, and voice is null when
     * voice is disabled or its request failed.
     */
    private void finishCreation(SlashCommandInteraction e, MemberHolder holder, @Nullable TextChannel textChannel, @Nullable VoiceChannel voice) {
        ChannelEntry c = new ChannelEntry(holder, textChannel, voice);
        LandsDiscordBot.getPlugin().getChannelsManager().addChannel(c);

        reply(e, Messages.getInstance().get("channel.create.success",
                new String[]{"{channel}", "{object}"},
                new String[]{textChannel == null ? c.getChannelMention() : textChannel.getAsMention(),
                        ChatColor.stripColor(holder.getWarName())})).queue();
    }

    @Override
    public Object getCommandData() {
        // The command data is the same subcommand built with the required name option.
        return buildSubcommand();
    }
}
