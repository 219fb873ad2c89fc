package me.selsarel.landsdiscordbot.locale;

import java.util.Locale;
import java.util.function.Function;

import me.selsarel.landsdiscordbot.core.util.BankIds;
import me.selsarel.landsdiscordbot.core.util.KeyUtil;
import me.selsarel.landsdiscordbot.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.Nullable;

/**
 * The chat messages of one language. {@link #init()} reads them, once the message sections are set.
 */
public abstract class ChatLocale extends LocaleBase {
    private static LocaleRegistry registry = new LocaleRegistry();
    protected String[] messageSections;

    protected ChatLocale(Locale l) {
        super(l);
    }

    /**
     * Loads the chat locales from the plug-in's language folder; the default language alone when it
     * holds none.
     */
    public static void load(Plugin plugin, String defLang, String[] messageSections, Function<String, LocaleBase> instances) {
        registry = loadLocales(MessageType.CHAT, plugin, getLanguageFolder(plugin), defLang, messageSections, instances);
    }

    /**
     * The locale of the player's client, else of its language alone, else the default.
     */
    public static ChatLocale get(@Nullable PlayerData playerData) {
        return get(playerData == null ? null : playerData.getPlayer());
    }

    /**
     * The locale of the player's client, else of its language alone, else the default.
     */
    public static ChatLocale get(@Nullable Player player) {
        if (player != null) {
            String key = BankIds.toLocaleKey(player.getLocale());
            LocaleBase locale = registry.locales.get(key);

            if (locale == null) {
                locale = registry.locales.get(KeyUtil.toKey(key.split("_")[0]));
            }

            if (locale != null) {
                return (ChatLocale) locale;
            }
        }

        return (ChatLocale) registry.defaultLocale;
    }

    public void setMessageSections(String[] messageSections) {
        this.messageSections = messageSections;
    }

    public abstract void init();
}
