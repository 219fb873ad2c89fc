package me.selsarel.landsdiscordbot.library.tasks;

import org.jetbrains.annotations.Nullable;

/**
 * A repeating task of the core.
 */
public interface Task {

    long getDelay();

    long getInterval();

    void handleError(Throwable e, @Nullable String message);

    void stop();

    /**
     * Called by stop, before the task is cancelled.
     */
    void onStop();
}
