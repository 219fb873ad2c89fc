// Stand-in for the Discord client API: the logged-in bot, its guilds, listeners and global slash commands, in memory.
package me.selsarel.landsdiscordbot.jda.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

import me.selsarel.landsdiscordbot.jda.api.entities.Guild;
import me.selsarel.landsdiscordbot.jda.api.entities.Member;
import me.selsarel.landsdiscordbot.jda.api.entities.Message;
import me.selsarel.landsdiscordbot.jda.api.entities.SelfUser;
import me.selsarel.landsdiscordbot.jda.api.entities.User;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.Category;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.TextChannel;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.VoiceChannel;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildMessageChannel;
import me.selsarel.landsdiscordbot.jda.api.events.GenericEvent;
import me.selsarel.landsdiscordbot.jda.api.events.interaction.command.SlashCommandInteractionEvent;
import me.selsarel.landsdiscordbot.jda.api.events.message.MessageReceivedEvent;
import me.selsarel.landsdiscordbot.jda.api.events.session.ReadyEvent;
import me.selsarel.landsdiscordbot.jda.api.hooks.EventListener;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.build.SlashCommandData;
import me.selsarel.landsdiscordbot.jda.api.requests.GatewayIntent;
import me.selsarel.landsdiscordbot.jda.api.requests.RestAction;

public class JDA {
    /**
     * Only three states; JDA's Status has many more, such as SHUTTING_DOWN, and passes through
     * several before CONNECTED.
     */
    public enum Status { LOADING, CONNECTED, SHUTDOWN }

    private final SelfUser selfUser;
    private final Set<GatewayIntent> intents;
    private final List<Guild> guilds = new ArrayList<>();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, SlashCommandData> commands = new ConcurrentHashMap<>();
    private final CountDownLatch ready = new CountDownLatch(1);
    private volatile Status status = Status.LOADING;

    // Reads the guild file described in JDABuilder.
    // Discord keeps the guilds' channels: they are written back to the guild file on shutdown.
    java.nio.file.Path file;
    private final JsonObject source;

    JDA(JsonObject file, Set<GatewayIntent> intents, List<Object> listeners) {
        this.source = file;
        JsonObject bot = file.has("bot") ? file.getAsJsonObject("bot") : new JsonObject();
        this.selfUser = new SelfUser(bot.has("id") ? bot.get("id").getAsLong() : 1L, bot.has("name") ? bot.get("name").getAsString() : "Bot");
        this.intents = Set.copyOf(intents);
        if (file.has("guilds")) file.getAsJsonArray("guilds").forEach(g -> guilds.add(Guild.fromJson(this, g.getAsJsonObject())));
        addEventListener(listeners.toArray());
    }

    // Like a real login, the ready event comes a moment after build() has returned, on another thread.
    void login() {
        Thread thread = new Thread(() -> {
            try {
                // A fixed 100 ms wait takes the place of JDA's connection to Discord's gateway.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            if (status == Status.LOADING) {
                status = Status.CONNECTED;
                dispatch(new ReadyEvent(this));
            }
            ready.countDown();
        }, "JDA login");
        thread.setDaemon(true);
        thread.start();
    }

    public JDA awaitReady() throws InterruptedException {
        // Returns normally even after shutdownNow; JDA's awaitReady throws IllegalStateException
        // when the client is shut down while waiting.
        ready.await();
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public SelfUser getSelfUser() {
        return selfUser;
    }

    public List<Guild> getGuilds() {
        return List.copyOf(guilds);
    }

    public Category getCategoryById(long id) {
        return find(g -> g.getCategoryById(id));
    }

    public TextChannel getTextChannelById(long id) {
        return find(g -> g.getTextChannelById(id));
    }

    public VoiceChannel getVoiceChannelById(long id) {
        return find(g -> g.getVoiceChannelById(id));
    }

    public User getUserById(long id) {
        if (id == selfUser.getIdLong()) return selfUser;
        Member member = find(g -> g.getMemberById(id));
        return member == null ? null : member.getUser();
    }

    private <T> T find(Function<Guild, T> lookup) {
        return guilds.stream().map(lookup).filter(Objects::nonNull).findFirst().orElse(null);
    }

    // Listeners must implement EventListener (or extend ListenerAdapter).
    public void addEventListener(Object... listeners) {
        for (Object listener : listeners) {
            if (!(listener instanceof EventListener l)) {
                throw new IllegalArgumentException("Not an EventListener: " + listener);
            }
            this.listeners.add(l);
        }
    }

    // Adds or replaces a global slash command of that name.
    public RestAction<SlashCommandData> upsertCommand(SlashCommandData command) {
        return new RestAction<>(() -> {
            commands.put(command.getName(), command);
            return command;
        });
    }

    public Collection<SlashCommandData> getCommands() {
        return List.copyOf(commands.values());
    }

    // Afterwards no event is delivered any more.
    public void shutdownNow() {
        if (status != Status.SHUTDOWN && file != null && source.has("guilds")) {
            for (int i = 0; i < guilds.size(); i++) {
                guilds.get(i).writeChannels(source.getAsJsonArray("guilds").get(i).getAsJsonObject());
            }
            try {
                java.nio.file.Files.writeString(file, source.toString());
            } catch (java.io.IOException e) {
                System.err.println("[Discord] Could not keep the guilds in " + file + ": " + e);
            }
        }
        status = Status.SHUTDOWN;
        ready.countDown();
    }

    // A listener that throws is logged and the others still get the event, as in the real client.
    private void dispatch(GenericEvent event) {
        for (EventListener listener : listeners) {
            if (status == Status.SHUTDOWN) return;
            try {
                listener.onEvent(event);
            } catch (Throwable t) {
                System.err.println("[Discord] A listener threw on " + event.getClass().getSimpleName() + ":");
                t.printStackTrace();
            }
        }
    }

    // Stand-in (console, tests): the member uses a slash command registered on the channel's guild or globally,
    // typed as in SlashCommandInteraction's constructor. Returns the handled event, to read its replies.
    public SlashCommandInteractionEvent runSlashCommand(long userId, long channelId, String line) {
        GuildMessageChannel channel = channel(channelId);
        String name = line.trim().split("\\s+")[0];
        SlashCommandData command = channel.getGuild().getCommands().stream().filter(c -> c.getName().equals(name)).findFirst()
                .or(() -> Optional.ofNullable(commands.get(name))).orElseThrow(() -> new IllegalArgumentException("Unknown command: /" + name));
        SlashCommandInteractionEvent event = new SlashCommandInteractionEvent(member(channel, userId), channel, command, line);
        dispatch(event);
        return event;
    }

    // Stand-in (console, tests): the member posts a message; the bot gets an event of it with GUILD_MESSAGES.
    public Message receiveMessage(long userId, long channelId, String content) {
        GuildMessageChannel channel = channel(channelId);
        Message message = channel.post(member(channel, userId).getUser(), content, List.of());
        // Only GUILD_MESSAGES is checked here; JDA also needs the MESSAGE_CONTENT intent to
        // deliver the text of most messages.
        if (intents.contains(GatewayIntent.GUILD_MESSAGES)) {
            dispatch(new MessageReceivedEvent(message));
        }
        return message;
    }

    private GuildMessageChannel channel(long id) {
        return Optional.<GuildMessageChannel>ofNullable(getTextChannelById(id)).or(() -> Optional.ofNullable(getVoiceChannelById(id)))
                .orElseThrow(() -> new IllegalArgumentException("Unknown channel: " + id));
    }

    private static Member member(GuildMessageChannel channel, long userId) {
        return Optional.ofNullable(channel.getGuild().getMemberById(userId)).orElseThrow(() -> new IllegalArgumentException("Unknown member: " + userId));
    }
}
