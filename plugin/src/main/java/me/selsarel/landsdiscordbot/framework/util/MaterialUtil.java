package me.selsarel.landsdiscordbot.framework.util;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.util.KeyUtil;

import org.bukkit.Material;
import org.jetbrains.annotations.Nullable;

public final class MaterialUtil {

    private MaterialUtil() {
    }

    /**
     * The material of a name in any case, with or without "minecraft:"; null for an unknown one,
     * logged as shown when log is set.
     */
    public static @Nullable Material matchMaterial(String name, boolean log, String shown) {
        try {
            return Material.valueOf(KeyUtil.toEnumName(name.replaceFirst("(?i)^minecraft:", "")));
        } catch (IllegalArgumentException e) {
            if (log) {
                LandsPlugin.logWarning("Unknown material: " + shown);
            }
            return null;
        }
    }
}
