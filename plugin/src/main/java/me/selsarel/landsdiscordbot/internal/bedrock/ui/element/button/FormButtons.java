package me.selsarel.landsdiscordbot.internal.bedrock.ui.element.button;

import java.util.concurrent.Callable;
import java.util.function.Function;

import me.selsarel.landsdiscordbot.internal.bedrock.framework.form.FormElement;

import org.geysermc.cumulus.response.ModalFormResponse;

public final class FormButtons {

    private FormButtons() {
    }

    /**
     * The toggle's button (the message under the key) and the cancel button; the handler gets the
     * answer of either.
     */
    public static void addToggle(FormElement form, String key, String[] placeholders, Callable<String[]> values, Function<ModalFormResponse, Boolean> handler) {
        form.addButton(form.format(key, placeholders, values), response -> handler.apply((ModalFormResponse) response));
        form.addButton(form.format("cancel", null, null), response -> handler.apply((ModalFormResponse) response));
    }
}
