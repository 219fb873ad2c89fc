/*
 * Persists channel entries as a JSON array, and player records as a JSON object keyed by UUID,
 * reading and writing both files on the inherited executor. loadAll reads the array, finds each
 * holder by name through the Lands API and each channel by id through JDA, and restores the
 * surviving entries into the channels manager. If any entry was dropped, it rewrites the file.
 * saveAll builds the array on the caller's thread and writes it asynchronously. Every player
 * change goes through changePlayers, which reads, edits and rewrites the whole players file.
 */
package me.selsarel.landsdiscordbot.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.logging.Level;

import me.selsarel.lands.api.LandsIntegration;
import me.selsarel.lands.api.memberholder.HolderType;
import me.selsarel.lands.api.memberholder.MemberHolder;
import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.channel.ChannelEntry;
import me.selsarel.landsdiscordbot.channels.ChannelsManager;
import me.selsarel.landsdiscordbot.common.player.AbstractPlayerData;
import me.selsarel.landsdiscordbot.jda.api.JDA;
import me.selsarel.landsdiscordbot.lib.util.Pair;
import me.selsarel.landsdiscordbot.playerdata.PlayerDataManager;

/**
 * Keeps the channel entries in "Data/channels.json" in the data folder, and the players' names and
 * skins in "Data/players.json".
 */
public class LocalDatabase extends PlayerDataManager {

    private Path file() {
        return Path.of(dataPath, "channels.json");
    }

    @Override
    protected void load(boolean reload) {
        // Only the data folder is created here; saveAll does not create directories itself.
        try {
            Files.createDirectories(Path.of(dataPath));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected void save() {
        if (LandsDiscordBot.getPlugin().getChannelsManager() != null) {
            // join blocks until the write has finished. Nothing is saved while the channels
            // manager is null.
            saveAll(LandsDiscordBot.getPlugin().getChannelsManager().getEntries()).join();
        }
    }

    @Override
    public CompletableFuture<Void> loadAll() {
        return CompletableFuture.runAsync(() -> {
            if (!Files.exists(file())) {
                // A missing file means there is nothing to restore, and this is not an error.
                return;
            }
            LandsIntegration lands = LandsDiscordBot.getPlugin().getLands();
            JDA jda = LandsDiscordBot.getPlugin().getJda();
            ChannelsManager channels = LandsDiscordBot.getPlugin().getChannelsManager();
            boolean dropped = false;
            try {
                for (JsonElement element : JsonParser.parseString(Files.readString(file(), StandardCharsets.UTF_8)).getAsJsonArray()) {
                    JsonObject json = element.getAsJsonObject();
                    String name = json.get("holder").getAsString();
                    // Only a type string equal to NATION's name looks up a nation; any other value
                    // looks up a land by that name.
                    MemberHolder holder = HolderType.NATION.toString().equals(json.get("type").getAsString()) ? lands.getNationByName(name) : lands.getLandByName(name);
                    // An absent key leaves that channel null, and an id JDA cannot find also gives
                    // null.
                    var text = json.has("text") ? jda.getTextChannelById(json.get("text").getAsLong()) : null;
                    var voice = json.has("voice") ? jda.getVoiceChannelById(json.get("voice").getAsLong()) : null;

                    // This reads as holder == null || (text == null && voice == null), so an entry
                    // survives only if its holder exists and at least one channel resolves.
                    if (holder == null || text == null && voice == null) {
                        LandsDiscordBot.log(Level.WARNING, "Dropped the channels of " + name + ": the " + (holder == null ? json.get("type").getAsString() : "channels") + " no longer exist.");
                        dropped = true;
                        continue;
                    }
                    channels.restore(new ChannelEntry(holder, text, voice));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The rewrite keeps stale entries out of the file. Its future is not awaited, so
            // loadAll can complete before the file is rewritten.
            if (dropped) {
                saveAll(channels.getEntries());
            }
        }, executor);
    }

    @Override
    public CompletableFuture<Void> saveAll(Collection<ChannelEntry> entries) {
        // The entries are read on the caller's thread, and only the file write is deferred to the
        // executor.
        JsonArray array = new JsonArray();
        for (ChannelEntry entry : entries) {
            JsonObject json = new JsonObject();
            json.addProperty("type", entry.getHolder().getType().toString());
            json.addProperty("holder", entry.getHolder().getName());
            // A null channel is left out, which matches the has checks in loadAll.
            if (entry.getTextChannel() != null) {
                json.addProperty("text", entry.getTextChannel().getIdLong());
            }
            if (entry.getVoiceChannel() != null) {
                json.addProperty("voice", entry.getVoiceChannel().getIdLong());
            }
            array.add(json);
        }
        return CompletableFuture.runAsync(() -> {
            try {
                // The whole file is replaced on every save.
                Files.writeString(file(), array.toString(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }, executor);
    }

    private Path playersFile() {
        return Path.of(dataPath, "players.json");
    }

    /**
     * Changes the players kept in "Data/players.json" (JSON of each by UUID). Runs on the executor
     * only, so changes never overlap.
     */
    private void changePlayers(Consumer<JsonObject> change) {
        try {
            // A missing file starts from an empty object, so the first change creates the file.
            JsonObject players = Files.exists(playersFile()) ? JsonParser.parseString(Files.readString(playersFile(), StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            change.accept(players);
            Files.createDirectories(Path.of(dataPath));
            Files.writeString(playersFile(), players.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void savePlayerData(AbstractPlayerData playerData) {
        JsonObject json = playerData.toJson();
        // toJson runs on the caller's thread, and add replaces any earlier record for this UUID as
        // a whole.
        executor.execute(() -> changePlayers(players -> players.add(playerData.getUuid().toString(), json)));
    }

    @Override
    public CompletableFuture<Boolean> saveNames(Collection<Pair<UUID, String>> names) {
        return CompletableFuture.supplyAsync(() -> {
            // The name is merged into an existing record, so its other keys are kept, and resolved
            // is set to true.
            changePlayers(players -> names.forEach(name -> {
                String id = name.getKey().toString();
                JsonObject json = players.has(id) ? players.getAsJsonObject(id) : new JsonObject();
                json.addProperty("uuid", id);
                json.addProperty("name", name.getValue());
                json.addProperty("resolved", true);
                players.add(id, json);
            }));
            // The result is true whenever no exception was thrown; an IOException completes the
            // future exceptionally instead.
            return true;
        }, executor);
    }

    @Override
    public void cleanup() {
        // Only records whose resolved flag is true are kept, such as those written by saveNames.
        executor.execute(() -> changePlayers(players -> players.entrySet().removeIf(entry -> !entry.getValue().getAsJsonObject().get("resolved").getAsBoolean())));
    }
}
