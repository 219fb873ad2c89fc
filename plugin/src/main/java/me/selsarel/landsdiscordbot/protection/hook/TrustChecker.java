package me.selsarel.landsdiscordbot.protection.hook;

import java.util.UUID;

/**
 * Answers whether players are trusted where a hook made it.
 */
public interface TrustChecker {
    boolean isTrusted(UUID uuid);
}
