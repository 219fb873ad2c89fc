package me.selsarel.landsdiscordbot.internal.bedrock.ui.element.button;

import java.util.concurrent.Callable;
import java.util.function.Function;

import me.selsarel.landsdiscordbot.internal.bedrock.framework.form.FormBase;

import org.geysermc.cumulus.response.SimpleFormResponse;

public final class FormHelper {

    private FormHelper() {
    }

    /**
     * A button with the message under the key; the handler's result tells whether the form is sent
     * again.
     */
    public static void addButton(FormBase form, String key, String[] placeholders, Callable<String[]> values, Function<SimpleFormResponse, Boolean> handler) {
        form.addButton(form.format(key, placeholders, values), response -> handler.apply((SimpleFormResponse) response));
    }
}
