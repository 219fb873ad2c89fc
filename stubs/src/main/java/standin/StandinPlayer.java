// Stand-in for the Minecraft server: an online player, with permissions and the messages it received.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.conversations.Conversation;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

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
        // Here op and a "*" entry grant every permission; in Bukkit an op lacks permissions whose
        // default is false or not-op, and "*" is an ordinary name.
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
        // Fires no teleport event and always succeeds, where Bukkit lets listeners cancel it.
        this.location = location.clone();
        return true;
    }

    private final List<Title> titles = new ArrayList<>();
    private final List<String> actionBars = new ArrayList<>();

    public List<Title> getTitles() {
        return titles;
    }

    public List<String> getActionBars() {
        return actionBars;
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        titles.add(new Title(title, subtitle, fadeIn, stay, fadeOut));
    }

    @Override
    public Spigot spigot() {
        return (position, components) -> (position == ChatMessageType.ACTION_BAR ? actionBars : messages).add(BaseComponent.toLegacyText(components));
    }

    public record Title(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
    }

    private String locale = "en_us";

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    private final List<Sound> sounds = new ArrayList<>();
    private InventoryView view = new InventoryView(this, new StandinInventory(null, 5));

    public List<Sound> getSounds() {
        return sounds;
    }

    @Override
    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    /**
     * Closes the inventory open before, as the server does.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        // Fires no open event, so a listener cannot cancel the opening as in Bukkit.
        closeInventory();
        view = new InventoryView(this, inventory);
        return view;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    private Conversation conversation;

    @Override
    public boolean beginConversation(Conversation conversation) {
        if (this.conversation != null) {
            return false;
        }
        this.conversation = conversation;
        return true;
    }

    @Override
    public void abandonConversation(Conversation conversation) {
        if (this.conversation == conversation) {
            this.conversation = null;
        }
    }

    @Override
    public void sendRawMessage(String message) {
        messages.add(message);
    }

    @Override
    public void chat(String message) {
        if (conversation != null) {
            conversation.acceptInput(message);
        } else {
            // Only fires the event: a message starting with a slash is not run as a command and
            // nothing is broadcast, unlike Bukkit.
            org.bukkit.Bukkit.getPluginManager().callEvent(new AsyncPlayerChatEvent(this, message));
        }
    }

    private final List<org.bukkit.Effect> effects = new ArrayList<>();

    public List<org.bukkit.Effect> getEffects() {
        return effects;
    }

    /**
     * Back to the player's own inventory; closing another fires the close event.
     */
    @Override
    public void closeInventory() {
        InventoryView open = view;
        // An inventory with no holder closes silently here, where Bukkit fires the close event for
        // it as well.
        if (open.getTopInventory().getHolder() != null) {
            view = new InventoryView(this, new StandinInventory(null, 5));
            Bukkit.getPluginManager().callEvent(new org.bukkit.event.inventory.InventoryCloseEvent(open));
        }
    }

    /**
     * The player clicks a slot of the inventory it has open.
     */
    public org.bukkit.event.inventory.InventoryClickEvent click(int slot, org.bukkit.event.inventory.ClickType click) {
        org.bukkit.event.inventory.InventoryClickEvent event = new org.bukkit.event.inventory.InventoryClickEvent(view, slot, click);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    @Override
    public boolean teleport(Location location, org.bukkit.event.player.PlayerTeleportEvent.TeleportCause cause) {
        return teleport(location);
    }

    @Override
    public <T> void playEffect(Location location, org.bukkit.Effect effect, T data) {
        effects.add(effect);
    }
}
