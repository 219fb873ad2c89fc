// Stand-in for Geyser's form API (Cumulus): the answer to a custom form.
package org.geysermc.cumulus.response;

import com.google.gson.JsonArray;

public class CustomFormResponse extends FormResponse {
    private final JsonArray values;

    public CustomFormResponse(boolean closed, boolean invalid, JsonArray values) {
        super(closed, invalid);
        this.values = values;
    }

    public String getInput(int index) {
        return values.get(index).getAsString();
    }
}
