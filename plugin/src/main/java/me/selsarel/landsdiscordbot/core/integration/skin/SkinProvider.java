package me.selsarel.landsdiscordbot.core.integration.skin;

import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source of players' skins, such as a skin plug-in. Asked in order before the session profile.
 */
public interface SkinProvider {
    List<SkinProvider> providers = new CopyOnWriteArrayList<>();

    /**
     * The skin of the player, or null when this source has none.
     */
    URL getSkin(UUID uuid);
}
