package me.selsarel.landsdiscordbot.core.common.checks;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws NullPointerException naming the value when it is null
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " can't be null");
        }
    }
}
