// Stand-in for the Minecraft server: an online player, with permissions and the messages it received.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class StandinPlayer extends StandinOfflinePlayer implements Player {
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private boolean op;

    public StandinPlayer(UUID id, String name, Location location) {
        super(id, name);
        this.location = location;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public boolean isOnline() {
        return org.bukkit.Bukkit.getPlayer(id) == this;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission) || permissions.contains("*");
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }
}
