// Stand-in for the Discord client API: logs the bot in, reading its guilds from a file instead of Discord.
package me.selsarel.landsdiscordbot.jda.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import me.selsarel.landsdiscordbot.jda.api.requests.GatewayIntent;
import me.selsarel.landsdiscordbot.jda.api.utils.cache.CacheFlag;

public class JDABuilder {
    private static volatile Path guildFile;
    private final String token;
    private final EnumSet<GatewayIntent> intents = EnumSet.noneOf(GatewayIntent.class);
    private final List<Object> listeners = new ArrayList<>();

    private JDABuilder(String token, GatewayIntent... intents) {
        this.token = token;
        this.intents.addAll(List.of(intents));
    }

    public static JDABuilder create(String token, GatewayIntent... intents) {
        return new JDABuilder(token, intents);
    }

    /*
     * Stand-in: the guild file read by build(); unset, the system property standin.discord.file, else
     * run/discord.json; missing, the bot is in no guild. JSON: {"token": "optional", "bot": {"id": 1, "name": "Bot"},
     * "guilds": [{"id": 100, "name": "Server", "roles": [{"id": 101, "name": "Admin", "permissions": ["ADMINISTRATOR"]}],
     * "members": [{"id": 10, "name": "alice", "bot": false, "roles": [101]}],
     * "categories": [{"id": 200, "name": "Land chats"}],
     * "textChannels": [{"id": 300, "name": "general", "topic": "Talk", "category": 200}], "voiceChannels": [...]}]}
     */
    public static void setGuildFile(Path file) {
        guildFile = file;
    }

    public JDABuilder setStatus(OnlineStatus status) {
        return this;
    }

    public JDABuilder setAutoReconnect(boolean autoReconnect) {
        return this;
    }

    public JDABuilder disableCache(Collection<CacheFlag> flags) {
        return this;
    }

    public JDABuilder addEventListeners(Object... listeners) {
        this.listeners.addAll(List.of(listeners));
        return this;
    }

    // Fails on an empty token, and on a token other than the file's "token" when the file names one.
    public JDA build() {
        if (token == null || token.isBlank()) {
            throw new IllegalArgumentException("The provided token is empty!");
        }
        Path file = guildFile != null ? guildFile : Path.of(System.getProperty("standin.discord.file", "run/discord.json"));
        JsonObject json = new JsonObject();
        try {
            if (Files.exists(file)) {
                json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            } else {
                System.err.println("[Discord] No guild file at " + file.toAbsolutePath() + "; the bot is in no guild.");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (json.has("token") && !json.get("token").getAsString().equals(token)) {
            throw new IllegalArgumentException("The provided token is invalid!");
        }
        JDA jda = new JDA(json, intents, listeners);
        jda.file = file;
        jda.login();
        return jda;
    }
}
