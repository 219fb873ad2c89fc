package me.selsarel.landsdiscordbot.core.utils;

import me.selsarel.landsdiscordbot.core.util.SafeLocations;

/**
 * The safety checks of {@link SafeLocations}, under the name {@code Teleportation} calls them by.
 */
public final class BlockUtils extends SafeLocations {

    private BlockUtils() {
    }
}
