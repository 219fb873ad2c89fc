/*
 * Keeps one boss bar, or a fallback message, on screen for a set of players and switches its
 * content by message name. show looks the message up, rebuilds the bar only when the message
 * changes, and then updates the title and color. Messages that are not boss bars are sent to the
 * players on each show instead. Players join through addIfMatches, which applies the filter given
 * at creation, and leave through removePlayer; both also update a live bar.
 */
package me.selsarel.landsdiscordbot.messages.display.bossbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.core.PluginCore;
import me.selsarel.landsdiscordbot.core.messages.Message;
import me.selsarel.landsdiscordbot.data.PlayerData;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BossBarDisplay {
    private final Collection<Player> players;
    private final NamespacedKey key;
    private final Predicate<PlayerData> filter;
    @Nullable
    private BossBar bossBar;
    @Nullable
    private Message currentMessage;

    private BossBarDisplay(String id, Collection<Player> players, Predicate<PlayerData> shouldAdd) {
        // The id becomes the bar's key in the server's boss bar registry, so two displays with the
        // same id share a key.
        this.key = new NamespacedKey(PluginCore.getInstance().getPlugin(), id);
        this.players = players;
        this.filter = shouldAdd;
    }

    public static BossBarDisplay createSolo(String id, Player player) {
        // Per-player displays prefix the id with the player's UUID, as in "<uuid>_claim", so each
        // player gets a separate key. The list is a mutable copy, so players can be added later.
        return new BossBarDisplay(player.getUniqueId().toString() + "_" + id, new ArrayList<>(Collections.singleton(player)), p -> true);
    }

    public static BossBarDisplay create(String id, Player player, Predicate<PlayerData> shouldAdd) {
        return new BossBarDisplay(player.getUniqueId().toString() + "_" + id, new ArrayList<>(Collections.singleton(player)), shouldAdd);
    }

    public static BossBarDisplay createGroup(String id, Predicate<PlayerData> shouldAdd) {
        // Group displays use the id as it is and start with no players.
        return new BossBarDisplay(id, new ArrayList<>(), shouldAdd);
    }

    public void addIfMatches(@NotNull PlayerData playerData) {
        Objects.requireNonNull(playerData, "player is null");

        Player player = playerData.getPlayer();
        // The contains check keeps a player from being added twice.
        if (filter.test(playerData) && !players.contains(player)) {
            players.add(player);
            if (bossBar != null) {
                bossBar.addPlayer(player);
            }
        }
    }

    public @NotNull Collection<Player> getPlayers() {
        return players;
    }

    public void hide() {
        if (bossBar != null) {
            bossBar.removeAll();
            Bukkit.removeBossBar(key);
            bossBar = null;
        }
        // The next show builds the bar again, even for the same message.
        currentMessage = null;
    }

    public boolean removePlayer(Player player) {
        if (players.remove(player)) {
            if (bossBar != null) {
                bossBar.removePlayer(player);
            }
            return true;
        } else {
            return false;
        }
    }

    public void show(String msg, String[] placeholders, String[] values, @Nullable BarColor barColor) {
        Message message = getMessage(msg);
        if (!message.hasText()) return;

        // The bar is rebuilt only when the message differs by equals, so repeated shows of the
        // same message just update the title and color.
        if (!message.equals(currentMessage)) {
            hide();

            if (message instanceof BossBarMessage) {
                BossBarMessage m = (BossBarMessage) message;
                // The bar starts with an empty title, which is filled in below on every show.
                bossBar = Bukkit.createBossBar(key, "", m.color, m.style);
                players.forEach(bossBar::addPlayer);
            } else {
                // Other message types keep no bar and are sent to all players on each show.
                bossBar = null;
            }

            currentMessage = message;
        }

        if (bossBar == null) {
            message.sendToAll(players, placeholders, values);
        } else {
            // A given color overrides the message's color on the live bar and stays until the bar
            // is rebuilt from the message.
            if (barColor != null) {
                bossBar.setColor(barColor);
            }

            // Only token replacement is applied to the title. For example, "Claiming %land%" with
            // {"%land%"} and {"Spawn"} becomes "Claiming Spawn".
            bossBar.setTitle(StringUtils.replaceEach(((BossBarMessage) message).text, placeholders, values));
        }
    }

    public void setProgress(double progress) {
        // Without a live bar this call does nothing.
        if (bossBar != null) {
            bossBar.setProgress(progress);
        }
    }

    private @NotNull Message getMessage(String msg) {
        // An unknown name throws NullPointerException, with the name in the exception's message.
        return Objects.requireNonNull(PluginCore.getInstance().getMessages().getMessage(msg), "Msg does not exist: " + msg);
    }
}
