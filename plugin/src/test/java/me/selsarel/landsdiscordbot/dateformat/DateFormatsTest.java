/*
 * Starts the plug-in with the time zone set to Asia/Tokyo and empty English and German chat
 * language files, then checks per-player date formats. It covers the zone used, the player's chat
 * locale, sharing one format between two threads, the fallback for a bad pattern, and how bad or
 * empty zone settings are handled on reload.
 */
package me.selsarel.landsdiscordbot.dateformat;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import me.selsarel.landsdiscordbot.TestPlugin;
import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.locale.Locales;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.locale.ChatLocale;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class DateFormatsTest {

    @Test
    void playersFormatInTheConfiguredZoneAndTheirChatLanguage() throws Exception {
        TestPlugin.files(true);
        File[] files = {new File(TestPlugin.DATA, "Language/landsdiscordbot-chat-en-US.yml"), new File(TestPlugin.DATA, "Language/landsdiscordbot-chat-de.yml")};
        files[0].getParentFile().mkdirs();
        for (File file : files) {
            file.createNewFile();
        }
        // The language files need to exist only while the plug-in starts, so they are deleted in
        // finally even if start throws.
        try {
            TestPlugin.start("token: token", "token: abc", "time-zone: ''", "time-zone: Asia/Tokyo");
        } finally {
            for (File file : files) {
                file.delete();
            }
        }
        StandinPlayer anna = TestPlugin.server.join("Anna");
        anna.setLocale("de_at");
        PlayerData annaData = LandsPlugin.getInstance().getPlayerDataManager().getPlayerData(anna);
        PlayerData steve = LandsPlugin.getInstance().getPlayerDataManager().getPlayerData(TestPlugin.server.join("Steve"));
        // Anna's client locale is de_at, and the chat locale of her data is the same instance
        // Locales picks for her.
        assertSame(ChatLocale.get(annaData), Locales.forPlayer(anna));
        // Epoch 0 in UTC is 09:00 in Tokyo, which is UTC+9.
        assertEquals("Thursday 1 January 1970 09:00 JST", DateFormats.getDateFormat(steve, "EEEE d MMMM yyyy HH:mm z").format(new Date(0)));
        // A private clone, used only under its own lock, produces the expected text for each date.
        SimpleDateFormat own = (SimpleDateFormat) DateFormats.getDateFormat(steve, "").clone();
        Supplier<Boolean> formats = () -> IntStream.range(0, 3000).allMatch(day -> {
            // 90,061,000 ms is one day, one hour, one minute and one second, so 3000 steps cover
            // varied dates and times of day.
            Date date = new Date(day * 90_061_000L);
            String expected;
            synchronized (own) {
                expected = own.format(date);
            }
            return expected.equals(DateFormats.getDateFormat(steve, "").format(date));
        });
        ExecutorService threads = Executors.newFixedThreadPool(2);
        // Two threads format at once through the format returned for Steve, and any mismatch with
        // the clone fails the test.
        CompletableFuture<Boolean> one = CompletableFuture.supplyAsync(formats, threads), two = CompletableFuture.supplyAsync(formats, threads);
        assertTrue(one.join() && two.join());
        threads.shutdown();

        // A rejected pattern: the fallback one, cached for the locale whatever pattern comes later.
        assertEquals("01/01/1970 09:00 AM", DateFormats.getDateFormat(annaData, "qq").format(new Date(0)));
        // The rejected pattern is logged through the filter that TestPlugin puts on the plug-in
        // logger.
        assertTrue(TestPlugin.log.contains("Invalid date format pattern in config: qq"), TestPlugin.log::toString);
        assertEquals("01/01/1970 09:00 AM", DateFormats.getDateFormat(annaData, "d. MMMM yyyy").format(new Date(0)));

        ConfigBase config = LandsPlugin.getInstance().getConfig();
        // The unknown zone id is logged. Neither it nor the empty value that follows replaces the
        // zone, so Asia/Tokyo stays in effect.
        config.setValue("general.date-format.time-zone", "Mars/Olympus");
        DateFormats.loadDateSettings();
        assertTrue(TestPlugin.log.contains("Invalid zone id: Mars/Olympus Config: general.date-format.time-zone"));
        config.setValue("general.date-format.time-zone", "");
        DateFormats.loadDateSettings();
        assertEquals("Asia/Tokyo", DateFormats.getZoneId().getId());
        TestPlugin.stop();
    }
}
