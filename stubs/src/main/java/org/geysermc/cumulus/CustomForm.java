// Stand-in for Geyser's form API (Cumulus): a form of input fields; the answer is a JSON array with one value per field.
package org.geysermc.cumulus;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.geysermc.cumulus.response.CustomFormResponse;
import org.geysermc.cumulus.util.AbstractForm;
import org.geysermc.cumulus.util.FormBuilder;

public class CustomForm extends AbstractForm {
    private final List<String> inputs;

    private CustomForm(String title, List<String> inputs) {
        super(title);
        this.inputs = inputs;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The labels of the input fields.
     */
    public List<String> getInputs() {
        return inputs;
    }

    @Override
    public CustomFormResponse parseResponse(String data) {
        if (isClosed(data)) {
            return new CustomFormResponse(true, false, new JsonArray());
        }
        JsonArray values = JsonParser.parseString(data).getAsJsonArray();
        return new CustomFormResponse(false, values.size() != inputs.size(), values);
    }

    public static class Builder implements FormBuilder<Builder, CustomForm> {
        private String title = "";
        private final List<String> inputs = new ArrayList<>();

        @Override
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Only text inputs can be added, where Cumulus's builder also offers labels, dropdowns,
         * sliders, step sliders and toggles.
         */
        public Builder input(String text) {
            inputs.add(text);
            return this;
        }

        @Override
        public CustomForm build() {
            return new CustomForm(title, List.copyOf(inputs));
        }
    }
}
