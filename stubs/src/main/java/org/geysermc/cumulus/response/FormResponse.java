// Stand-in for Geyser's form API (Cumulus): a Bedrock player's answer to a form.
package org.geysermc.cumulus.response;

public abstract class FormResponse {
    private final boolean closed;
    private final boolean invalid;

    protected FormResponse(boolean closed, boolean invalid) {
        this.closed = closed;
        this.invalid = invalid;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInvalid() {
        return invalid;
    }

    /**
     * Neither closed nor invalid.
     */
    public boolean isCorrect() {
        return !closed && !invalid;
    }
}
