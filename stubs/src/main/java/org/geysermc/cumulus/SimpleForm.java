// Stand-in for Geyser's form API (Cumulus): a form with a title, content and a list of buttons; the answer is the clicked button's index.
package org.geysermc.cumulus;

import java.util.ArrayList;
import java.util.List;

import org.geysermc.cumulus.response.SimpleFormResponse;
import org.geysermc.cumulus.util.AbstractForm;
import org.geysermc.cumulus.util.FormBuilder;

public class SimpleForm extends AbstractForm {
    private final String content;
    private final List<String> buttons;

    private SimpleForm(String title, String content, List<String> buttons) {
        super(title);
        this.content = content;
        this.buttons = buttons;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getContent() {
        return content;
    }

    public List<String> getButtons() {
        return buttons;
    }

    @Override
    public SimpleFormResponse parseResponse(String data) {
        if (isClosed(data)) {
            return new SimpleFormResponse(true, -1);
        }
        // Text that is not a whole number throws NumberFormatException here, where Cumulus returns
        // an invalid response.
        int id = Integer.parseInt(data.strip());
        return new SimpleFormResponse(id < 0 || id >= buttons.size(), id);
    }

    public static class Builder implements FormBuilder<Builder, SimpleForm> {
        private String title = "";
        private String content = "";
        private final List<String> buttons = new ArrayList<>();

        @Override
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder button(String text) {
            buttons.add(text);
            return this;
        }

        @Override
        public SimpleForm build() {
            return new SimpleForm(title, content, List.copyOf(buttons));
        }
    }
}
