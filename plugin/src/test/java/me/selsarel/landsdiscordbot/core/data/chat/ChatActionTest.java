/*
 * Drives chat input actions on the TestCore server, stepping its scheduler by ticks to check
 * titles, timeouts, and when the menu is closed and opened again. The anonymous Menu records open
 * and close calls. The inputs list collects what each action's callback receives, whether
 * converted text, a UUID or player data.
 */
package me.selsarel.landsdiscordbot.core.data.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.data.chat.ChatAction.InputType;
import me.selsarel.landsdiscordbot.core.gui.menu.Menu;
import me.selsarel.landsdiscordbot.data.PlayerData;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;
import standin.StandinScheduler;

class ChatActionTest {
    private final List<String> calls = new ArrayList<>();
    private final Menu menu = new Menu() {
        public void open() {
            calls.add("open");
        }

        public void close() {
            calls.add("close");
        }
    };

    @Test
    void inputIsPromptedConvertedAndReopensTheMenu() {
        StandinScheduler scheduler = TestCore.start().getScheduler();
        StandinPlayer player = TestCore.server.join("Eve");
        PlayerData data = LandsPlugin.getInstance().getPlayerDataManager().getPlayerData(player);
        List<Object> inputs = new ArrayList<>();

        ChatAction text = new ChatAction(InputType.STRING, menu, a -> inputs.add(a.getText(true)), 60);
        text.sendPrompt(player, null);
        scheduler.tick(41);
        // After 41 ticks two titles have been sent; the first carries the timings 0, 60 and 5 as
        // Title records them.
        assertEquals(2, player.getTitles().size());
        assertEquals(new StandinPlayer.Title("§eType a name in chat", "§7or wait to go back", 0, 60, 5), player.getTitles().get(0));
        // Colour codes and surrounding spaces are stripped, so getText(true) yields New home; the
        // menu is closed, then reopened, and no further title appears in the next 41 ticks.
        ChatAction.handleInput(text, data, "§a New home ");
        scheduler.tick(41);
        assertEquals(2, player.getTitles().size());
        assertEquals(List.of("New home"), inputs);
        assertEquals(List.of("close", "open"), calls);

        ChatAction uuid = new ChatAction(InputType.UUID, menu, a -> inputs.add(a.getUuid()), 60);
        // Eve is a known name, so the UUID input resolves to her UUID, and the player-data input
        // accepts the name inside angle brackets, giving the very same PlayerData instance; the
        // checks follow one scheduler tick.
        ChatAction.handleInput(uuid, data, "Eve");
        ChatAction byData = new ChatAction(InputType.PLAYER_DATA, menu, a -> inputs.add(a.getInput()), 60);
        ChatAction.handleInput(byData, data, "<Eve>");
        scheduler.tick(1);
        assertEquals(player.getUniqueId(), inputs.get(1));
        assertSame(data, inputs.get(2));

        calls.clear();
        ChatAction unknown = new ChatAction(InputType.PLAYER_DATA, menu, a -> inputs.add(a.getInput()), 60);
        // An unknown name is refused with a chat message and the menu closes. It reopens exactly
        // at 35 * 20 = 700 ticks, one tick after the check made at 699.
        ChatAction.handleInput(unknown, data, "Nobody");
        assertEquals("§cNo player Nobody has played here.", player.getMessages().get(player.getMessages().size() - 1));
        scheduler.tick(35 * 20 - 1);
        assertEquals(List.of("close"), calls);
        scheduler.tick(1);
        assertEquals(List.of("close", "open"), calls);

        calls.clear();
        // This action never gets input; within 60 ticks the menu is closed and reopened and its
        // callback is not called, so inputs still holds three values.
        new ChatAction(InputType.STRING, menu, a -> true, 3);
        scheduler.tick(60);
        assertEquals(List.of("close", "open"), calls);
        assertTrue(inputs.size() == 3);

        String stranger = UUID.randomUUID().toString();
        // A random UUID that nobody has used is refused with the same message as an unknown name.
        ChatAction.handleInput(new ChatAction(InputType.UUID, menu, a -> inputs.add(a.getUuid()), 60), data, stranger);
        assertEquals("§cNo player " + stranger + " has played here.", player.getMessages().get(player.getMessages().size() - 1));
    }
}
