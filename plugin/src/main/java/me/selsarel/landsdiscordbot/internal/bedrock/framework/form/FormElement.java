/*
 * Sends a modal form: FormBase sets its content, and addButton fills button1 and then button2, so
 * handlers 0 and 1 match the two buttons.
 */
package me.selsarel.landsdiscordbot.internal.bedrock.framework.form;

import me.selsarel.landsdiscordbot.data.PlayerData;

import org.geysermc.cumulus.ModalForm;
import org.geysermc.cumulus.util.FormBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * A modal form: a title, content and two buttons.
 */
public abstract class FormElement extends FormBase {

    protected FormElement(@NotNull String module, PlayerData holder) {
        super(module, holder);
    }

    @Override
    protected FormBuilder<?, ?> createBuilder() {
        return ModalForm.builder();
    }
}
