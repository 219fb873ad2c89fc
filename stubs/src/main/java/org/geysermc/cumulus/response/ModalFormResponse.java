// Stand-in for Geyser's form API (Cumulus): the answer to a modal form.
package org.geysermc.cumulus.response;

public class ModalFormResponse extends FormResponse {
    private final int clickedButtonId;

    public ModalFormResponse(boolean closed, int clickedButtonId) {
        super(closed, false);
        this.clickedButtonId = clickedButtonId;
    }

    public int getClickedButtonId() {
        return clickedButtonId;
    }

    /**
     * True when the first button was clicked.
     */
    public boolean getResult() {
        return clickedButtonId == 0;
    }
}
