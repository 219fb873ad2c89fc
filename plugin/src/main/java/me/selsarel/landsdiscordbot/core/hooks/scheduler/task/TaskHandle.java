package me.selsarel.landsdiscordbot.core.hooks.scheduler.task;

/**
 * A task given to the scheduler, which can be cancelled.
 */
public interface TaskHandle {

    void cancel();
}
