package me.selsarel.landsdiscordbot.core.locale.display.bar;

import java.util.function.Function;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.locale.Locales;
import me.selsarel.landsdiscordbot.core.locale.Message;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/**
 * A boss bar shown to one player, its title a chat message in the player's language.
 */
public class ProgressBar {
    private final NamespacedKey key;
    private final BossBar bar;
    private final Player player;

    protected ProgressBar(String id, Player player) {
        this.key = new NamespacedKey(LandsPlugin.getInstance().getPlugin(), id + "_" + player.getUniqueId());
        this.player = player;
        Bukkit.removeBossBar(key);
        this.bar = Bukkit.createBossBar(key, "", BarColor.GREEN, BarStyle.SOLID);
        bar.addPlayer(player);
    }

    public static ProgressBar create(String id, Player player) {
        return new ProgressBar(id, player);
    }

    /**
     * The message under the key with the placeholders replaced by the player's values; a colour
     * given also changes the bar's.
     */
    public void setTitle(String messageKey, String[] placeholders, Function<Player, String[]> values, @Nullable BarColor color) {
        Message message = Locales.forPlayer(player).getMessage(messageKey);
        bar.setTitle(message == null ? messageKey : message.format(placeholders, values.apply(player)));
        if (color != null) {
            bar.setColor(color);
        }
    }

    public void setProgress(double progress) {
        bar.setProgress(progress);
    }

    public void remove() {
        bar.removeAll();
        Bukkit.removeBossBar(key);
    }
}
