/*
 * Collects one line of chat input for a pending action, closing an optional menu while it waits
 * and reopening it when the action ends. The constructor closes the menu and schedules a timeout.
 * handleInput converts the raw text according to the InputType and passes it to setInput, which
 * either runs the completion callback on the scheduler or schedules a delayed timeout. Each of
 * these paths ends in scheduleTimeout, which cancels the repeating prompt started by sendPrompt.
 * When its runnable runs, it reopens the menu and sets completed, so later timeouts do nothing.
 */
package me.selsarel.landsdiscordbot.core.data.chat;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import me.selsarel.landsdiscordbot.core.util.BankIds;
import me.selsarel.landsdiscordbot.core.locale.Message;
import me.selsarel.landsdiscordbot.core.gui.menu.Menu;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.data.PlayerData;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChatAction {
    protected final Menu menu;
    protected final InputType inputType;
    /**
     * Repeating prompt started by sendPrompt; it stays null until then, which cancelRepeat allows
     * for.
     */
    @Nullable
    protected me.selsarel.landsdiscordbot.core.hooks.scheduler.task.TaskHandle repeatTask;
    protected Function<ChatAction, Boolean> onCompletion;
    /**
     * Converted value from handleInput, or null while no valid input has arrived; getText and
     * getUuid call toString on it, so it must be set first.
     */
    protected Object input;
    /**
     * Set only by the runnable in scheduleTimeout, so the menu is not reopened a second time when
     * the constructor's timeout and a later one both fire.
     */
    protected boolean completed = false;

    public ChatAction(InputType inputType, @Nullable Menu menu, Function<ChatAction, Boolean> onCompletion, long timeout) {
        this.menu = menu;
        this.onCompletion = onCompletion;
        this.inputType = inputType;
        // When this first timeout fires it calls scheduleTimeout(0), so the menu reopens at once
        // unless another path has already completed the action.
        LandsPlugin.getInstance().getScheduler().scheduleSync(() -> this.scheduleTimeout(0), me.selsarel.landsdiscordbot.core.lib.time.util.Delays.normalize(timeout), TimeUnit.SECONDS);

        if (menu != null) {
            menu.close();
        }
    }

    /**
     * Null input ends the action right away. OTHER and AREA are not converted here, so they reach
     * setInput as null and take the delayed-timeout path, as do player lookups that find nobody.
     */
    public static void handleInput(@NotNull ChatAction chatAction, @NotNull PlayerData player, @Nullable String input) {
        Object object = null;

        if (input == null) {
            chatAction.scheduleTimeout(0);
            return;
        }

        // Colour codes are stripped before any lookup, so a coloured name matches the plain one.
        input = ChatColor.stripColor(input);

        if (chatAction.getInputType() == InputType.UUID) {
            object = LandsPlugin.getInstance().getPlayerDataManager().findUniqueId(input, false);

            if (object == null) {
                player.sendMessage("general.input.player", new String[]{"{input}"}, new String[]{input});
            }
        } else if (chatAction.getInputType() == InputType.STRING) {
            object = input;
        } else if (chatAction.getInputType() == InputType.PLAYER_DATA) {
            // The name goes through BankIds.parseName before the player data lookup.
            object = LandsPlugin.getInstance().getPlayerDataManager().getPlayerData(BankIds.parseName(input));

            if (object == null) {
                player.sendMessage("general.input.player", new String[]{"{input}"}, new String[]{input});
            }
        }

        chatAction.setInput(object);
    }

    /**
     * A positive timeout only delays the reopening: the prompt is cancelled at once, but completed
     * stays false until the scheduled runnable runs.
     */
    public void scheduleTimeout(long timeout) {
        if (completed) {
            return;
        }

        cancelRepeat();

        Runnable r = () -> {
            if (completed) {
                return;
            }

            if (menu != null) {
                menu.open();
            }

            completed = true;
        };

        if (timeout > 0) {
            LandsPlugin.getInstance().getScheduler().scheduleSync(r, me.selsarel.landsdiscordbot.core.lib.time.util.Delays.normalize(timeout), TimeUnit.SECONDS);
        } else {
            r.run();
        }
    }

    public void cancelRepeat() {
        if (repeatTask != null) {
            repeatTask.cancel();
        }
    }

    public InputType getInputType() {
        return inputType;
    }

    @NotNull
    public Object getInput() {
        return input;
    }

    /**
     * Null schedules the reopening 35 seconds later, after Delays.normalize, while a value runs
     * the completion callback.
     */
    public void setInput(Object object) {
        this.input = object;
        if (object == null) {
            scheduleTimeout(35L);
        } else {
            scheduleCompletion();
        }
    }

    /**
     * With whitespace true only the ends are trimmed, otherwise every space is removed: " my land
     * " gives "my land" or "myland".
     */
    @NotNull
    public String getText(boolean whitespace) {
        return whitespace ? input.toString().trim() : input.toString().replace(" ", "");
    }

    @NotNull
    public String getText() {
        return getText(false);
    }

    @NotNull
    public UUID getUuid() {
        return UUID.fromString(input.toString());
    }

    /**
     * The key is chat-input. plus msg, or plus the InputType key when msg is null, e.g.
     * chat-input.player for UUID. The message is sent at once and then every 2 seconds until
     * cancelRepeat; a missing message makes each run throw.
     */
    public void sendPrompt(Player player, String msg) {
        String key = "chat-input." + (msg == null ? getInputType().key : msg);
        Message message = me.selsarel.landsdiscordbot.core.locale.Locales.forPlayer(player).getMessage(key);
        repeatTask = LandsPlugin.getInstance().getScheduler().runRepeating(() -> Objects.requireNonNull(message, "message is null: " + key).send(player, null, null, 0, 60, 5), 0L, 2L, TimeUnit.SECONDS);
    }

    /**
     * The callback runs on the scheduler; true reopens the menu at once, while false, including a
     * thrown error, reopens it after 50 seconds.
     */
    private void scheduleCompletion() {
        LandsPlugin.getInstance().getScheduler().run(() -> {
            if (!runCompletion()) {
                scheduleTimeout(50);
            } else {
                scheduleTimeout(0);
            }
        });
    }

    private boolean runCompletion() {
        try {
            return onCompletion.apply(this);
        } catch (Throwable e) {
            LandsPlugin.getInstance().logError("Failed to run chat action.", e);
            return false;
        }
    }

    public enum InputType {
        /**
         * key picks the prompt's locale message; UUID and PLAYER_DATA share player, STRING and
         * AREA share name.
         */
        UUID("player"), STRING("name"), PLAYER_DATA("player"), OTHER("other"), AREA("name");

        public final String key;

        InputType(String key) {
            this.key = key;
        }
    }
}
