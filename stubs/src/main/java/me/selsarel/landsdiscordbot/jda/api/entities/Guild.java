// Stand-in for the Discord client API: a guild (server) with its roles, members, channels and slash commands, in memory.
package me.selsarel.landsdiscordbot.jda.api.entities;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.function.Supplier;

import me.selsarel.landsdiscordbot.jda.api.JDA;
import me.selsarel.landsdiscordbot.jda.api.Permission;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.Category;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.TextChannel;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.VoiceChannel;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildChannel;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.build.SlashCommandData;
import me.selsarel.landsdiscordbot.jda.api.requests.RestAction;
import me.selsarel.landsdiscordbot.jda.api.requests.restaction.ChannelAction;

public class Guild implements ISnowflake {
    // New ids are snowflakes of the current time, so they follow the ids of the guild file.
    private static final AtomicLong IDS = new AtomicLong((System.currentTimeMillis() - 1420070400000L) << 22);
    private final JDA jda;
    private final long id;
    private final String name;
    private final List<Role> roles = new ArrayList<>();
    private final List<Member> members = new ArrayList<>();
    private final List<GuildChannel> channels = new CopyOnWriteArrayList<>();
    private final Map<String, SlashCommandData> commands = new ConcurrentHashMap<>();

    private Guild(JDA jda, long id, String name) {
        this.jda = jda;
        this.id = id;
        this.name = name;
    }

    static long nextId() {
        return IDS.incrementAndGet();
    }

    // Stand-in: one guild of the guild file (keys: id, name, roles, members, categories, textChannels, voiceChannels;
    // see JDABuilder). Without a role of the guild's id, the public role gets a member's usual permissions.
    public static Guild fromJson(JDA jda, JsonObject json) {
        Guild guild = new Guild(jda, json.get("id").getAsLong(), json.get("name").getAsString());
        for (JsonObject o : list(json, "roles")) {
            EnumSet<Permission> permissions = EnumSet.noneOf(Permission.class);
            list(o, "permissions", JsonElement::getAsString).forEach(p -> permissions.add(Permission.valueOf(p.toUpperCase())));
            guild.roles.add(new Role(guild, o.get("id").getAsLong(), o.get("name").getAsString(), permissions));
        }
        if (guild.getPublicRole() == null) {
            guild.roles.add(0, new Role(guild, guild.id, "@everyone", EnumSet.of(Permission.VIEW_CHANNEL, Permission.MESSAGE_SEND,
                    Permission.MESSAGE_HISTORY, Permission.USE_APPLICATION_COMMANDS, Permission.VOICE_CONNECT, Permission.VOICE_SPEAK)));
        }
        for (JsonObject o : list(json, "members")) {
            User user = new User(o.get("id").getAsLong(), o.get("name").getAsString(), o.has("bot") && o.get("bot").getAsBoolean());
            List<Role> roles = list(o, "roles", e -> Objects.requireNonNull(guild.getRoleById(e.getAsLong()), "Unknown role " + e));
            guild.members.add(new Member(guild, user, roles));
        }
        list(json, "categories").forEach(o -> guild.channels.add(new Category(guild, o.get("id").getAsLong(), o.get("name").getAsString())));
        for (String type : new String[]{"textChannels", "voiceChannels"}) {
            for (JsonObject o : list(json, type)) {
                long channelId = o.get("id").getAsLong();
                String channelName = o.get("name").getAsString();
                Category parent = o.has("category") ? guild.getCategoryById(o.get("category").getAsLong()) : null;
                GuildChannel channel = type.startsWith("text") ? new TextChannel(guild, channelId, channelName, parent) : new VoiceChannel(guild, channelId, channelName, parent);
                guild.channels.add(channel);
                if (o.has("topic")) channel.getManager().setTopic(o.get("topic").getAsString()).complete();
            }
        }
        return guild;
    }

    // Stand-in: puts the guild's categories and channels as they are now into its entry of the guild file.
    public void writeChannels(JsonObject json) {
        for (String type : new String[]{"categories", "textChannels", "voiceChannels"}) {
            com.google.gson.JsonArray array = new com.google.gson.JsonArray();
            for (GuildChannel channel : channels) {
                if (type.equals(channel instanceof Category ? "categories" : channel instanceof TextChannel ? "textChannels" : "voiceChannels")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", channel.getIdLong());
                    o.addProperty("name", channel.getName());
                    if (channel.getParentCategory() != null) o.addProperty("category", channel.getParentCategory().getIdLong());
                    if (channel instanceof TextChannel text && text.getTopic() != null) o.addProperty("topic", text.getTopic());
                    array.add(o);
                }
            }
            json.add(type, array);
        }
    }

    private static List<JsonObject> list(JsonObject json, String key) {
        return list(json, key, JsonElement::getAsJsonObject);
    }

    private static <T> List<T> list(JsonObject json, String key, Function<JsonElement, T> map) {
        List<T> result = new ArrayList<>();
        if (json.has(key)) json.getAsJsonArray(key).forEach(e -> result.add(map.apply(e)));
        return result;
    }

    public JDA getJDA() {
        return jda;
    }

    @Override
    public long getIdLong() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Role getPublicRole() {
        return getRoleById(id);
    }

    public Role getRoleById(long id) {
        return roles.stream().filter(r -> r.getIdLong() == id).findFirst().orElse(null);
    }

    public Member getMemberById(long id) {
        return members.stream().filter(m -> m.getIdLong() == id).findFirst().orElse(null);
    }

    /**
     * Channels come back in the order they were added, with categories mixed in, and are not
     * sorted by position as JDA's list is.
     */
    public List<GuildChannel> getChannels() {
        return List.copyOf(channels);
    }

    public Category getCategoryById(long id) {
        return byId(Category.class, id);
    }

    public TextChannel getTextChannelById(long id) {
        return byId(TextChannel.class, id);
    }

    public VoiceChannel getVoiceChannelById(long id) {
        return byId(VoiceChannel.class, id);
    }

    private <T extends GuildChannel> T byId(Class<T> type, long id) {
        return channels.stream().filter(c -> type.isInstance(c) && c.getIdLong() == id).map(type::cast).findFirst().orElse(null);
    }

    public ChannelAction<TextChannel> createTextChannel(String name, Category parent) {
        return new ChannelAction<>(() -> add(name, parent, () -> new TextChannel(this, nextId(), name, parent)));
    }

    public ChannelAction<VoiceChannel> createVoiceChannel(String name, Category parent) {
        return new ChannelAction<>(() -> add(name, parent, () -> new VoiceChannel(this, nextId(), name, parent)));
    }

    // Discord refuses a blank or too long name, a deleted category and a 51st channel in a category.
    private <T extends GuildChannel> T add(String name, Category parent, Supplier<T> create) {
        if (name == null || name.isBlank() || name.length() > 100) {
            throw new IllegalArgumentException("Name must be 1 to 100 characters long: " + name);
        }
        if (parent != null && !channels.contains(parent)) throw new IllegalStateException("Unknown Channel");
        if (parent != null && parent.getChannels().size() >= 50) throw new IllegalStateException("Maximum number of channels in category reached (50)");
        T channel = create.get();
        channels.add(channel);
        return channel;
    }

    // Stand-in: backs GuildChannel#delete. Channels of a deleted category lose their parent.
    public RestAction<Void> deleteChannel(GuildChannel channel) {
        return new RestAction<>(() -> {
            if (!channels.remove(channel)) throw new IllegalStateException("Unknown Channel");
            return null;
        });
    }

    // Adds or replaces the guild's slash command of that name.
    public RestAction<SlashCommandData> upsertCommand(SlashCommandData command) {
        return new RestAction<>(() -> {
            commands.put(command.getName(), command);
            return command;
        });
    }

    public Collection<SlashCommandData> getCommands() {
        return List.copyOf(commands.values());
    }
}
