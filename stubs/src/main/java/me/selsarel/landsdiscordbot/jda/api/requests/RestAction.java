// Stand-in for the Discord client API: a request to Discord, run in memory at once when queued.
package me.selsarel.landsdiscordbot.jda.api.requests;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class RestAction<T> {
    private final Supplier<T> action;

    public RestAction(Supplier<T> action) {
        this.action = action;
    }

    protected RestAction() {
        this(null);
    }

    protected T execute() {
        return action.get();
    }

    public T complete() {
        return execute();
    }

    public void queue() {
        queue(null, null);
    }

    public void queue(Consumer<? super T> success) {
        queue(success, null);
    }

    // A failed request goes to the failure callback (or is logged); a throwing callback is logged.
    public void queue(Consumer<? super T> success, Consumer<? super Throwable> failure) {
        T result;
        try {
            result = execute();
        } catch (RuntimeException e) {
            if (failure != null) failure.accept(e);
            else System.err.println("[Discord] RestAction queue returned failure: " + e);
            return;
        }
        if (success != null) {
            try {
                success.accept(result);
            } catch (Throwable t) {
                System.err.println("[Discord] RestAction success callback threw:");
                t.printStackTrace();
            }
        }
    }
}
