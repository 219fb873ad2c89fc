package me.selsarel.landsdiscordbot.player.prompt;

import java.util.concurrent.CompletableFuture;

import me.selsarel.landsdiscordbot.common.player.PlayerSession;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks a player for a value: {@link #update()} shows the prompt, the answer is parsed and handled,
 * and {@link #close()} closes it. With msg set, parsing and handling tell the player what
 * went wrong.
 */
public abstract class PlayerPrompt<T> {
    protected final PlayerSession playerData;

    protected PlayerPrompt(@NotNull PlayerSession playerData) {
        this.playerData = playerData;
    }

    public abstract void update();

    /**
     * Closes the prompt; subclasses stop what shows it.
     */
    protected void close() {
    }

    /**
     * Ends the prompt without a value, closing it when close is set. The reason is 0 for no input
     * and 2 for input that could not be parsed; subclasses may react to it.
     */
    protected void finish(boolean close, int reason) {
        if (close) {
            close();
        }
    }

    protected abstract @Nullable T parseInput(@NotNull String input, boolean msg);

    protected abstract @NotNull CompletableFuture<Boolean> handle(@NotNull T value, boolean msg);
}
