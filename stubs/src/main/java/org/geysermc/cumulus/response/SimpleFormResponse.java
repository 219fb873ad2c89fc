// Stand-in for Geyser's form API (Cumulus): the answer to a simple form.
package org.geysermc.cumulus.response;

public class SimpleFormResponse extends FormResponse {
    private final int clickedButtonId;

    public SimpleFormResponse(boolean invalid, int clickedButtonId) {
        super(clickedButtonId < 0, invalid);
        this.clickedButtonId = clickedButtonId;
    }

    public int getClickedButtonId() {
        return clickedButtonId;
    }
}
