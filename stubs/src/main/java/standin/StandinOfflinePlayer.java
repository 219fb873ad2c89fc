// Stand-in for the Minecraft server: a player known to the server, online or not.
package standin;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;

public class StandinOfflinePlayer implements OfflinePlayer {
    protected final UUID id;
    protected final String name;
    long firstPlayed;
    long lastPlayed;

    public StandinOfflinePlayer(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return getPlayer() != null;
    }

    @Override
    public Player getPlayer() {
        return Bukkit.getPlayer(id);
    }

    @Override
    public boolean hasPlayedBefore() {
        return firstPlayed > 0;
    }

    @Override
    public long getFirstPlayed() {
        return firstPlayed;
    }

    @Override
    public long getLastPlayed() {
        return lastPlayed;
    }

    private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);

    public void setStatistic(Statistic statistic, int value) {
        statistics.put(statistic, value);
    }

    @Override
    public int getStatistic(Statistic statistic) {
        // Gives 0 for any statistic never set, even one needing a material or entity type, where
        // Bukkit throws.
        return statistics.getOrDefault(statistic, 0);
    }

    @Override
    public long getLastSeen() {
        return isOnline() ? System.currentTimeMillis() : lastPlayed;
    }

    public void setFirstPlayed(long firstPlayed) {
        this.firstPlayed = firstPlayed;
    }
}
