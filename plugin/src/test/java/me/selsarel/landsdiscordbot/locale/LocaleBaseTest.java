/*
 * Tests LocaleBase.loadLocales. It scans a language folder for files that belong to one
 * MessageType, builds one LocaleBase per language through the factory it is given, and picks a
 * default locale. The chat and gui factories record each init or load call in events, so the test
 * can see which locales were actually built and with which sections.
 */
package me.selsarel.landsdiscordbot.locale;

import static me.selsarel.landsdiscordbot.locale.LocaleBase.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.lib.gui.config.GuiConfigBase;

import org.junit.jupiter.api.Test;

class LocaleBaseTest {
    private final List<String> events = new ArrayList<>();
    private final String[] sections = {"general"};

    private LocaleBase chat(String name) {
        // The init override records the locale and its message sections instead of reading a file.
        return new ChatLocale(parseLocale(name)) {
            @Override
            public void init() {
                events.add("init " + getLocale() + " " + String.join(",", messageSections));
            }
        };
    }

    private LocaleBase gui(String name) {
        return new GuiConfigBase<Object, Object, Object, Object>(parseLocale(name)) {
            @Override
            public void load() {
                events.add("load " + getLocale());
            }
        };
    }

    @Test
    void loadsByTypeAndLanguageWithDefaultAndFallback() throws Exception {
        TestCore.start();
        File folder = new File(getLanguageFolder(TestCore.plugin));
        folder.mkdirs();
        // Chat files carry a "landsdiscordbot-chat-" prefix. The other files end in a type suffix,
        // and the fr file uses the gui-bedrock variant.
        for (String name : new String[]{"landsdiscordbot-chat-en-US.yml", "landsdiscordbot-chat-de.yml", "en-US_discord.yml", "de_gui.yml", "fr_gui-bedrock.yml"}) {
            new File(folder, name).createNewFile();
        }

        LocaleRegistry chats = loadLocales(MessageType.CHAT, TestCore.plugin, folder.getPath(), "de", sections, this::chat);
        // Keys are lowercase with an underscore. A locale with a country also registers under its
        // bare language, pointing to the same object.
        assertEquals(Set.of("en_us", "de", "en"), chats.locales.keySet());
        assertSame(chats.locales.get("en_us"), chats.locales.get("en"));
        assertEquals(Locale.GERMAN, chats.defaultLocale.getLocale());
        assertEquals(Set.of("init en_US general", "init de general"), Set.copyOf(events));

        events.clear();
        LocaleRegistry guis = loadLocales(MessageType.GUI, TestCore.plugin, folder.getPath(), "en", sections, this::gui);
        // The requested default "en" has no GUI file, yet the default is still one of the loaded
        // locales.
        assertEquals(Set.of("de", "fr"), guis.locales.keySet());
        assertEquals(Set.of("load de", "load fr"), Set.copyOf(events));
        assertTrue(guis.locales.containsValue(guis.defaultLocale));
        // The gui-bedrock file still turns the GUI on for fr.
        assertTrue(LandsPlugin.isGuiEnabled("fr"));

        events.clear();
        // With no folder at all, only the requested default pt-BR is built. It is initialised once
        // and registered under both pt_br and pt.
        LocaleRegistry fallback = loadLocales(MessageType.CHAT, TestCore.plugin, folder.getPath() + "-missing", "pt-BR", sections, this::chat);
        assertEquals(Set.of("pt_br", "pt"), fallback.locales.keySet());
        assertEquals(new Locale("pt", "BR"), fallback.defaultLocale.getLocale());
        assertEquals(List.of("init pt_BR general"), events);
    }
}
