/*
 * Shows its text as a boss bar that counts down and removes itself after a configured number of
 * seconds. Every player path ends in showBossBar, which creates the bar under a key built from the
 * message key and the first player's UUID. One tick later it starts a once-per-second timer and
 * attaches the players. The returned BossBarData lets callers set progress, which halts the
 * countdown, or remove the bar. Senders that are not players only get the text in chat.
 */
package me.selsarel.landsdiscordbot.messages.display.bossbar;

import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

import me.selsarel.landsdiscordbot.core.PluginCore;
import me.selsarel.landsdiscordbot.core.messages.DisplayMessage;
import me.selsarel.landsdiscordbot.core.messages.Message;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BossBarMessage extends Message {
    final String text;
    final BarColor color;
    final BarStyle style;
    private final String key;
    /**
     * Number of countdown steps, since each step lowers progress by 1/duration.
     */
    private final int duration;

    public BossBarMessage(String key, boolean containsPAPI, String text, BarColor color, BarStyle style, int duration) {
        super(containsPAPI);

        this.duration = duration;
        this.key = key;
        this.color = color;
        this.style = style;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public DisplayMessage.Type getType() {
        return DisplayMessage.Type.BOSSBAR;
    }

    @Override
    public boolean hasPlaceholder(String placeholder) {
        return text.contains(placeholder);
    }

    @Override
    public Object sendTo(CommandSender target, String[] placeholders, String[] values) {
        if (!(target instanceof Player)) {
            // Non-players get the token-replaced text as a chat line, with no bar.
            target.sendMessage(replacePlaceholders(placeholders, values));
            return null;
        }

        return sendToPlayer((Player) target, placeholders, values);
    }

    @Override
    public Object showTitle(Player player, String[] placeholders, String[] input, int fadeIn, int stay, int fadeOut) {
        return sendToPlayer(player, placeholders, input);
    }

    @Override
    public Object sendToPlayer(Player pl, String[] placeholders, String[] values) {
        return showBossBar(Collections.singleton(pl), placeholders, values);
    }

    @Override
    public Object sendToAll(Collection<? extends CommandSender> players, @Nullable String[] placeholders, @Nullable String[] values) {
        if (players.isEmpty()) return null;

        // Only players can see a boss bar, so other senders are dropped. If none remain, nothing
        // is shown and null is returned.
        Collection<Player> playerRecipients = players.stream().filter(player -> player instanceof Player).map(pl -> (Player) pl).collect(Collectors.toList());
        if (playerRecipients.isEmpty()) return null;

        return showBossBar(playerRecipients, placeholders, values);
    }

    @Override
    public boolean hasText() {
        return text.length() != 0;
    }

    @Override
    public String replacePlaceholders(@Nullable String[] placeholders, @Nullable String[] values) {
        return StringUtils.replaceEach(text, placeholders, values);
    }

    private @NotNull BossBarData showBossBar(Collection<Player> players, String[] placeholders, String[] values) {
        // The key depends only on the first player, so the same message shown again with the same
        // first player maps to the same key.
        NamespacedKey namespacedKey = new NamespacedKey(PluginCore.getInstance().getPlugin(), "msg_" + key + "_" + players.iterator().next().getUniqueId().toString());
        BossBar oldBossBar = Bukkit.getBossBar(namespacedKey);
        // An earlier bar under the same key is cleared of its players before the new one is
        // created.
        if (oldBossBar != null) {
            oldBossBar.removeAll();
        }

        final BossBarData bossBarData = new BossBarData(this, namespacedKey, Bukkit.createBossBar(namespacedKey, replacePlaceholders(placeholders, values), color, style));
        // This runs one tick later. If setProgress was called in between, active is false and no
        // countdown starts, leaving the bar at the progress that was set.
        Bukkit.getScheduler().runTaskLater(PluginCore.getInstance().getPlugin(), () -> {
            if (bossBarData.active) {
                bossBarData.bossBar.setProgress(1.0);
                // Counts the bar down once per second on the main thread and removes it when empty
                bossBarData.task = Bukkit.getScheduler().runTaskTimer(PluginCore.getInstance().getPlugin(), () -> {
                    if (!bossBarData.active) {
                        return;
                    }
                    // With duration 4, progress goes 1.0, 0.75, 0.5, 0.25, 0.0, so the bar is
                    // removed on the fourth run. A duration of 0 gives an infinite step and
                    // removes the bar on the first run. Math.max keeps the value from going below
                    // zero.
                    double progress = Math.max(0.0, bossBarData.bossBar.getProgress() - 1.0 / duration);
                    bossBarData.bossBar.setProgress(progress);

                    if (progress == 0) {
                        bossBarData.remove();
                    }
                }, 20, 20);
            }
            // Players are attached whether or not the countdown started.
            players.forEach(bossBarData.bossBar::addPlayer);
        }, 1);

        return bossBarData;
    }
}
