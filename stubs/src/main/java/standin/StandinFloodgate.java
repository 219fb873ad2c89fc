// Stand-in for Geyser's Floodgate: keeps the form last sent to each player and lets the player answer it.
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.geysermc.cumulus.Form;
import org.geysermc.floodgate.api.FloodgateApi;

public class StandinFloodgate implements FloodgateApi {
    public static final StandinFloodgate INSTANCE = new StandinFloodgate();
    private final Map<UUID, Form> forms = new ConcurrentHashMap<>();

    @Override
    public boolean sendForm(UUID uuid, Form form) {
        if (Bukkit.getPlayer(uuid) == null) {
            return false;
        }
        forms.put(uuid, form);
        return true;
    }

    public Form getForm(UUID uuid) {
        return forms.get(uuid);
    }

    /**
     * The player answers the form last sent to it, which is then gone from its screen.
     */
    public void answer(UUID uuid, String data) {
        Form form = forms.remove(uuid);
        if (form != null && form.getResponseHandler() != null) {
            form.getResponseHandler().accept(data);
        }
    }
}
