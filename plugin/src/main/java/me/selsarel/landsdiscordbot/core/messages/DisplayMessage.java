package me.selsarel.landsdiscordbot.core.messages;

/**
 * A message shown on the player's screen rather than in chat.
 */
public interface DisplayMessage {

    Type getType();

    enum Type {
        ACTIONBAR,
        TITLE,
        BOSSBAR,
        TEXT
    }
}
