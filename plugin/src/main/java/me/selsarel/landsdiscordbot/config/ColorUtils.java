package me.selsarel.landsdiscordbot.config;

import java.awt.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Parses a colour written as hex, such as "#04eb00".
     */
    public static Color parse(String hex) {
        return Color.decode(hex.startsWith("#") ? hex : "#" + hex);
    }
}
