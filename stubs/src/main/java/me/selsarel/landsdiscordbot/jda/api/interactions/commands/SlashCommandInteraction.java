// Stand-in for the Discord client API: a member's use of a slash command, with its options and replies.
package me.selsarel.landsdiscordbot.jda.api.interactions.commands;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.selsarel.landsdiscordbot.jda.api.JDA;
import me.selsarel.landsdiscordbot.jda.api.entities.Guild;
import me.selsarel.landsdiscordbot.jda.api.entities.Member;
import me.selsarel.landsdiscordbot.jda.api.entities.Message;
import me.selsarel.landsdiscordbot.jda.api.entities.MessageEmbed;
import me.selsarel.landsdiscordbot.jda.api.entities.User;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildMessageChannel;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.build.OptionData;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.build.SlashCommandData;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.build.SubcommandData;
import me.selsarel.landsdiscordbot.jda.api.requests.restaction.ReplyCallbackAction;

public class SlashCommandInteraction {
    private final Member member;
    private final GuildMessageChannel channel;
    private final String name;
    private final String subcommandName;
    private final Map<String, OptionMapping> options = new LinkedHashMap<>();
    private final List<Message> replies = new ArrayList<>();

    // Stand-in: parses a typed line, e.g. "land create name:My Land" (command, subcommand if the command has any,
    // then option:value pairs), refusing what the Discord client would not send.
    public SlashCommandInteraction(Member member, GuildMessageChannel channel, SlashCommandData command, String line) {
        this.member = member;
        this.channel = channel;
        this.name = command.getName();
        // Discord delivers each option value separately; here the line is split on whitespace, so
        // runs of spaces become one, a word with a colon after its first character starts a new
        // option (a value such as a:b cannot be given), and other words extend the last option's
        // value.
        String[] words = line.trim().split("\\s+");
        List<OptionData> declared = command.getOptions();
        int i = 1;
        if (command.getSubcommands().isEmpty()) {
            subcommandName = null;
        } else {
            String sub = words.length > 1 ? words[1] : "";
            SubcommandData data = command.getSubcommands().stream().filter(s -> s.getName().equals(sub)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Unknown subcommand of /" + name + ": " + sub));
            subcommandName = data.getName();
            declared = data.getOptions();
            i = 2;
        }
        Map<String, String> values = new LinkedHashMap<>();
        String key = null;
        for (; i < words.length; i++) {
            int colon = words[i].indexOf(':');
            if (colon > 0) {
                key = words[i].substring(0, colon);
                values.put(key, words[i].substring(colon + 1));
            } else if (key != null) {
                values.merge(key, " " + words[i], String::concat);
            } else {
                throw new IllegalArgumentException("Expected option:value, got " + words[i]);
            }
        }
        // Declared option types are not checked: an INTEGER option takes any text, which Discord
        // would reject.
        for (OptionData option : declared) {
            String value = values.remove(option.getName());
            if (value != null) options.put(option.getName(), new OptionMapping(value));
            else if (option.isRequired()) throw new IllegalArgumentException("Missing required option: " + option.getName());
        }
        if (!values.isEmpty()) {
            throw new IllegalArgumentException("Unknown options: " + values.keySet());
        }
    }

    public JDA getJDA() {
        return channel.getJDA();
    }

    public String getName() {
        return name;
    }

    public String getSubcommandName() {
        return subcommandName;
    }

    // Null when the user left the option out.
    public OptionMapping getOption(String name) {
        return options.get(name);
    }

    public Member getMember() {
        return member;
    }

    public User getUser() {
        return member.getUser();
    }

    public Guild getGuild() {
        return channel.getGuild();
    }

    public GuildMessageChannel getChannel() {
        return channel;
    }

    public ReplyCallbackAction reply(String content) {
        return reply(content, List.of());
    }

    public ReplyCallbackAction replyEmbeds(MessageEmbed... embeds) {
        return reply("", List.of(embeds));
    }

    // Stand-in: the replies sent, ephemeral ones included.
    public synchronized List<Message> getReplies() {
        return List.copyOf(replies);
    }

    // An interaction takes one reply; a second one fails.
    private ReplyCallbackAction reply(String content, List<MessageEmbed> embeds) {
        return new ReplyCallbackAction(ephemeral -> {
            synchronized (this) {
                if (!replies.isEmpty()) {
                    throw new IllegalStateException("This interaction has already been acknowledged or replied to.");
                }
                Message message = ephemeral ? new Message(channel, getJDA().getSelfUser(), content, embeds) : channel.post(getJDA().getSelfUser(), content, embeds);
                if (ephemeral) System.out.println("[Discord] (to " + getUser().getName() + " only) " + message);
                replies.add(message);
                return message;
            }
        });
    }
}
