package me.selsarel.landsdiscordbot.core.messaging.source;

/**
 * Where a value handed to a Redis topic comes from.
 */
public enum MessageSender {
    /**
     * This server, sending the value itself.
     */
    SENDER
}
