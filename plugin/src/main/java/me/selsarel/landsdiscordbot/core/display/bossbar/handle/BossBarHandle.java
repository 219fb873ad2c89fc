/*
 * A ProgressBar that can only be made through create, since its constructor is private; it adds
 * nothing else, so it behaves exactly like the bar it extends.
 */
package me.selsarel.landsdiscordbot.core.display.bossbar.handle;

import me.selsarel.landsdiscordbot.core.locale.display.bar.ProgressBar;

import org.bukkit.entity.Player;

/**
 * The {@link ProgressBar} under the name {@code Teleportation} uses.
 */
public class BossBarHandle extends ProgressBar {

    private BossBarHandle(String id, Player player) {
        super(id, player);
    }

    public static BossBarHandle create(String id, Player player) {
        return new BossBarHandle(id, player);
    }
}
