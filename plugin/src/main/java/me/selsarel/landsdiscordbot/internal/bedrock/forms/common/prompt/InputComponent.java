/*
 * Prompts the player for one line of text, passes what was entered to a consumer, then finishes
 * the form.
 */
package me.selsarel.landsdiscordbot.internal.bedrock.forms.common.prompt;

import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.data.PlayerData;

import org.geysermc.cumulus.CustomForm;
import org.geysermc.cumulus.response.CustomFormResponse;
import org.jetbrains.annotations.NotNull;

public class InputComponent extends me.selsarel.landsdiscordbot.internal.bedrock.framework.form.FormComponent {
    private final Consumer<String> consumer;

    public InputComponent(@NotNull PlayerData player, Consumer<String> consumer) {
        super("input", player);
        this.consumer = consumer;
        // Called only after the consumer is stored, as the last constructor step.
        initialize();
    }

    /**
     * The one input added here sits at index 0, which is the index onResponse reads back.
     */
    @Override
    protected void addComponents() {
        ((CustomForm.Builder) builder).input(messageSource.get("input"));
    }

    @Override
    protected void onResponse(CustomFormResponse response) {
        // An incorrect response passes null, so the consumer must accept null. finish() runs only
        // after the consumer returns.
        consumer.accept(response.isCorrect() ? response.getInput(0) : null);
        finish();
    }
}
