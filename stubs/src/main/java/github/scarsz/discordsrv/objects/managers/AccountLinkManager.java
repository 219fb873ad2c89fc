// Stand-in for the account-linking plug-in: the links between players and Discord user ids.
package github.scarsz.discordsrv.objects.managers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountLinkManager {
    private final Map<UUID, String> links = new ConcurrentHashMap<>();

    public void link(String discordId, UUID player) {
        links.put(player, discordId);
    }

    public String getDiscordId(UUID player) {
        return links.get(player);
    }
}
