// Stand-in for the Minecraft server: another plug-in on the server, enabled or not.
package standin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class StandinPlugin implements Plugin {
    private final PluginDescriptionFile description;
    private boolean enabled = true;

    public StandinPlugin(String name) {
        // The version is always 1.0.
        this.description = new PluginDescriptionFile(name, "1.0", name);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public File getDataFolder() {
        return new File("run", getName());
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
        enabled = true;
    }

    @Override
    public void onDisable() {
        enabled = false;
    }

    @Override
    public InputStream getResource(String filename) {
        // Gives null for every file, as if the jar held none.
        return null;
    }
}
