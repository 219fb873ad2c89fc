package me.selsarel.landsdiscordbot.lib.api.exception.internal;

/**
 * A result value that the code handling it does not know.
 */
public class UnknownResultException extends RuntimeException {
}
