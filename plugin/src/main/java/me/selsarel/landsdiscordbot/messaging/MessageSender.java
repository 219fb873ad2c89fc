/*
 * Sends localized replies into a guild text channel, each starting with a mention of the receiving
 * user. Overloads that take a Message use its channel and author, and overloads without
 * placeholders pass null arrays.
 */
package me.selsarel.landsdiscordbot.messaging;

import java.util.Objects;

import me.selsarel.landsdiscordbot.core.locale.LocaleManager;
import me.selsarel.landsdiscordbot.jda.api.entities.Message;
import me.selsarel.landsdiscordbot.jda.api.entities.User;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildMessageChannel;

public class MessageSender  {

    public static void sendMessage(Message message, String key) {
        sendMessage(message, key, null, null);
    }

    public static void sendMessage(Message message, String key, String[] placeholders, String[] values) {
        // asGuildMessageChannel requires the message to come from a guild channel.
        sendMessage(message.getChannel().asGuildMessageChannel(), message.getAuthor(), key, placeholders, values);
    }

    public static void sendMessage(GuildMessageChannel channel, User receiver, String key) {
        sendMessage(channel, receiver, key, null, null);
    }

    public static void sendMessage(GuildMessageChannel channel, User receiver, String key, String[] placeholders, String[] values) {
        // requireNonNull throws when the locale has no message for key; placeholders and values
        // are applied by format, and queue() sends asynchronously.
        channel.sendMessage("<@" + receiver.getId() + ">, " + Objects.requireNonNull(LocaleManager.getInstance().getMessage(key)).format(placeholders, values)).queue();
    }

}
