package me.selsarel.landsdiscordbot.dateformat;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import me.selsarel.landsdiscordbot.TestConfig;
import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.locale.ChatLocale;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class DateFormatsTest {

    @Test
    void playersFormatInTheConfiguredZone() throws Exception {
        ConfigBase config = TestConfig.start();
        File folder = new File(TestCore.plugin.getDataFolder(), "Language");
        folder.mkdirs();
        new File(folder, "landsdiscordbot-chat-en-US.yml").createNewFile();
        new File(folder, "landsdiscordbot-chat-de.yml").createNewFile();
        ChatLocale.load(TestCore.plugin, "en-US", new String[0], name -> new ChatLocale(Locale.forLanguageTag(name)) {
            @Override
            public void init() {
            }
        });

        config.setValue("general.date-format.time-zone", "Asia/Tokyo");
        DateFormats.loadDateSettings();
        assertEquals("Asia/Tokyo", DateFormats.getTimeZone().getID());

        StandinPlayer player = TestCore.server.join("Anna");
        player.setLocale("de_at");
        PlayerData anna = new PlayerData(player.getUniqueId(), "Anna") {
        };
        assertEquals("1. Januar 1970 09:00", DateFormats.getDateFormat(anna, "d. MMMM yyyy HH:mm").format(new Date(0)));
        // Cached per locale: a later pattern is not used.
        assertEquals("1. Januar 1970 09:00", DateFormats.getDateFormat(anna, "yyyy").format(new Date(0)));

        config.setValue("general.date-format.time-zone", "Mars/Olympus");
        DateFormats.loadDateSettings();
        assertTrue(TestConfig.logged("Invalid zone id: Mars/Olympus"));
        config.setValue("general.date-format.time-zone", "");
        DateFormats.loadDateSettings();
        assertEquals("Asia/Tokyo", DateFormats.getZoneId().getId());

        // No player: the default locale; a rejected pattern: the fallback one.
        assertEquals("01/01/1970 09:00 AM", DateFormats.getDateFormat(null, "qq").format(new Date(0)));
        assertTrue(TestConfig.logged("Invalid date format pattern in config: qq"));
    }
}
