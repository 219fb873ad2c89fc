/*
 * Tests PlayerInputPrompt through a number prompt that records each handled value in handled. A
 * prompt sends the general chat-input message and repeats its title over time; bad input or
 * "cancel" ends it without handling, and a valid number is handled. A session with chat disabled
 * sends no messages, and prompts of different players run independently. The scheduler is ticked
 * by hand, so repeated titles appear only as ticks pass.
 */
package me.selsarel.landsdiscordbot.player.prompt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.common.player.PlayerSession;
import me.selsarel.landsdiscordbot.core.LandsPlugin;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;
import standin.StandinServer;

class PlayerInputPromptTest {
    final List<Integer> handled = new ArrayList<>();
    /**
     * The player returned by every NumberPrompt's session; it is switched to Steve near the end.
     */
    StandinPlayer player;

    /**
     * Asks for a number, with the title "teleportation.started" on screen.
     */
    class NumberPrompt extends PlayerInputPrompt<Integer> {
        NumberPrompt(boolean chatDisabled) {
            super(new PlayerSession() {
                public Player getPlayer() {
                    return player;
                }

                public boolean isChatDisabled() {
                    return chatDisabled;
                }
            });
        }

        protected String getMessageKey() {
            return "teleportation.started";
        }

        protected Integer parseInput(String input, boolean msg) {
            // Anything but digits gives null, which counts as bad input and ends the prompt
            // without calling handle.
            return input.matches("\\d+") ? Integer.valueOf(input) : null;
        }

        protected CompletableFuture<Boolean> handle(Integer value, boolean msg) {
            // Completes with true at once, so handled lists each accepted value in order.
            handled.add(value);
            return CompletableFuture.completedFuture(true);
        }
    }

    @Test
    void promptIsShownRepeatedAndEndsOnCancelBadInputOrHandledInput() {
        StandinServer server = TestCore.start();
        player = server.join("Alex");

        // update() shows the prompt; its first chat message is the general chat-input text.
        new NumberPrompt(false).update();
        assertEquals(LandsPlugin.getInstance().getMessages().getMessage("chat-input.general").getText(), player.getMessages().get(0));
        // After 41 ticks a second title has been sent, so the title repeats within that span.
        server.getScheduler().tick(41);
        assertEquals(2, player.getTitles().size());
        // "x" ends the prompt, so no title follows in the next 80 ticks and "5" reaches nothing.
        player.chat("x");
        server.getScheduler().tick(80);
        assertEquals(2, player.getTitles().size());
        player.chat("5");
        assertEquals(List.of(), handled);

        new NumberPrompt(false).update();
        server.getScheduler().tick();
        // Cancel ends the prompt: one title from its start and none after, making 3 in all.
        player.chat("CANCEL");
        server.getScheduler().tick(80);
        assertEquals(3, player.getTitles().size());
        new NumberPrompt(false).update();
        player.chat("7");
        assertEquals(List.of(7), handled);

        int messages = player.getMessages().size();
        // With chat disabled, "x" still ends the prompt and "8" is handled, yet no message is
        // sent; "9" comes after that prompt has ended.
        new NumberPrompt(true).update();
        player.chat("x");
        new NumberPrompt(true).update();
        player.chat("8");
        player.chat("9");
        assertEquals(List.of(7, 8), handled);
        assertEquals(messages, player.getMessages().size());

        // One player's prompt ending leaves another player's prompt running.
        StandinPlayer alex = player;
        new NumberPrompt(false).update();
        player = server.join("Steve");
        new NumberPrompt(false).update();
        // Steve cancels in lower case, and Alex's own prompt still accepts 6.
        player.chat("cancel");
        alex.chat("6");
        assertEquals(List.of(7, 8, 6), handled);
    }
}
