package me.selsarel.landsdiscordbot.library.scheduler;

/**
 * A scheduled task that can be cancelled.
 */
public interface CancellableTask {
    void cancel();
}
