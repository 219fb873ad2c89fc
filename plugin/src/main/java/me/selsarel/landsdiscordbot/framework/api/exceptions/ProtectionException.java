package me.selsarel.landsdiscordbot.framework.api.exceptions;

/**
 * Thrown when a change would break a region's protection, such as untrusting its owner.
 */
public class ProtectionException extends RuntimeException {

    public ProtectionException(String message) {
        super(message);
    }
}
