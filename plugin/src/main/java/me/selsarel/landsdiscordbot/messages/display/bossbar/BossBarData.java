/*
 * Holds one shown boss bar together with its registry key, the message it came from and its
 * countdown task, so that callers can adjust the bar or tear it down.
 */
package me.selsarel.landsdiscordbot.messages.display.bossbar;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BossBar;
import org.bukkit.scheduler.BukkitTask;

public class BossBarData {
    public final BossBar bossBar;
    public final NamespacedKey key;
    public final BossBarMessage message;
    /**
     * BossBarMessage sets this once the countdown starts. It stays null if progress was set before
     * then.
     */
    public BukkitTask task;
    // Cleared once the progress is set manually, which stops the automatic countdown
    protected boolean active = true;

    public BossBarData(BossBarMessage message, NamespacedKey key, BossBar bossBar) {
        this.bossBar = bossBar;
        this.message = message;
        this.key = key;
    }

    /**
     * Detaches every player, unregisters the key so it can be used again, and stops the countdown
     * if one was started.
     */
    public void remove() {
        bossBar.removeAll();
        Bukkit.removeBossBar(key);
        if (task != null) {
            task.cancel();
        }
    }

    public void setProgress(double progress) {
        this.active = false;
        bossBar.setProgress(progress);
    }

    public void updateTitle( String[] placeholders, String[] values) {
        // Only token replacement on the message text is applied here.
        bossBar.setTitle(StringUtils.replaceEach(message.text, placeholders, values));
    }
}
