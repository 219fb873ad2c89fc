/*
 * Form element offering one toggle button, labelled "disable" when currentValue is true and
 * "enable" otherwise. The title and content come from the message source under key, with
 * placeholders replaced by argsSupplier values fetched anew on every call. On a response, onResult
 * decides whether the element finishes.
 */
package me.selsarel.landsdiscordbot.internal.bedrock.forms.common.modal;

import java.util.concurrent.Callable;
import java.util.function.Function;

import me.selsarel.landsdiscordbot.internal.bedrock.framework.form.FormElement;
import me.selsarel.landsdiscordbot.internal.bedrock.ui.element.button.FormButtons;
import me.selsarel.landsdiscordbot.data.PlayerData;

import org.apache.commons.lang.StringUtils;
import org.geysermc.cumulus.response.ModalFormResponse;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToggleComponent extends FormElement {
    private final String[] placeholders;
    private final Callable<String[]> argsSupplier;
    private final Function<ModalFormResponse, Boolean> onResult;
    private final String key;
    private final boolean currentValue;

    public ToggleComponent(String key, @NotNull PlayerData player, String[] placeholders, Callable<String[]> argsSupplier, boolean currentValue, Function<ModalFormResponse, Boolean> onResult) {
        super("toggle", player);
        this.key = key;
        this.currentValue = currentValue;
        this.placeholders = placeholders;
        this.argsSupplier = argsSupplier;
        this.onResult = onResult;
        initialize();
    }

    @Override
    @NotNull
    public String getTitle() {
        try {
            // argsSupplier must not be null here: the call would throw a NullPointerException,
            // which the catch wraps. For example, placeholders {"{land}"} with a supplier
            // returning {"Home"} turn "Toggle {land}" into "Toggle Home".
            return super.getTitle().replace("{title}", StringUtils.replaceEach(messageSource.get(key + ".title"), placeholders, argsSupplier.call()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @Nullable
    protected String getContent() {
        try {
            // This returns null when there is no content template; otherwise the key's content
            // entry, after the same replacement as the title, fills {content}.
            return messageSource.content == null ? null : messageSource.content.replace("{content}", StringUtils.replaceEach(messageSource.get(key + ".content"), placeholders, argsSupplier.call()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void addToForm() {
        // placeholders and argsSupplier are passed through, so the button text is filled the same
        // way as the title and content.
        FormButtons.addToggle(this, currentValue ? "disable" : "enable", placeholders, argsSupplier, modalFormResponse -> {
            // finish runs only when onResult returns true. onResult must not return null, because
            // unboxing the null Boolean would throw. The handler returns false either way.
            if (onResult.apply(modalFormResponse)) {
                finish();
            }

            return false;
        });
    }
}
