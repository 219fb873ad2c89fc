// Stand-in for Geyser's form API (Cumulus): a form with a title, content and two buttons; the answer is "true" for the first button, "false" for the second.
package org.geysermc.cumulus;

import org.geysermc.cumulus.response.ModalFormResponse;
import org.geysermc.cumulus.util.AbstractForm;
import org.geysermc.cumulus.util.FormBuilder;

public class ModalForm extends AbstractForm {
    private final String content;
    private final String button1;
    private final String button2;

    private ModalForm(String title, String content, String button1, String button2) {
        super(title);
        this.content = content;
        this.button1 = button1;
        this.button2 = button2;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getContent() {
        return content;
    }

    public String getButton1() {
        return button1;
    }

    public String getButton2() {
        return button2;
    }

    @Override
    public ModalFormResponse parseResponse(String data) {
        if (isClosed(data)) {
            return new ModalFormResponse(true, -1);
        }
        // Boolean.parseBoolean ignores case, so "TRUE" picks the first button and any other text
        // the second, never invalid, where Cumulus marks text other than "true" or "false"
        // invalid.
        return new ModalFormResponse(false, Boolean.parseBoolean(data.strip()) ? 0 : 1);
    }

    public static class Builder implements FormBuilder<Builder, ModalForm> {
        private String title = "";
        private String content = "";
        private String button1 = "";
        private String button2 = "";

        @Override
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder button1(String text) {
            this.button1 = text;
            return this;
        }

        public Builder button2(String text) {
            this.button2 = text;
            return this;
        }

        @Override
        public ModalForm build() {
            return new ModalForm(title, content, button1, button2);
        }
    }
}
