/*
 * Sends the holder a custom form: FormBase.build fills the builder below through addComponents,
 * and each answer goes to onResponse.
 */
package me.selsarel.landsdiscordbot.internal.bedrock.framework.form;

import me.selsarel.landsdiscordbot.data.PlayerData;

import org.geysermc.cumulus.CustomForm;
import org.geysermc.cumulus.response.CustomFormResponse;
import org.geysermc.cumulus.response.FormResponse;
import org.geysermc.cumulus.util.FormBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * A custom form of components; every answer, a closed form's too, goes to
 * {@link #onResponse(CustomFormResponse)}.
 */
public abstract class FormComponent extends FormBase {

    protected FormComponent(@NotNull String module, PlayerData holder) {
        super(module, holder);
    }

    @Override
    protected FormBuilder<?, ?> createBuilder() {
        return CustomForm.builder();
    }

    @Override
    protected final void addToForm() {
        addComponents();
    }

    @Override
    protected final boolean handleResponse(FormResponse response) {
        // The cast holds because createBuilder makes a custom form; isCorrect is not checked here,
        // so subclasses see every answer.
        onResponse((CustomFormResponse) response);
        // Returning false means the response handler never sends this form again, so a subclass
        // has to reopen it itself.
        return false;
    }

    protected abstract void addComponents();

    protected abstract void onResponse(CustomFormResponse response);
}
